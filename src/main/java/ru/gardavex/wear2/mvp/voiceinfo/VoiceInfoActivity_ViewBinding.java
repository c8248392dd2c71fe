/*
 * Binds the single microphone-option view of the voice info activity by id with a type check, and
 * nulls it on unbind.
 */
package ru.gardavex.wear2.mvp.voiceinfo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class VoiceInfoActivity_ViewBinding implements Unbinder {
  private VoiceInfoActivity target;

  public VoiceInfoActivity_ViewBinding(VoiceInfoActivity target) {
    // The decor-view lookup finds the view only after showVoiceInfo has set the layout.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceInfoActivity_ViewBinding(VoiceInfoActivity target, View source) {
    this.target = target;

    target.useMicrophone = Utils.findRequiredViewAsType(source, R.id.use_microphone, "field 'useMicrophone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VoiceInfoActivity target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useMicrophone = null;
  }
}
