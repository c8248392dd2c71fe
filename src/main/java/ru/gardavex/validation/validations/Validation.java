package ru.gardavex.validation.validations;

/**
 * Interface allow user to create customs validations
 */
public interface Validation {

    /**
     * Check if value is valid according to the Validation
     *
     * @param value the value to validate
     * @return true if value is valid
     */
    boolean isValid(String value);

    /**
     * Return the error message for this Validation
     *
     * @return a String holding the error message
     */
    String getErrorMessage();
}
