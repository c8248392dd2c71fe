/*
 * Connects EditPinActivity's textField to the view with id text_field and releases it again on
 * unbind.
 */
package ru.gardavex.wear2.mvp.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class EditPinActivity_ViewBinding implements Unbinder {
	private EditPinActivity target;

	public EditPinActivity_ViewBinding(EditPinActivity target) {
		// The window's decor view is the search root, so binding must follow setContentView.
		this(target, target.getWindow().getDecorView());
	}

	public EditPinActivity_ViewBinding(EditPinActivity target, View source) {
		this.target = target;

		target.textField = Utils.findRequiredViewAsType(source, R.id.text_field, "field 'textField'", TextView.class);
	}

	@Override
	public void unbind() {
		EditPinActivity target = this.target;
		// A second unbind fails because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.textField = null;
	}
}
