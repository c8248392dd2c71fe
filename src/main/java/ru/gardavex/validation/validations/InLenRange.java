/*
 * Checks that the length of the text falls between a minimum and a maximum. Both bounds are shown
 * in the error message.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

public class InLenRange  extends BaseValidation {

    private int min;

    private int max;

    public static Validation build(Context context, int min, int max) {
        return new InLenRange(context, min, max);
    }

    private InLenRange(Context context, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_not_in_len_range, min, max);
    }

    @Override
    public boolean isValid(String value) {
        int length = value.length();
        // Both bounds are inclusive. With min 6 and max 12, lengths 6 and 12 pass, while 5 and 13
        // fail. If min is greater than max, nothing passes.
        return length >= min && length <= max;
    }

}
