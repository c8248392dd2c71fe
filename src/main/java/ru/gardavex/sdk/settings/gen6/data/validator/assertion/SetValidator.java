/*
 * Checks that a SET assertion has a direct link on its left side; assertions with any other method
 * pass untouched.
 */
package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates SET assertions.
 * </p>
 */
public class SetValidator extends AssertionValidator {

    @Override
    public void validate(Assertion target) throws ValidationException {
        // A null method throws NullPointerException from the enum switch.
        switch (target.getMethod()) {
            default:
                break;

            case SET:
                validateSet(target);
                break;
        }
    }

    private static void validateSet(Assertion target) throws ValidationException {
        if (LinkExp.isInstance(target.getLeft())) return;

        // The message names the class of the left operand taken from the left expression, so that
        // expression must expose a non-null left operand or building the message itself fails.
        throw new ValidationException("SET: Left expression can hold " + "only link value. Value: "
                + target.getLeft().getLeft().getClass().getSimpleName());
    }
}
