/*
 * Supplies a Gen6SettingsInteractor, which InteractorModule.provideGen6SettingsInteractor
 * assembles from thirteen dependencies: a network client, a cache store, a file DAO, directory and
 * stream providers, four XML parsers, a JSON parser, a model extractor, an assertion validator and
 * an rx Scheduler. The factory keeps one Provider per dependency and resolves nothing until get()
 * runs. Each get() resolves all thirteen in parameter order, calls the module method again and
 * null-checks the result. create and the constructor take the same arguments in the same order and
 * only store them.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.sdk.settings.gen6.data.Gen6DirProvider;
import ru.gardavex.sdk.settings.gen6.data.Gen6StreamProvider;
import ru.gardavex.sdk.settings.gen6.data.extractor.ModelExtractor;
import ru.gardavex.sdk.settings.gen6.data.parser.json.JsonParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlFormsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlStringsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlWidgetsParser;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.AssertionValidator;
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.Gen6FileDAO;

import rx.Scheduler;

public final class InteractorModule_ProvideGen6SettingsInteractorFactory implements Factory<Gen6SettingsInteractor> {
  private final InteractorModule module;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<CacheStore> cacheStoreProvider;

  private final Provider<Gen6FileDAO> gen6FileDAOProvider;

  /**
   * dirProvider and streamProvider are Provider wrappers around types whose own names end in
   * Provider. Calling get() on them yields a Gen6DirProvider and a Gen6StreamProvider, not a
   * directory or a stream.
   */
  private final Provider<Gen6DirProvider> dirProvider;

  private final Provider<Gen6StreamProvider> streamProvider;

  /**
   * The four XML parser providers have separate types. Each is resolved on its own and passed in
   * the order strings, widgets, forms, then the general XmlParser.
   */
  private final Provider<XmlStringsParser> xmlStringsParserProvider;

  private final Provider<XmlWidgetsParser> xmlWidgetsParserProvider;

  private final Provider<XmlFormsParser> xmlFormsParserProvider;

  private final Provider<XmlParser> xmlParserProvider;

  private final Provider<JsonParser> jsonParserProvider;

  private final Provider<ModelExtractor> modelExtractorProvider;

  private final Provider<AssertionValidator> assertionValidatorProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * Every parameter has a distinct type. A change in the order or count of the module method's
   * parameters therefore shows up as a compile error in get() and provideGen6SettingsInteractor,
   * not as silent miswiring.
   */
  public InteractorModule_ProvideGen6SettingsInteractorFactory(InteractorModule module, 
      Provider<SlnetClient> slnetClientProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Gen6FileDAO> gen6FileDAOProvider, 
      Provider<Gen6DirProvider> dirProvider, 
      Provider<Gen6StreamProvider> streamProvider, 
      Provider<XmlStringsParser> xmlStringsParserProvider, 
      Provider<XmlWidgetsParser> xmlWidgetsParserProvider, 
      Provider<XmlFormsParser> xmlFormsParserProvider, 
      Provider<XmlParser> xmlParserProvider, 
      Provider<JsonParser> jsonParserProvider, 
      Provider<ModelExtractor> modelExtractorProvider, 
      Provider<AssertionValidator> assertionValidatorProvider, 
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.slnetClientProvider = slnetClientProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.gen6FileDAOProvider = gen6FileDAOProvider;
    this.dirProvider = dirProvider;
    this.streamProvider = streamProvider;
    this.xmlStringsParserProvider = xmlStringsParserProvider;
    this.xmlWidgetsParserProvider = xmlWidgetsParserProvider;
    this.xmlFormsParserProvider = xmlFormsParserProvider;
    this.xmlParserProvider = xmlParserProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.modelExtractorProvider = modelExtractorProvider;
    this.assertionValidatorProvider = assertionValidatorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Gen6SettingsInteractor get() {
    // Arguments are evaluated left to right, with slnetClient first and scheduler last. If any
    // provider throws, for example the eighth (xmlFormsParserProvider), the remaining five and the
    // module call are skipped, and the inputs already resolved are dropped.
    return provideGen6SettingsInteractor(
        module, 
        slnetClientProvider.get(), 
        cacheStoreProvider.get(), 
        gen6FileDAOProvider.get(), 
        dirProvider.get(), 
        streamProvider.get(), 
        xmlStringsParserProvider.get(), 
        xmlWidgetsParserProvider.get(), 
        xmlFormsParserProvider.get(), 
        xmlParserProvider.get(), 
        jsonParserProvider.get(), 
        modelExtractorProvider.get(), 
        assertionValidatorProvider.get(), 
        schedulerProvider.get());
  }

  /**
   * Static entry point that only wraps the thirteen providers. It resolves nothing, so it is cheap
   * to call while the graph is being wired.
   */
  public static InteractorModule_ProvideGen6SettingsInteractorFactory create(InteractorModule module, 
      Provider<SlnetClient> slnetClientProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Gen6FileDAO> gen6FileDAOProvider, 
      Provider<Gen6DirProvider> dirProvider, 
      Provider<Gen6StreamProvider> streamProvider, 
      Provider<XmlStringsParser> xmlStringsParserProvider, 
      Provider<XmlWidgetsParser> xmlWidgetsParserProvider, 
      Provider<XmlFormsParser> xmlFormsParserProvider, 
      Provider<XmlParser> xmlParserProvider, 
      Provider<JsonParser> jsonParserProvider, 
      Provider<ModelExtractor> modelExtractorProvider, 
      Provider<AssertionValidator> assertionValidatorProvider, 
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideGen6SettingsInteractorFactory(
        module, 
        slnetClientProvider, 
        cacheStoreProvider, 
        gen6FileDAOProvider, 
        dirProvider, 
        streamProvider, 
        xmlStringsParserProvider, 
        xmlWidgetsParserProvider, 
        xmlFormsParserProvider, 
        xmlParserProvider, 
        jsonParserProvider, 
        modelExtractorProvider, 
        assertionValidatorProvider, 
        schedulerProvider);
  }

  /**
   * Takes already-resolved instances, so code that holds concrete dependencies can build the
   * interactor without Provider wrappers and still get the null check.
   */
  public static Gen6SettingsInteractor provideGen6SettingsInteractor(InteractorModule instance, 
      SlnetClient slnetClient, 
      CacheStore cacheStore, 
      Gen6FileDAO fileDAO, 
      Gen6DirProvider dirProvider, 
      Gen6StreamProvider streamProvider, 
      XmlStringsParser xmlStringsParser, 
      XmlWidgetsParser xmlWidgetsParser, 
      XmlFormsParser xmlFormsParser, 
      XmlParser xmlParser, 
      JsonParser jsonParser, 
      ModelExtractor modelExtractor, 
      AssertionValidator assertionValidator, 
      Scheduler scheduler) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so an
    // injected Gen6SettingsInteractor is never null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideGen6SettingsInteractor(slnetClient, cacheStore, fileDAO, dirProvider, streamProvider, xmlStringsParser, xmlWidgetsParser, xmlFormsParser, xmlParser, jsonParser, modelExtractor, assertionValidator, scheduler));
  }
}
