/*
 * Dagger factory for ModelExtractor. get() goes through the static provideModelExtractor, which
 * calls the module method and turns a null result into a NullPointerException. Nothing but the
 * module is stored, so each call returns a newly constructed ModelExtractor.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.settings.gen6.data.extractor.ModelExtractor;

/**
 * A creator of {@link ModelExtractor} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideModelExtractorFactory implements Factory<ModelExtractor> {
    private final Gen6Module module;

    public Gen6Module_ProvideModelExtractorFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public ModelExtractor get() {
        return provideModelExtractor(module);
    }

    public static Gen6Module_ProvideModelExtractorFactory create(Gen6Module module) {
        return new Gen6Module_ProvideModelExtractorFactory(module);
    }

    public static ModelExtractor provideModelExtractor(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideModelExtractor());
    }
}
