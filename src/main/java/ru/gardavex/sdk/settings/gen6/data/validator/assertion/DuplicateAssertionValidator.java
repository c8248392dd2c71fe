/*
 * Rejects an assertion already seen by this same instance, using a set that grows with every
 * validate call.
 */
package ru.gardavex.sdk.settings.gen6.data.validator.assertion;

import java.util.HashSet;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;

/**
 * <p>
 * This class validates duplicates of assertions in dependencies.
 * </p>
 */
public class DuplicateAssertionValidator extends AssertionValidator {

    /**
     * Equality relies on Assertion's equals and hashCode; the set is never cleared, so reusing an
     * instance carries earlier assertions forward.
     */
    private HashSet<Assertion> assertions = new HashSet<>();

    @Override
    public void validate(Assertion target) throws ValidationException {
        if (!assertions.add(target)) {
            throw new ValidationException("Duplicate assertion: " + target);
        }
    }
}
