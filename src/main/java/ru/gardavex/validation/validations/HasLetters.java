/*
 * Requires at least one ASCII letter somewhere in the text, using a full-string regular-expression
 * match.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

public class HasLetters extends BaseValidation {

    /**
     * Only a to z and A to Z count. So "1a" passes, while "123" and "" fail, and so do letters
     * outside ASCII.
     */
    public static final String LETTER_PATTERN = "^(?=.*[a-zA-Z]).+$";

    private HasLetters(Context context) {
        super(context);
    }

    public static Validation build(Context context) {
        return new HasLetters(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_no_letters);
    }

    @Override
    public boolean isValid(String value) {
        return value.matches(LETTER_PATTERN);
    }

}
