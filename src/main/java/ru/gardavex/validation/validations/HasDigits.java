/*
 * Requires at least one decimal digit somewhere in the text, using a full-string
 * regular-expression match.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

public class HasDigits extends BaseValidation {

    /**
     * The lookahead demands a digit anywhere, and .+ demands a non-empty value. So "abc1" passes,
     * while "abc" and "" fail.
     */
    public static final String DIGIT_PATTERN = "^(?=.*\\d).+$";

    private HasDigits(Context context) {
        super(context);
    }

    public static Validation build(Context context) {
        return new HasDigits(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_no_digits);
    }

    @Override
    public boolean isValid(String value) {
        return value.matches(DIGIT_PATTERN);
    }

}
