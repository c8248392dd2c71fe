/*
 * A Relation whose actions show or hide a dependent field through context.setVisible. newInstance
 * builds one action that makes dependantFieldId visible and one that hides it, so after each run
 * the field is visible exactly when the condition matched.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;

public class SetVisibilityRelation extends Relation {

    public static SetVisibilityRelation newInstance(
            final Gen6Context context,
            Condition condition,
            final String dependantFieldId) {
        return new SetVisibilityRelation(condition,
                new Action() {
                    @Override
                    public void perform() {
                        context.setVisible(dependantFieldId, true);
                    }
                },
                new Action() {
                    @Override
                    public void perform() {
                        context.setVisible(dependantFieldId, false);
                    }
                });
    }

    public SetVisibilityRelation(Condition condition, Action successAction, Action failureAction) {
        super(condition, successAction, failureAction);
    }
}
