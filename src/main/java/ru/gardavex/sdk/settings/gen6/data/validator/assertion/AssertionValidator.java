package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import java.util.ArrayList;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;
import ru.gardavex.sdk.settings.gen6.data.validator.Validator;

/**
 * <p>
 * This class is the parent for all assertion validators.<br>
 * All of validators can be described in builder, so you can construct chain of validators.
 * </p>
 *
 * @see Validator
 */
public abstract class AssertionValidator implements Validator<Assertion> {

    /**
     * <p>
     * Validate specified assertion.
     * </p>
     */
    @Override
    abstract public void validate(Assertion target) throws ValidationException;

    /**
     * <p>
     * Internal class implementation of assertion validator, that collects all of other assertion validators
     * </p>
     */
    private static class Impl extends AssertionValidator {
        /**
         * Holds the builder's own list rather than a copy, so adding to the builder after build()
         * changes this chain too.
         */
        private final ArrayList<AssertionValidator> validators;

        public Impl(final ArrayList<AssertionValidator> validators) {
            this.validators = validators;
        }

        @Override
        public void validate(Assertion target) throws ValidationException {
            // Order matters: NullValidator should precede validators that switch on the method,
            // because a switch on a null enum throws NullPointerException.
            for (final AssertionValidator validator : validators) {
                validator.validate(target);
            }
        }
    }

    /**
     * <p>
     * This class allows to make chain of assertion validators.
     * </p>
     */
    public static class Builder {
        private ArrayList<AssertionValidator> validators = new ArrayList<>();

        public Builder addValidator(AssertionValidator validator) {
            validators.add(validator);
            return this;
        }

        /**
         * Every call returns a new Impl over the same list.
         */
        public AssertionValidator build() {
            return new AssertionValidator.Impl(validators);
        }
    }
}
