/*
 * Requires SET as the method whenever the left side of an assertion links to a property named
 * enabled or visible; any other left side or property passes.
 */
package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates that boolean properties are assigned only by SET assertions.
 * </p>
 */
public class BooleanSetValidator extends AssertionValidator {

    @Override
    public void validate(Assertion target) throws ValidationException {
        final Expression left = target.getLeft();
        // Only a direct link on the left is inspected; a complex left side is never checked.
        if (left instanceof LinkExp) {
            LinkValue value =
                    ((LinkExp) left).getValue();
            // A null property name would throw NullPointerException, since switching on a null
            // String does so.
            switch (value.getPropertyName()) {
                case "enabled":
                case "visible":
                    if (target.getMethod() != Assertion.Method.SET) {
                        throw new ValidationException(target.getMethod() + ": assertion must have SET method," +
                                " because left expression is boolean property");
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
