/*
 * A rule that a value must hold text. build creates it, isValid checks it, and getErrorMessage
 * gives the library's empty-field message. The protected constructor lets other rules extend it.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

/**
 * Fails on empty text or text of spaces only.
 */
public class NotEmpty extends BaseValidation {

    protected NotEmpty(Context context) {
        super(context);
    }

    public static Validation build(Context context) {
        return new NotEmpty(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_empty);
    }

    @Override
    public boolean isValid(String value) {
        // Null fails instead of throwing. trim drops leading and trailing characters up to U+0020,
        // so "  " and a lone tab both fail.
        return value != null && value.trim().length() > 0;
    }
}
