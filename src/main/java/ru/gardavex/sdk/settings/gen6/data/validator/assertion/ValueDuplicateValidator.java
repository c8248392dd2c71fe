/*
 * Rejects an assertion in which the same field ID is linked more than once across both sides.
 * validate walks the left and then the right expression through the Expression overload, which
 * unwraps a direct link or the linked operands of a complex expression and passes each LinkValue
 * to the second overload; that overload checks and records the ID in one list shared for the whole
 * assertion.
 */
package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import java.util.ArrayList;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex.ComplexExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates duplicates of values in assertion.
 * </p>
 */
public class ValueDuplicateValidator extends AssertionValidator {

    @Override
    public void validate(Assertion target) throws ValidationException {
        final Assertion.Method method = target.getMethod();
        final Expression left = target.getLeft();
        final Expression right = target.getRight();

        // One list spans both sides, so a field on the left repeated on the right is caught: the
        // left links A, the right is A plus B, and the second A throws.
        final ArrayList<String> uids = new ArrayList<>();

        // validate left side
        validateDuplicates(method, left, uids);

        // validate right side
        validateDuplicates(method, right, uids);
    }

    private void validateDuplicates(Assertion.Method method, Expression expression, ArrayList<String> uids)
            throws ValidationException {
        if (expression instanceof LinkExp) {
            final LinkExp linkExp = (LinkExp) expression;
            validateDuplicates(method, linkExp.getValue(), uids);
        } else if (expression instanceof ComplexExp) {
            final ComplexExp complexExp = (ComplexExp) expression;
            final Value left = complexExp.getLeft();
            final Value right = complexExp.getRight();
            // Operands that are not LinkValue are skipped, and expressions that are neither
            // LinkExp nor ComplexExp add nothing.
            if (left instanceof LinkValue) {
                validateDuplicates(method, (LinkValue) left, uids);
            }
            if (right instanceof LinkValue) {
                validateDuplicates(method, (LinkValue) right, uids);
            }
        }
    }

    private void validateDuplicates(Assertion.Method method, LinkValue linkValue, ArrayList<String> uids)
            throws ValidationException {
        // IDs are compared with equals through ArrayList.contains, before the current ID is added.
        if (uids.contains(linkValue.getFieldID())) {
            throw new ValidationException(method + ": assertion has duplicate values[" + linkValue + "]");
        }
        uids.add(linkValue.getFieldID());
    }
}
