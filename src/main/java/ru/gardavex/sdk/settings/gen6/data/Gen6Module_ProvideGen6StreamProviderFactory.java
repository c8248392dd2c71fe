/*
 * Dagger factory for Gen6StreamProvider. get() delegates to the static provideGen6StreamProvider,
 * which calls the module method and throws a NullPointerException on a null result. Because only
 * the module is stored, every get() creates a new Gen6StreamProviderImpl.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A creator of {@link Gen6StreamProvider} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideGen6StreamProviderFactory implements Factory<Gen6StreamProvider> {
    private final Gen6Module module;

    public Gen6Module_ProvideGen6StreamProviderFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public Gen6StreamProvider get() {
        return provideGen6StreamProvider(module);
    }

    public static Gen6Module_ProvideGen6StreamProviderFactory create(Gen6Module module) {
        return new Gen6Module_ProvideGen6StreamProviderFactory(module);
    }

    public static Gen6StreamProvider provideGen6StreamProvider(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideGen6StreamProvider());
    }
}
