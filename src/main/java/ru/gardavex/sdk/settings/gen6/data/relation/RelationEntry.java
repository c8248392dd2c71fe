/*
 * A map entry that binds a field id string to a Relation, built either from an existing entry or
 * from a key and a value.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

import java.util.AbstractMap;
import java.util.Map;

public class RelationEntry extends AbstractMap.SimpleEntry<String, Relation> {

    public RelationEntry(Map.Entry<? extends String, ? extends Relation> entry) {
        super(entry);
    }

    public RelationEntry(String key, Relation value) {
        super(key, value);
    }


}
