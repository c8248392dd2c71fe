/*
 * Turns one condition string into an Expression. It splits on the first operator token that cuts
 * the text into exactly two parts, then builds a ComplexExp from the two ExpressionUtil values.
 * Without such a split, it wraps the whole string as a LinkExp or a ConstExp.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex.ComplexExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.ConstExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;

public class ExpressionParser {

    public static Expression parse(String string) {
        String op = null;
        String left = null;
        String right = null;

        // Name.ALL lists ">=" before ">", so "a_b>=5" splits into "a_b" and "5" rather than "a_b"
        // and "=5".
        for (String opName : Operator.Name.ALL) {
            String[] parsed = string.split(opName);

            if (parsed.length == 2) {
                op = opName;
                left = parsed[0];
                right = parsed[1];
                break;
            }
        }

        if (op == null || left ==null || right == null) {
            // no op
            Value singleValue = ExpressionUtil.value(string);
            if (singleValue instanceof LinkValue) {
                return new LinkExp((LinkValue)singleValue);
            } else {
                return new ConstExp(singleValue);
            }
        }

        Value leftValue = ExpressionUtil.value(left);
        // op is the escaped pattern taken from Name.ALL, which is the form Operator.find matches
        // on.
        Operator operator = Operator.find(op);
        Value rightValue = ExpressionUtil.value(right);

        return new ComplexExp(leftValue, operator, rightValue);
    }
}
