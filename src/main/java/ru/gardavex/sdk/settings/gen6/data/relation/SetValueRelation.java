/*
 * A Relation that writes a boolean into a dependent field through context.putNewValue. newInstance
 * stores true when the condition matches and false otherwise, so after each run dependantFieldId's
 * new value mirrors the condition's result.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;

public class SetValueRelation extends Relation {

    public static SetValueRelation newInstance(
            final Gen6Context context,
            Condition condition,
            final String dependantFieldId) {
        return new SetValueRelation(condition,
                new Action() {
                    @Override
                    public void perform() {
                        context.putNewValue(dependantFieldId, true);
                    }
                },
                new Action() {
                    @Override
                    public void perform() {
                        context.putNewValue(dependantFieldId, false);
                    }
                });
    }

    public SetValueRelation(Condition condition, Action successAction, Action failureAction) {
        super(condition, successAction, failureAction);
    }
}
