/*
 * Pairs one condition with two actions. run evaluates the condition on each call and then performs
 * successAction if it matches or failureAction if it does not, so exactly one action runs per
 * call.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

public class Relation {

    protected final Condition condition;
    protected final Action successAction;
    protected final Action failureAction;

    public Relation(Condition condition, Action successAction, Action failureAction) {
        this.condition = condition;
        this.successAction = successAction;
        this.failureAction = failureAction;
    }

    public void run() {
        if (condition.match()) {
            successAction.perform();
        } else {
            failureAction.perform();
        }
    }

}
