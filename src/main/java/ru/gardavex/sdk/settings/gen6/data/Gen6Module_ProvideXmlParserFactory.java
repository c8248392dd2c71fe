/*
 * Dagger factory for XmlParser. get() delegates to the static provideXmlParser, which calls the
 * module method, building a new filtered parser each time, and throws a NullPointerException if
 * that method returns null.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlParser;

/**
 * A creator of {@link XmlParser} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideXmlParserFactory implements Factory<XmlParser> {
    private final Gen6Module module;

    public Gen6Module_ProvideXmlParserFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public XmlParser get() {
        return provideXmlParser(module);
    }

    public static Gen6Module_ProvideXmlParserFactory create(Gen6Module module) {
        return new Gen6Module_ProvideXmlParserFactory(module);
    }

    public static XmlParser provideXmlParser(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideXmlParser());
    }
}
