package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

/**
 * Requires both an upper-case and a lower-case Latin letter, as the password rules ask.
 */
public class UpDownLetters extends BaseValidation {

    public static final String UP_DOWN_PATTERN = "^(?=.*[a-z])(?=.*[A-Z]).+$";

    private UpDownLetters(Context context) {
        super(context);
    }

    public static Validation build(Context context) {
        return new UpDownLetters(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_no_up_down_letters);
    }

    @Override
    public boolean isValid(String value) {
        return value.matches(UP_DOWN_PATTERN);
    }
}
