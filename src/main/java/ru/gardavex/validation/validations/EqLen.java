/*
 * Checks that the text has exactly a set number of characters. That number is also shown in the
 * error message.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

public class EqLen extends BaseValidation {

    private int lenValue;

    public static Validation build(Context context, int value) {
        return new EqLen(context, value);
    }

    private EqLen(Context context, int value) {
        super(context);
        this.lenValue = value;
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_not_eq_len, lenValue);
    }

    @Override
    public boolean isValid(String value) {
        // With lenValue 4, "1234" passes, while "123" and "12345" fail.
        return value.length() == lenValue;
    }

}
