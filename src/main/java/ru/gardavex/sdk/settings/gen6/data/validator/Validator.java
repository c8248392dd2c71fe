package ru.gardavex.sdk.settings.gen6.data.validator;

import java.util.ArrayList;

/**
 * <p>
 * This class is intended for specific validation of objects.<br>
 * All of validators can be described in builder, so you can construct chain of validators.
 * </p>
 *
 * @param <T> type of validated object
 */
public interface Validator<T> {

    /**
     * <p>
     * Validate specified object.
     * </p>
     */
    void validate(T target) throws ValidationException;

    /**
     * <p>
     * This class allows to make chain of validators.
     * </p>
     *
     * @param <T> type of validated object
     */
    class Builder<T> {
        /**
         * Shared with every validator returned by build(), so validators added after build() are
         * still run by it.
         */
        private ArrayList<Validator<T>> validators = new ArrayList<>();

        public Builder<T> addValidator(Validator<T> validator) {
            validators.add(validator);
            return this;
        }

        public Validator<T> build() {
            return new Validator<T>() {
                @Override
                public void validate(T target) throws ValidationException {
                    // Runs in insertion order and stops at the first ValidationException, so later
                    // validators are not reached.
                    for (final Validator<T> validator : validators) {
                        validator.validate(target);
                    }
                }
            };
        }
    }
}
