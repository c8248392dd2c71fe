package ru.gardavex.sdk.settings.gen6.data.validator;

/**
 * Thrown by a Validator when the validated object breaks one of its rules.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
