/*
 * Turns a SET assertion on a field's "enabled" property into one SetEnabledRelation keyed by the
 * observed field. The right side must compare a linked field with a value by EQ or NE. The value
 * is resolved once and fed to an eq or notEq condition, which SetEnabledRelation ties to the
 * dependant field. Any other property, operator or shape raises FactoryException.
 */
package ru.gardavex.sdk.settings.gen6.data.relation.factory.assertion;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Operator;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex.ComplexExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple.LinkExp;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.utils.ValueUtils;
import ru.gardavex.sdk.settings.gen6.data.relation.Condition;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;
import ru.gardavex.sdk.settings.gen6.data.relation.SetEnabledRelation;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.FactoryException;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.IRelationFactory;

public class SetRelationFactory implements IRelationFactory<Assertion> {
    public static final SetRelationFactory INSTANCE = new SetRelationFactory();

    @Override
    public RelationEntry[] from(final Gen6Context context, final Assertion assertion) throws FactoryException {
        // A left side that is not a LinkExp fails with ClassCastException rather than
        // FactoryException; the same holds for the right side's left operand below.
        LinkValue linkValue = ((LinkExp) assertion.getLeft()).getValue();
        String dependantFieldId = linkValue.getFieldID();
        String propertyName = linkValue.getPropertyName();

        if ("enabled".equals(propertyName)) {
            if (assertion.getRight() instanceof ComplexExp) {
                ComplexExp rightExp = (ComplexExp) assertion.getRight();
                Operator operator = rightExp.getOperator();

                switch (operator) {
                    case EQ: {
                        String observableFieldId = ((LinkValue) rightExp.getLeft()).getFieldID();
                        // The comparison value comes from ValueUtils.get at build time, so the
                        // condition compares against that fixed result instead of resolving it
                        // again later.
                        SetEnabledRelation relation = SetEnabledRelation.newInstance(context,
                                Condition.Builder.eq(context, observableFieldId, ValueUtils.get(context, rightExp.getRight())),
                                dependantFieldId);
                        return new RelationEntry[]{new RelationEntry(observableFieldId, relation)};
                    }
                    case NE: {
                        String observableFieldId = ((LinkValue) rightExp.getLeft()).getFieldID();
                        // NE differs from EQ only in building the condition with notEq; the field
                        // ids and the entry key are the same.
                        SetEnabledRelation relation = SetEnabledRelation.newInstance(context,
                                Condition.Builder.notEq(context, observableFieldId, ValueUtils.get(context, rightExp.getRight())),
                                dependantFieldId);
                        return new RelationEntry[]{new RelationEntry(observableFieldId, relation)};
                    }
                }
            }
        } else if ("visible".equals(propertyName)) {

        }

        // Reached for every property other than "enabled", including "visible", for a right side
        // that is not a ComplexExp, and for operators other than EQ and NE.
        throw new FactoryException("No factory for " + assertion);
    }
}
