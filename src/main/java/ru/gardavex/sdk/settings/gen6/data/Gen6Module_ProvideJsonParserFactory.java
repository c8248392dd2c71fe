/*
 * Supplies a JsonParser from a Gen6Module: get and the static provideJsonParser both call the
 * module's provideJsonParser each time. Nothing is made on create or construction.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.settings.gen6.data.parser.json.JsonParser;

/**
 * A creator of {@link JsonParser} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideJsonParserFactory implements Factory<JsonParser> {
    private final Gen6Module module;

    public Gen6Module_ProvideJsonParserFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public JsonParser get() {
        return provideJsonParser(module);
    }

    public static Gen6Module_ProvideJsonParserFactory create(Gen6Module module) {
        return new Gen6Module_ProvideJsonParserFactory(module);
    }

    public static JsonParser provideJsonParser(Gen6Module gen6Module) {
        // A null from the module ends here with a NullPointerException and is never handed on.
        return Preconditions.checkNotNullFromProvides(gen6Module.provideJsonParser());
    }
}
