/*
 * One side effect to run on demand; EMPTY does nothing.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

public interface Action {

    Action EMPTY = new Action() {
        @Override
        public void perform() {
            // do nothing
        }
    };

    void perform();

}
