/*
 * Boolean tests that are evaluated lazily against a Gen6Context or against number sources, built
 * by the static factories in Builder. eq and notEq convert the expected value once, at build time,
 * through the field's type, then compare it with the field's current value on every match call. ge
 * and le compare two sources by their long values each time.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;

public interface Condition {

    boolean match();

    class Builder {

        /**
         * Calls context.getType(fieldId) immediately, so the field's type must be resolvable when
         * the condition is built. match calls equals on the current value, so a null current value
         * throws NullPointerException. For example, eq(context, "guard_auth_enter_ind", 3) matches
         * while that field equals the converted 3.
         */
        public static Condition eq(final Gen6Context context, final String fieldId, Object value) {
            final Object expected = context.getType(fieldId).valueOf(value);
            return new Condition() {
                @Override
                public boolean match() {
                    Object actualValue = context.getValue(fieldId);
                    return actualValue.equals(expected);
                }
            };
        }

        /**
         * The negation of eq's test; the expected value is likewise converted once, when the
         * condition is built.
         */
        public static Condition notEq(final Gen6Context context, final String fieldId, Object value) {
            final Object expected = context.getType(fieldId).valueOf(value);
            return new Condition() {
                @Override
                public boolean match() {
                    Object actualValue = context.getValue(fieldId);
                    return !actualValue.equals(expected);
                }
            };
        }

        /**
         * Both links are resolved through the context on each match and cast to Number, so a
         * non-numeric linked value throws ClassCastException.
         */
        public static Condition ge(final Gen6Context context, final LinkValue left, final LinkValue right) {
            return new Condition() {
                @Override
                public boolean match() {
                    Number actualLeft = (Number) left.get(context);
                    Number actualRight = (Number) right.get(context);

                    // Comparing long values drops fractions: a Double 2.9 becomes 2, so 2.9
                    // against 2 matches.
                    return actualLeft.longValue() >= actualRight.longValue();
                }
            };
        }

        /**
         * Uses the same long comparison, reading both sources afresh on every match.
         */
        public static Condition ge(final NumberValue left, final NumberValue right) {
            return new Condition() {
                @Override
                public boolean match() {
                    Number actualLeft = left.get();
                    Number actualRight = right.get();

                    return actualLeft.longValue() >= actualRight.longValue();
                }
            };
        }

        /**
         * The mirror of ge: 5 against 5 matches, and so does 4 against 5, but 6 against 5 does
         * not.
         */
        public static Condition le(final NumberValue left, final NumberValue right) {
            return new Condition() {
                @Override
                public boolean match() {
                    Number actualLeft = left.get();
                    Number actualRight = right.get();

                    return actualLeft.longValue() <= actualRight.longValue();
                }
            };
        }

    }

}
