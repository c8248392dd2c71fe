/*
 * Checks the text against a phone pattern of its own, and reports a phone-specific error message
 * on failure.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import java.util.regex.Pattern;

import ru.gardavex.validation.R;

public class IsPhone extends BaseValidation {

    /**
     * A leading + followed by 8 to 13 characters, each a digit or a space. So "+12345678" passes,
     * while "+1234567" and "12345678" fail.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^[+][[ ][0-9]]{8,13}$");

    private IsPhone(Context context) {
        super(context);
    }

    public static Validation build(Context context) {
        return new IsPhone(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_not_phone);
    }

    @Override
    public boolean isValid(String value) {
        return PHONE_PATTERN.matcher(value).matches();
    }
}
