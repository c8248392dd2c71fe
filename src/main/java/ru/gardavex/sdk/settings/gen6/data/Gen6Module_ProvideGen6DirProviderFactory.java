/*
 * Dagger factory for Gen6DirProvider. get() delegates to the static provideGen6DirProvider, which
 * calls the module method and rejects a null result with a NullPointerException. Only the module
 * is stored, so each get() yields a new Gen6DirProviderImpl.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A creator of {@link Gen6DirProvider} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideGen6DirProviderFactory implements Factory<Gen6DirProvider> {
    private final Gen6Module module;

    public Gen6Module_ProvideGen6DirProviderFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public Gen6DirProvider get() {
        return provideGen6DirProvider(module);
    }

    public static Gen6Module_ProvideGen6DirProviderFactory create(Gen6Module module) {
        return new Gen6Module_ProvideGen6DirProviderFactory(module);
    }

    public static Gen6DirProvider provideGen6DirProvider(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideGen6DirProvider());
    }
}
