/*
 * Dagger factory for XmlWidgetsParser. get() delegates to the static provideXmlWidgetsParser,
 * which calls the module method and throws a NullPointerException when it returns null. The
 * factory holds only the module, so each get() produces a new XmlWidgetsParserImpl.
 */
package ru.gardavex.sdk.settings.gen6.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlWidgetsParser;

/**
 * A creator of {@link XmlWidgetsParser} instances.
 */
@SuppressWarnings("unused")
public final class Gen6Module_ProvideXmlWidgetsParserFactory implements Factory<XmlWidgetsParser> {
    private final Gen6Module module;

    public Gen6Module_ProvideXmlWidgetsParserFactory(Gen6Module module) {
        this.module = module;
    }

    @Override
    public XmlWidgetsParser get() {
        return provideXmlWidgetsParser(module);
    }

    public static Gen6Module_ProvideXmlWidgetsParserFactory create(Gen6Module module) {
        return new Gen6Module_ProvideXmlWidgetsParserFactory(module);
    }

    public static XmlWidgetsParser provideXmlWidgetsParser(Gen6Module gen6Module) {
        return Preconditions.checkNotNullFromProvides(gen6Module.provideXmlWidgetsParser());
    }
}
