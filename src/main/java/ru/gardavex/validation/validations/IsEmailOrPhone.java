/*
 * Accepts text that matches either the platform's email pattern or its phone pattern.
 */
package ru.gardavex.validation.validations;

import android.content.Context;
import android.util.Patterns;

import ru.gardavex.validation.R;

public class IsEmailOrPhone extends BaseValidation {

    private IsEmailOrPhone(Context context) {
        super(context);
    }

    public static Validation build(Context context) {
        return new IsEmailOrPhone(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_neither_email_nor_phone);
    }

    @Override
    public boolean isValid(String value) {
        // The whole string must match one of the two patterns. The email pattern is tried first,
        // and the phone pattern only if it fails.
        return Patterns.EMAIL_ADDRESS.matcher(value).matches() || Patterns.PHONE.matcher(value).matches();
    }
}
