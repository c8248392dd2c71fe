/*
 * ButterKnife binding for TitlesViewHolder. It finds the title and subtitle views under the source
 * view and writes them into the holder's fields. unbind clears them and may run only once.
 */
package ru.gardavex.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class TitlesViewHolder_ViewBinding implements Unbinder {
  private TitlesViewHolder target;

  public TitlesViewHolder_ViewBinding(TitlesViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException naming the field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'subtitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    TitlesViewHolder ViewHolder = this.target;
    // A second unbind fails here because target was already cleared.
    if (ViewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ViewHolder.titleView = null;
    ViewHolder.subtitleView = null;
  }
}
