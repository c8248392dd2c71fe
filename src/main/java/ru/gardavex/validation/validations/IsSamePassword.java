/*
 * Checks that the text equals the current text of another TextInputLayout, such as a password
 * field that this one must repeat.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.validation.R;

public class IsSamePassword extends BaseValidation {

    private TextInputLayout same;

    private IsSamePassword(Context context, TextInputLayout same) {
        super(context);
        this.same = same;
    }

    public static Validation build(Context context, TextInputLayout same) {
        return new IsSamePassword(context, same);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_not_same_password);
    }

    @Override
    public boolean isValid(String value) {
        // The other layout's text is read on every call, so edits made there after building are
        // taken into account. The comparison is exact.
        return value.equals(same.getEditText().getText().toString());
    }
}
