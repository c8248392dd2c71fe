/*
 * Handles Dependence entries for RelationFactory but produces no relations: every call throws
 * FactoryException naming the dependency, so callers must expect failure for any Dependence.
 */
package ru.gardavex.sdk.settings.gen6.data.relation.factory.dependence;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Dependence;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.FactoryException;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.IRelationFactory;

public class DependenceRelationFactory implements IRelationFactory<Dependence> {
    public static final DependenceRelationFactory INSTANCE = new DependenceRelationFactory();

    @Override
    public RelationEntry[] from(Gen6Context context, Dependence dependency) throws FactoryException {
        // The message uses the dependency's toString, in the same wording as the other factories.
        throw new FactoryException("No factory for " + dependency);
    }
}
