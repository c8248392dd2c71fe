/*
 * Registers relations per field id and emits value changes to trigger them.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

public interface Gen6RelationsManager {

    String TAG = "Gen6RelationsManager";

    void addRelation(String fieldId, Relation relation);

    void emitValueChanged();

}
