/*
 * An unchecked RuntimeException whose four constructors pass an optional message and cause
 * straight to the superclass.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression;

public class UnsupportedValueTypeException extends RuntimeException {
    public UnsupportedValueTypeException() {
    }

    public UnsupportedValueTypeException(String message) {
        super(message);
    }

    public UnsupportedValueTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedValueTypeException(Throwable cause) {
        super(cause);
    }
}
