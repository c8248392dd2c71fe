/*
 * Checks that the input equals a password string given when the validation is built.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

public class IsEqPass extends BaseValidation {

    /**
     * Protected so that a subclass can compare a transformed input against it.
     */
    protected String password;

    public static Validation build(Context context, String password) {
        return new IsEqPass(context, password);
    }

    protected IsEqPass(Context context, String password) {
        super(context);
        this.password = password;
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_not_eq_pass);
    }

    @Override
    public boolean isValid(String value) {
        // A null stored password rejects every input instead of throwing. The comparison is exact
        // and case-sensitive.
        return password != null && password.equals(value);
    }

}
