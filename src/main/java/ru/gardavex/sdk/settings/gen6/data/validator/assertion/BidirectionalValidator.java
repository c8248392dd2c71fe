/*
 * Rejects ordering comparisons (GT, LT, GE, LE) whose two sides together would reference too many
 * linked fields. validate filters by method and hands matching assertions to
 * validateBidirectional, which tests three shapes in turn and throws ValidationException on the
 * first one that fails; every other method passes untouched.
 */
package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex.ComplexExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates bidirectional assertions.
 * </p>
 */
public class BidirectionalValidator extends AssertionValidator {

    @Override
    public void validate(Assertion target) throws ValidationException {
        // getMethod() must not be null here, because a switch on a null enum throws
        // NullPointerException.
        switch (target.getMethod()) {
            default:
                break;

            case GT:
            case LT:
            case GE:
            case LE:
                validateBidirectional(target);
                break;
        }
    }

    /**
     * Both sides being plain links passes, as does any pairing not matched by the three checks
     * below.
     */
    private static void validateBidirectional(Assertion target) throws ValidationException {
        // both sides are complex
        if (ComplexExp.isInstance(target.getLeft()) && ComplexExp.isInstance(target.getRight())) {
            throw new ValidationException(target.getMethod() + ": Left and Right expressions are complex[" + target + "]");
        }

        // left side is direct link, right side is complex
        if (LinkExp.isInstance(target.getLeft()) && ComplexExp.isInstance(target.getRight())) {
            final ComplexExp complex = (ComplexExp) target.getRight();
            // Example: the left links field A and the right is B plus C with both operands
            // LinkValue, so three fields meet and the assertion is rejected; B plus a non-link
            // operand passes.
            if (complex.getLeft() instanceof LinkValue && complex.getRight() instanceof LinkValue) {
                throw new ValidationException(target.getMethod() + ": Assertion contains more than 2 fields[" + target + "]");
            }
        }

        // left side is complex, right side is direct link
        if (ComplexExp.isInstance(target.getLeft()) && LinkExp.isInstance(target.getRight())) {
            // Same rule with the sides swapped.
            final ComplexExp complex = (ComplexExp) target.getLeft();
            if (complex.getLeft() instanceof LinkValue && complex.getRight() instanceof LinkValue) {
                throw new ValidationException(target.getMethod() + ": Assertion contains more than 2 fields[" + target + "]");
            }
        }
    }
}
