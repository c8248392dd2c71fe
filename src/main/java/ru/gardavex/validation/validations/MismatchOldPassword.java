/*
 * Passes only when the text differs from the current text of another layout, such as a new
 * password that must not repeat the old one.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.validation.R;

public class MismatchOldPassword extends BaseValidation {

    private TextInputLayout oldPassword;

    private MismatchOldPassword(Context context, TextInputLayout password) {
        super(context);
        this.oldPassword = password;
    }

    /**
     * The argument is the layout holding the old password, and it is stored as oldPassword.
     */
    public static Validation build(Context context, TextInputLayout same) {
        return new MismatchOldPassword(context, same);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_mismatch_password);
    }

    @Override
    public boolean isValid(String value) {
        // If that layout has no inner EditText, the check fails instead of throwing. Equal strings
        // fail, so "abc" against "abc" gives false.
        return oldPassword.getEditText() != null && !value.equals(oldPassword.getEditText().getText().toString());
    }

}
