package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates assertion object by available of main components.
 * </p>
 */
public class NullValidator extends AssertionValidator {

    @Override
    public void validate(Assertion target) throws ValidationException {
        // Should run before validators that switch on the method, which would otherwise throw
        // NullPointerException.
        if (target.getMethod() == null) {
            throw new ValidationException("Assertion has NO method");
        }
    }
}
