/*
 * Dispatches a Dependency to the factory registered for its exact runtime class. The map is filled
 * once in the private constructor behind the shared INSTANCE. Assertion and Dependence each get
 * their own singleton factory, and anything else ends in FactoryException.
 */
package ru.gardavex.sdk.settings.gen6.data.relation.factory;

import java.util.HashMap;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Dependence;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Dependency;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.assertion.AssertionRelationFactory;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.dependence.DependenceRelationFactory;

public class RelationFactory implements IRelationFactory<Dependency> {
    public static final RelationFactory INSTANCE = new RelationFactory();

    /**
     * Keys are matched by getClass() equality, so a subclass of Assertion or Dependence finds no
     * entry unless it is also added here.
     */
    private final Map<Class, IRelationFactory<? extends Dependency>> mappings = new HashMap<Class, IRelationFactory<? extends Dependency>>();

    private RelationFactory() {
        mappings.put(Assertion.class, AssertionRelationFactory.INSTANCE);
        mappings.put(Dependence.class, DependenceRelationFactory.INSTANCE);
    }

    @Override
    public RelationEntry[] from(Gen6Context context, Dependency dependency) throws FactoryException {
        // The raw factory type lets the Dependency be passed on without a cast; this relies on
        // each key matching its factory's type parameter.
        IRelationFactory factory = mappings.get(dependency.getClass());
        if (factory == null) {
            throw new FactoryException("No factory for " + dependency);
        }
        return factory.from(context, dependency);
    }
}
