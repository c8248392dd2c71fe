/*
 * Picks a sub-factory for an Assertion by its method: SET goes to SetRelationFactory and GE to
 * GERelationFactory. Any other method, including a missing one, raises FactoryException. The
 * chosen factory receives the same context and assertion unchanged.
 */
package ru.gardavex.sdk.settings.gen6.data.relation.factory.assertion;

import java.util.HashMap;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.FactoryException;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.IRelationFactory;

public class AssertionRelationFactory implements IRelationFactory<Assertion> {
    public static final AssertionRelationFactory INSTANCE = new AssertionRelationFactory();

    private final Map<Assertion.Method, IRelationFactory<Assertion>> mappings = new HashMap<Assertion.Method, IRelationFactory<Assertion>>();

    public AssertionRelationFactory() {
        mappings.put(Assertion.Method.SET, SetRelationFactory.INSTANCE);
        mappings.put(Assertion.Method.GE, GERelationFactory.INSTANCE);
    }

    @Override
    public RelationEntry[] from(Gen6Context context, Assertion assertion) throws FactoryException {
        Assertion.Method method = assertion.getMethod();
        // HashMap returns null for a null key lookup, so an assertion with no method reaches the
        // exception rather than a NullPointerException.
        IRelationFactory<Assertion> factory = mappings.get(method);
        if (factory == null) {
            throw new FactoryException("No factory for " + assertion);
        }
        return factory.from(context, assertion);
    }
}
