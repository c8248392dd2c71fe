/*
 * Static helpers that take an expression string apart. decouple and both linkCount methods split
 * on Operator.Name tokens. value turns one operand into a BoolValue, NumberValue, LinkValue,
 * StringValue or UnknownValue. equal and ge compare operand objects that are already resolved. No
 * state is kept, and each split loop walks Operator.Name.ALL in its listed order.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression;

import ru.gardavex.core.ArrayUtils;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.BoolValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.NumberValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.StringValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.UnknownValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;

public class ExpressionUtil {

    /**
     * Returns {left, op, right} for the first token that splits the text into exactly two parts,
     * e.g. "a_b==1" gives {"a_b", Name.EQ, "1"}. A token reached earlier that cuts it into three
     * or more parts throws. With no such token, the array from the last split comes back, which
     * for plain text is just the whole string.
     */
    public static String[] decouple(String expression) {
        String[] decoupled = new String[0];
        for (String op : Operator.Name.ALL) {
            decoupled = expression.split(op);
            if (decoupled.length == 2) {
                for (String s : decoupled) {
                    if (containsOp(s)) {
                        throw new IllegalArgumentException("Value contains operator: " + s);
                    }
                }
                return new String[] {decoupled[0], op, decoupled[1]};
            }
            if (decoupled.length > 2) {
                throw new IllegalArgumentException("Expression has more than 1 operator");
            }
        }
        // No operator found
        return decoupled;
    }

    /**
     * Counts link operands in decouple output. Elements matched by ArrayUtils.containsLoop against
     * Operator.Name.ALL are skipped, and so are those that read as an int, a boolean or ''. The
     * remaining elements count when isLink holds.
     */
    public static int linkCount(String[] decoupled) {
        int count = 0;

        for (String element : decoupled) {
            if (ArrayUtils.containsLoop(Operator.Name.ALL, element)) {
                continue;
            }
            if (isInt(element) || isBool(element) || isEmptyString(element)) {
                continue;
            }

            if (isLink(element)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Splits on the first token that gives two parts, or else keeps the last split result, then
     * counts the isLink operands. For example, "a_bc>b_cd" gives 2 and "a_bc>5" gives 1.
     */
    public static int linkCount(String expression) {
        String[] decoupled = new String[] {};
        for (String op : Operator.Name.ALL) {
            decoupled = expression.split(op);
            if (decoupled.length == 2) {
                break;
            }
        }

        int count = 0;

        for (String s : decoupled) {
            if (containsOp(s)) {
                throw new IllegalArgumentException("Value contains operator");
            }

            if (isInt(s) || isBool(s) || isEmptyString(s)) {
                continue;
            }

            if (isLink(s)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns the first argument, in call order, that isLink accepts. It throws
     * IllegalArgumentException if none does, including when called with no arguments.
     */
    public static String findLink(String ... values) {
        for (String value : values) {
            if (isLink(value)) {
                return value;
            }
        }
        throw new IllegalArgumentException("No link value found");
    }

    public static String findNotLink(String ... values) {
        for (String value : values) {
            if (!isLink(value)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Only link values found");
    }

    private static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    private static boolean isBool(String s) {
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return true;
        }
        return false;
    }

    private static boolean isEmptyString(String s) {
        if ("''".equalsIgnoreCase(s)) {
            return true;
        }

        return false;
    }

    /**
     * Requires a leading letter, an underscore and more than three characters: "t_lx" passes,
     * while "t_l" and "5_ab" fail. An empty string throws at charAt(0).
     */
    public static boolean isLink(String string) {
        return  Character.isLetter(string.charAt(0)) &&  // starts with char
                string.contains("_") &&                  // valid link should always contain at least one '_'
                string.length() > 3;                     // "t_l" not a valid link
    }

    /**
     * Classifies one operand in a fixed order: boolean first, so "true" is never read as a link,
     * then int, then any letter-led text as a link, then '' as a string, and otherwise
     * UnknownValue. element must be non-empty, because charAt(0) throws on "".
     */
    public static Value value(String element) {
        if (containsOp(element)) {
            throw new IllegalArgumentException("Value contains operator");
        }

        Value asBool = boolValue(element);
        if (asBool != null) {
            return asBool;
        }

        Value asInt = numberValue(element);
        if (asInt != null) {
            return asInt;
        }

        if (Character.isLetter(element.charAt(0))) {
            // link
            String[] splitted = element.split("\\.");
            String entity = splitted[0];
            String attribute = "value";

            if (splitted.length == 2) {
                // entity.attribute
                attribute = splitted[1];
            }

            return new LinkValue(entity, attribute);
        }

        if (isEmptyString(element)) {
            return new StringValue(element);
        }

       // Reached for text that starts with a non-letter and is neither an int nor ''. An example
       // is "3000000000", which overflows int, so numberValue returns null.
       return new UnknownValue(element);
    }

    public static NumberValue numberValue(String string) {
        Integer asInt;
        try {
            asInt = Integer.valueOf(string);
        } catch (NumberFormatException e) {
            return null;
        }

        return new NumberValue(asInt);
    }

    public static BoolValue boolValue(String string) {
        if ("true".equalsIgnoreCase(string)) {
            return new BoolValue(Boolean.TRUE);
        }
        if ("false".equalsIgnoreCase(string)) {
            return new BoolValue(Boolean.FALSE);
        }

        return null;
    }

    public static boolean containsOp(String expression) {
        for (String op : Operator.Name.ALL) {
            if (expression.contains(op)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null equals only null. A right operand that is not an instance of left's class throws
     * IllegalArgumentException instead of returning false, so equal(5, "5") throws while equal(5,
     * 5) is true.
     */
    public static boolean equal(Object left, Object right) {
        if (left == null && right == null) {
            return true;
        }

        if (left == null || right == null) {
            return false;
        }

        if (!left.getClass().isInstance(right)) {
            // different type
            throw new IllegalArgumentException("Different classes: " + left.getClass().getCanonicalName() + ", " + right.getClass().getCanonicalName());
        }

        return left.equals(right);
    }

    /**
     * Applies the same null and class rules as equal, then compares only Integer pairs. ge(3, 3)
     * is true and ge(2, 3) is false, while two Booleans throw "Can not be compared".
     */
    public static boolean ge(Object left, Object right) {
        if (left == null && right == null) {
            return true;
        }

        if (left == null || right == null) {
            return false;
        }

        if (!left.getClass().isInstance(right)) {
            // different type
            throw new IllegalArgumentException("Different classes: " + left.getClass().getCanonicalName() + ", " + right.getClass().getCanonicalName());
        }

        if (left instanceof Integer && right instanceof Integer) {
            return ((Integer)left >= (Integer)right);
        }

        // can not be compared
        throw new IllegalArgumentException("Can not be compared: " + left.getClass().getCanonicalName() + ", " + right.getClass().getCanonicalName());
    }


}
