/*
 * Keeps the check inherited from NotEmpty unchanged and only replaces its error message with a
 * code-specific string from resources.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.validation.R;

public class NotEmptyCode extends NotEmpty {

    public static Validation build(Context context) {
        return new NotEmptyCode(context);
    }

    private NotEmptyCode(Context context) {
        super(context);
    }

    @Override
    public String getErrorMessage() {
        return context.getString(R.string.zvalidations_empty_code);
    }
}
