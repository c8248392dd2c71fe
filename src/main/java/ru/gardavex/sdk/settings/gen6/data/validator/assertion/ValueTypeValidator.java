/*
 * Requires every linked field in an assertion to share a value type. validate collects the
 * LinkValue operands of both sides through fillValues, then looks up each field's Type in the
 * context and compares it with the first type found; operands that are not links are not
 * type-checked.
 */
package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import java.util.ArrayList;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex.ComplexExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates values in assertion. Validation is performed by types of values.<br>
 * All of values in assertion must be same type.
 * </p>
 */
public class ValueTypeValidator extends AssertionValidator {

    /**
     * Supplies the Type for a field ID; the lookup happens on every validate call.
     */
    private final Gen6Context context;

    public ValueTypeValidator(Gen6Context context) {
        this.context = context;
    }

    @Override
    public void validate(Assertion target) throws ValidationException {
        final Assertion.Method method = target.getMethod();
        final Expression left = target.getLeft();
        final Expression right = target.getRight();

        ArrayList<LinkValue> values = new ArrayList<>();
        fillValues(left, values);
        fillValues(right, values);

        // The first linked field sets the reference type, and each later one is compared only with
        // it: for A, B, C the checks are A against B and A against C. If a lookup yields null,
        // type stays null and the next field becomes the reference.
        Type type = null;
        // With zero or one linked field the loop makes no comparison and the assertion passes.
        for (LinkValue value : values) {
            if (type == null) {
                type = context.getType(value.getFieldID());
                continue;
            }

            if (type.isSameType(context.getType(value.getFieldID()))) continue;
            throw new ValidationException(method + ": assertion has incompatible types[" + target + "]");
        }
    }

    private void fillValues(Expression expression, ArrayList<LinkValue> values) throws ValidationException {
        if (expression instanceof LinkExp) {
            final LinkExp linkExp = (LinkExp) expression;
            values.add(linkExp.getValue());
        } else if (expression instanceof ComplexExp) {
            final ComplexExp complexExp = (ComplexExp) expression;
            final Value left = complexExp.getLeft();
            final Value right = complexExp.getRight();
            if (left instanceof LinkValue) {
                values.add((LinkValue) left);
            }
            if (right instanceof LinkValue) {
                values.add((LinkValue) right);
            }
        }
    }
}
