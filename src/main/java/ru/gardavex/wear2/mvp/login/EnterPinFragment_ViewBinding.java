/*
 * Finds the four views EnterPinFragment uses inside its inflated layout and releases them on
 * unbind. There is only a View-root constructor because the fragment binds against the view given
 * to onViewCreated.
 */
package ru.gardavex.wear2.mvp.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class EnterPinFragment_ViewBinding implements Unbinder {
	private EnterPinFragment target;

	public EnterPinFragment_ViewBinding(EnterPinFragment target, View source) {
		this.target = target;

		// Each lookup fails at bind time if its id is missing from that layout, rather than
		// leaving the field null.
		target.enterPin = Utils.findRequiredViewAsType(source, R.id.pin_code_field, "field 'enterPin'", TextView.class);
		target.linkView = Utils.findRequiredView(source, R.id.pin_link, "field 'linkView'");
		target.actionSend = Utils.findRequiredView(source, R.id.action_send, "field 'actionSend'");
		target.backButton = Utils.findRequiredView(source, R.id.back_button, "field 'backButton'");
	}

	@Override
	public void unbind() {
		EnterPinFragment target = this.target;
		// Unbinding twice throws, because target is null after the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.enterPin = null;
		target.linkView = null;
		target.actionSend = null;
		target.backButton = null;
	}
}
