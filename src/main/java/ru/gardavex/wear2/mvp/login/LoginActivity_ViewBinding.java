/*
 * Binds LoginActivity's eight view fields to their ids and clears them in unbind. The one-argument
 * constructor searches from the window's decor view, so it needs the content view set first, as
 * onCreate does before ButterKnife.bind. The two-argument form accepts any root view.
 */
package ru.gardavex.wear2.mvp.login;

import android.support.wearable.view.BoxInsetLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup fails immediately if the id is absent or the view has another type. For
        // example, back_button must be a LinearLayout here, while EnterPinFragment binds its own
        // back_button as a plain View.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.loadingSign = Utils.findRequiredViewAsType(source, R.id.loading_sign, "field 'loadingSign'", TextView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
        target.infoSign = Utils.findRequiredViewAsType(source, R.id.info_sign, "field 'infoSign'", TextView.class);
        target.optionsSpan = Utils.findRequiredViewAsType(source, R.id.options_span, "field 'optionsSpan'", BoxInsetLayout.class);
        target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", RelativeLayout.class);
        target.enterPin = Utils.findRequiredViewAsType(source, R.id.enter_pin, "field 'enterPin'", LinearLayout.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind: after the first call target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Dropping the activity's references lets the old views be collected; afterwards only
        // loadingSign and infoSign are null-checked, and only in some methods.
        target.logo = null;
        target.loadingSign = null;
        target.errorMessage = null;
        target.infoSign = null;
        target.optionsSpan = null;
        target.contentFrame = null;
        target.enterPin = null;
        target.backButton = null;
    }
}
