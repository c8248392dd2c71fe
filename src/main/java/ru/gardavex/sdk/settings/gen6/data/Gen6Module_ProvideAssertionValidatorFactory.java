/*
 * Dagger factory for AssertionValidator. get() calls the module's provideAssertionValidator
 * through the static method, which builds a new validator chain on every call and throws a
 * NullPointerException if the module returns null. The factory stores only the module, so it keeps
 * no validator between calls.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.settings.gen6.data.validator.assertion.AssertionValidator;

/**
 * A creator of {@link AssertionValidator} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideAssertionValidatorFactory implements Factory<AssertionValidator> {
    private final Gen6Module module;

    public Gen6Module_ProvideAssertionValidatorFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public AssertionValidator get() {
        return provideAssertionValidator(module);
    }

    public static Gen6Module_ProvideAssertionValidatorFactory create(Gen6Module module) {
        return new Gen6Module_ProvideAssertionValidatorFactory(module);
    }

    public static AssertionValidator provideAssertionValidator(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideAssertionValidator());
    }
}
