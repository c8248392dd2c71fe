/*
 * Turns one dependency of type T into relation entries for a context, or throws FactoryException.
 */
package ru.gardavex.sdk.settings.gen6.data.relation.factory;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;

public interface IRelationFactory<T> {
    RelationEntry[] from(Gen6Context context, T dependency) throws FactoryException;
}
