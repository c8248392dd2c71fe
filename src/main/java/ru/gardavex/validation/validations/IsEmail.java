/*
 * An e-mail rule. build creates the instance, getErrorMessage reads the library's message through
 * the context the base class holds, and isValid makes the check.
 */
package ru.gardavex.validation.validations;

import android.content.Context;
import android.util.Patterns;

import ru.gardavex.validation.R;

/**
 * Passes when the whole value matches the platform e-mail pattern.
 */
public class IsEmail extends BaseValidation {

    private IsEmail(Context context) {
        super(context);
    }

    public static Validation build(Context context) {
        return new IsEmail(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_not_email);
    }

    @Override
    public boolean isValid(String value) {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
