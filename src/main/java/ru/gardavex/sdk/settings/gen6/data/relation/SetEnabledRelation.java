/*
 * A Relation whose actions switch a dependent field's enabled state in a Gen6Context. newInstance
 * builds one action that enables dependantFieldId and one that disables it, so after each run the
 * field is enabled exactly when the condition matched.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;

public class SetEnabledRelation extends Relation {

    public static SetEnabledRelation newInstance(
            final Gen6Context context,
            Condition condition,
            final String dependantFieldId) {
        return new SetEnabledRelation(condition,
                new Action() {
                    @Override
                    public void perform() {
                        context.setEnabled(dependantFieldId, true);
                    }
                },
                new Action() {
                    @Override
                    public void perform() {
                        context.setEnabled(dependantFieldId, false);
                    }
                });
    }

    public SetEnabledRelation(Condition condition, Action successAction, Action failureAction) {
        super(condition, successAction, failureAction);
    }
}
