/*
 * Dagger factory for XmlFormsParser. get() goes through the static provideXmlFormsParser, which
 * calls the module method, rebuilding its user-only filter and parser on each call, and rejects a
 * null result with a NullPointerException. The factory itself stores only the module.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlFormsParser;

/**
 * A creator of {@link XmlFormsParser} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideXmlFormsParserFactory implements Factory<XmlFormsParser> {
    private final Gen6Module module;

    public Gen6Module_ProvideXmlFormsParserFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public XmlFormsParser get() {
        return provideXmlFormsParser(module);
    }

    public static Gen6Module_ProvideXmlFormsParserFactory create(Gen6Module module) {
        return new Gen6Module_ProvideXmlFormsParserFactory(module);
    }

    public static XmlFormsParser provideXmlFormsParser(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideXmlFormsParser());
    }
}
