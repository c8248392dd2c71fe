/*
 * Base class that stores the Context which each validation uses to load its error text from
 * resources.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

abstract class BaseValidation implements Validation {

    protected Context context;

    protected BaseValidation(Context context) {
        this.context = context;
    }
}
