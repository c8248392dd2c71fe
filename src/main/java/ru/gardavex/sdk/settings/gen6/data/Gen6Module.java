/*
 * Dagger module that builds the Gen6 settings objects. These are directory and asset stream
 * providers that need the Context it holds, XML and JSON parsers, a model extractor and an
 * assertion validator. Each method is marked @Singleton, so a component with that scope calls it
 * once and reuses the result. The XML parsers that take an XmlFilter get it built here, so their
 * filtering is fixed when the module is wired.
 */
package ru.gardavex.sdk.settings.gen6.data;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import ru.gardavex.sdk.settings.gen6.data.extractor.ModelExtractor;
import ru.gardavex.sdk.settings.gen6.data.parser.json.JsonParser;
import ru.gardavex.sdk.settings.gen6.data.parser.json.JsonParserImpl;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlFormsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlFormsParserImpl;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlParserImpl;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlStringsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlStringsParserImpl;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlWidgetsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlWidgetsParserImpl;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.filter.XmlFilter;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.AssertionValidator;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.BidirectionalValidator;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.BooleanSetValidator;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.DuplicateAssertionValidator;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.NullValidator;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.SetValidator;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.UnsupportedValidator;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.ValueDuplicateValidator;

/**
 * Module for creating the instances needed for the Gen6 settings flow
 */
@dagger.Module
public class Gen6Module {

    /**
     * Passed to the directory and stream providers, which switch to the application context
     * themselves.
     */
    private final Context context;

    public Gen6Module(final Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Gen6DirProvider provideGen6DirProvider() {
        // Each call creates a new provider; sharing comes only from the singleton scope.
        return new Gen6DirProviderImpl(context);
    }
    @Provides
    @Singleton
    public Gen6StreamProvider provideGen6StreamProvider() {
        return new Gen6StreamProviderImpl(context);
    }

    @Provides
    @Singleton
    public XmlStringsParser provideXmlStringsParser() {
        return new XmlStringsParserImpl();
    }

    @Provides
    @Singleton
    public XmlWidgetsParser provideXmlWidgetsParser() {
        return new XmlWidgetsParserImpl();
    }

    @Provides
    @Singleton
    public XmlFormsParser provideXmlFormsParser() {
        // Filter built with only the user value "user" and no target.
        final XmlFilter userOnlyFilter = new XmlFilter.Builder()
                .addUser("user")
                .build();
        return new XmlFormsParserImpl(userOnlyFilter);
    }

    @Provides
    @Singleton
    public XmlParser provideXmlParser() {
        // Unlike the forms parser's filter, this one adds the target "mbi" as well as the user
        // "user"; how the two conditions combine is decided inside XmlFilter.
        final XmlFilter mbiFilter = new XmlFilter.Builder()
                .addTarget("mbi")
                .addUser("user")
                .build();
        return new XmlParserImpl(mbiFilter);
    }

    @Provides
    @Singleton
    public JsonParser provideJsonParser() {
        return new JsonParserImpl();
    }

    @Provides
    @Singleton
    public ModelExtractor provideModelExtractor() {
        return new ModelExtractor();
    }

    @Provides
    @Singleton
    public AssertionValidator provideAssertionValidator() {
        // Seven validators are registered in this order; reordering, adding or removing one
        // changes the list the built AssertionValidator receives.
        return new AssertionValidator.Builder()
                .addValidator(new DuplicateAssertionValidator())
                .addValidator(new NullValidator())
                .addValidator(new ValueDuplicateValidator())
                .addValidator(new BooleanSetValidator())
                .addValidator(new BidirectionalValidator())
                .addValidator(new SetValidator())
                .addValidator(new UnsupportedValidator())
                .build();
    }
}
