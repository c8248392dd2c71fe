/*
 * Dagger factory for XmlStringsParser. get() delegates to the static provideXmlStringsParser,
 * which calls the module method and throws a NullPointerException when it returns null. The
 * factory holds only the module, so each get() produces a new XmlStringsParserImpl.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlStringsParser;

/**
 * A creator of {@link XmlStringsParser} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideXmlStringsParserFactory implements Factory<XmlStringsParser> {
    private final Gen6Module module;

    public Gen6Module_ProvideXmlStringsParserFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public XmlStringsParser get() {
        return provideXmlStringsParser(module);
    }

    public static Gen6Module_ProvideXmlStringsParserFactory create(Gen6Module module) {
        return new Gen6Module_ProvideXmlStringsParserFactory(module);
    }

    public static XmlStringsParser provideXmlStringsParser(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideXmlStringsParser());
    }
}
