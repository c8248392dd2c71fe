/*
 * Accepts only SET, GT, LT, GE and LE as assertion methods and throws ValidationException for
 * every other one.
 */
package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates is assertion method supported.
 * </p>
 */
public class UnsupportedValidator extends AssertionValidator {

    @Override
    public void validate(Assertion target) throws ValidationException {
        // SCV gets its own message, while the default branch covers all remaining methods; a null
        // method throws NullPointerException from the switch instead.
        switch (target.getMethod()) {
            default:
                throw new ValidationException(target.getMethod() + ": unsupported method");

            case SCV:
                throw new ValidationException(target.getMethod() + ": this method is not supported");

            case SET:
            case GT:
            case LT:
            case GE:
            case LE:
                // supported methods
                break;
        }
    }
}
