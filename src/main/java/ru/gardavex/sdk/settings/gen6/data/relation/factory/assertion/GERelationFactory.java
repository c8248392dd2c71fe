/*
 * Builds a two-way numeric bound from an assertion of the form dependant.value GE observable +
 * constant. One entry, keyed by the observable field, compares the dependant with observable plus
 * constant and can write that sum into the dependant. The other entry, keyed by the dependant
 * field, compares the observable with dependant minus constant and can write that difference back.
 * Values are read live from the context and converted through each field's Type. Any other shape
 * raises FactoryException.
 */
package ru.gardavex.sdk.settings.gen6.data.relation.factory.assertion;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Operator;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex.ComplexExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.utils.ValueUtils;
import ru.gardavex.sdk.settings.gen6.data.relation.Action;
import ru.gardavex.sdk.settings.gen6.data.relation.Condition;
import ru.gardavex.sdk.settings.gen6.data.relation.NumberValue;
import ru.gardavex.sdk.settings.gen6.data.relation.Relation;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;
import ru.gardavex.sdk.settings.gen6.data.relation.WritableNumberValue;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.FactoryException;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.IRelationFactory;

public class GERelationFactory implements IRelationFactory<Assertion> {
    public static final GERelationFactory INSTANCE = new GERelationFactory();

    @Override
    public RelationEntry[] from(final Gen6Context context, final Assertion assertion) throws FactoryException {
        // The cast requires the left side to be a LinkExp; any other expression fails with
        // ClassCastException rather than FactoryException.
        LinkValue dependantValue = ((LinkExp) assertion.getLeft()).getValue();
        String dependantFieldId = dependantValue.getFieldID();

        // Only a bound on the "value" property with a compound right side is handled; every other
        // shape falls through to the exception below.
        if ("value".equals(dependantValue.getPropertyName())
                && assertion.getRight() instanceof ComplexExp) {
            ComplexExp rightExp = (ComplexExp) assertion.getRight();
            Operator operator = rightExp.getOperator();
            // Only ADD is handled; other operators leave the switch and reach the exception, and a
            // null operator throws NullPointerException in the switch itself.
            switch (operator) {
                case ADD: {
                    // The right side must be a link to the observed field plus a constant, e.g.
                    // a.value GE b.value + 5 gives dependant a, observable b, constant 5.
                    String observableFieldId = ((LinkValue) rightExp.getLeft()).getFieldID();
                    Value constValue = rightExp.getRight();

                    RelationEntry ge = ge(context, dependantFieldId, observableFieldId, constValue);
                    // The arguments are swapped here, so the original observable becomes the field
                    // written and the original dependant the one observed, giving each side an
                    // entry keyed by the other.
                    RelationEntry le = le(context, observableFieldId, dependantFieldId, constValue);

                    return new RelationEntry[]{ge, le};
                }
            }
        }

        throw new FactoryException("No factory for " + assertion);
    }

    private RelationEntry ge(final Gen6Context context, final LinkValue dependantValue,
                             final LinkValue observableValue, final Value value) {
        Condition condition = Condition.Builder.ge(context, dependantValue, observableValue);
        Action action = new Action() {
            @Override
            public void perform() {
                dependantValue.set(observableValue.get(context), context);
            }
        };
        return new RelationEntry(observableValue.getFieldID(), new Relation(condition, Action.EMPTY, action));
    }

    /**
     * With observable 10 and constant 5, observableValue yields 15, and the action writes 15,
     * converted by the dependant's Type, into the dependant field.
     */
    private RelationEntry ge(final Gen6Context context, final String dependantFieldId,
                             final String observableFieldId, final Value constValue) {
        WritableNumberValue dependantValue = new WritableNumberValue() {
            @Override
            public Number get() {
                // The value is read on each call rather than cached, so the condition sees edits
                // made after the entry was built.
                return context.getValue(dependantFieldId, Number.class);
            }

            @Override
            public void set(NumberValue value) {
                // The number goes through longValue before the field's Type converts it, so any
                // fraction is dropped; putNewValue then stores it in the context.
                Object newValue = context.getType(dependantFieldId).valueOf(value.get().longValue());
                context.putNewValue(dependantFieldId, newValue);
            }
        };

        NumberValue observableValue = new NumberValue() {
            @Override
            public Number get() {
                Type type = context.getType(observableFieldId, Number.class);
                Number value = context.getValue(observableFieldId, Number.class);
                // The constant is re-resolved through ValueUtils and converted to the observed
                // field's Type on every call, not once at build time.
                Number number = (Number) type.valueOf(ValueUtils.get(context, constValue));

                return (Number) type.valueOf(value.longValue() + number.longValue());
            }
        };

        Condition condition = Condition.Builder.ge(dependantValue, observableValue);

        Action action = new Action() {
            @Override
            public void perform() {
                dependantValue.set(observableValue);
            }
        };
        return new RelationEntry(observableFieldId, new Relation(condition, Action.EMPTY, action));
    }

    /**
     * Writes observed minus constant into the dependant. As called from from, the dependant here
     * is the original observable, so with the original dependant at 12 and constant 5 it yields 7.
     */
    private RelationEntry le(final Gen6Context context, final String dependantFieldId,
                             final String observableFieldId, final Value constValue) {
        WritableNumberValue dependantValue = new WritableNumberValue() {
            @Override
            public Number get() {
                return context.getValue(dependantFieldId, Number.class);
            }

            @Override
            public void set(NumberValue value) {
                Object newValue = context.getType(dependantFieldId).valueOf(value.get().longValue());
                context.putNewValue(dependantFieldId, newValue);
            }
        };

        NumberValue observableValue = new NumberValue() {
            @Override
            public Number get() {
                Type type = context.getType(observableFieldId, Number.class);
                Number value = context.getValue(observableFieldId, Number.class);
                Number number = (Number) type.valueOf(ValueUtils.get(context, constValue));

                return (Number) type.valueOf(value.longValue() - number.longValue());
            }
        };

        // Uses le where the other entry uses ge, matching the reversed roles of the two fields.
        Condition condition = Condition.Builder.le(dependantValue, observableValue);

        Action action = new Action() {
            @Override
            public void perform() {
                dependantValue.set(observableValue);
            }
        };
        return new RelationEntry(observableFieldId, new Relation(condition, Action.EMPTY, action));
    }
}
