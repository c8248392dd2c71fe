/*
 * Loads, caches and publishes device settings made of a structure (strings, widgets and forms XML
 * that is parsed into forms and field types) and variable values read from or written to a device.
 * Structure comes first from files recorded in the DAO, then from the network: remote file hashes
 * are compared with local ones, only changed files are downloaded under a temporary extension,
 * parsed, renamed to .xml and recorded. Variables come from the key-value cache when every
 * requested key is present, then from the network, and are converted to typed values. All results
 * are merged on the injected scheduler into a single BehaviorSubject that holds the Gen6Settings
 * of one device at a time. Structure must be merged before variables or user values for a device,
 * since those merges are dropped when no settings for that device exist.
 */
package ru.gardavex.sdk.settings.gen6.domain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Response;

import ru.gardavex.core.IOUtil;
import ru.gardavex.core.RxAsync;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.core.rx.None;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.Gen6DirProvider;
import ru.gardavex.sdk.settings.gen6.data.Gen6StreamProvider;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6ContextImpl;
import ru.gardavex.sdk.settings.gen6.data.context.HasType;
import ru.gardavex.sdk.settings.gen6.data.extractor.ModelExtractor;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeS32;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeString;
import ru.gardavex.sdk.settings.gen6.data.model.xml.Input;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Assertion;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Dependence;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;
import ru.gardavex.sdk.settings.gen6.data.parser.json.JsonParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlFormsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlStringsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlWidgetsParser;
import ru.gardavex.sdk.settings.gen6.data.relation.Gen6RelationsManager;
import ru.gardavex.sdk.settings.gen6.data.relation.Gen6RelationsManagerImpl;
import ru.gardavex.sdk.settings.gen6.data.relation.RelationEntry;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.FactoryException;
import ru.gardavex.sdk.settings.gen6.data.relation.factory.RelationFactory;
import ru.gardavex.sdk.settings.gen6.data.validator.ValidationException;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.AssertionValidator;
import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.device.files.FileHashesResponse;
import ru.gardavex.slnet.api.device.files.Hashes;
import ru.gardavex.slnet.api.device.settings.InputVariables;
import ru.gardavex.slnet.api.device.settings.TypedVariables;
import ru.gardavex.slnet.api.device.settings.Variables;
import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.model.device.gen6.Gen6File;
import ru.gardavex.slnet.model.device.gen6.Gen6Files;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;

public class Gen6SettingsInteractorImpl implements Gen6SettingsInteractor {

    /**
     * Cache key is this prefix plus the device id, e.g. device 42 gives "gen6variables_42"; the
     * entry holds a string Variables map that grows with every read and write.
     */
    private static final String PREFIX_VARIABLES = "gen6variables_";
    /**
     * Downloaded files are written with this extension and renamed to EXT_XML only after they
     * parse, via String.replace on the whole path, which replaces every occurrence of this text in
     * the path.
     */
    private static final String EXT_TEMP = "ustsf";
    private static final String EXT_XML = "xml";
    /**
     * Seconds that getTimer waits on the injected scheduler before emitting once.
     */
    private static final long DELAY_SEC = 2;
    /**
     * retry(2) resubscribes the remote structure chain at most twice after an error, so up to
     * three attempts in total; each attempt queries the DAO and the hash endpoint again.
     */
    private static final int RETRY_STRUCTURE_REMOTE = 2;
    /**
     * Used with matches(), so the whole string must be ASCII digits: "123" matches, while "-5",
     * "1.0", "" and "null" do not.
     */
    private static final Pattern IS_DIGIT = Pattern.compile("[0-9]+");

    /**
     * The one piece of shared state: the latest Gen6Settings for whichever device was merged last,
     * replayed to each new subscriber. Every mutation reads it with getValue inside RxAsync on the
     * scheduler, and after changing the context in place the same object is emitted again.
     */
    private final BehaviorSubject<Gen6Settings> settingsObservable = BehaviorSubject.create();

    private final SlnetClient slnetClient;
    private final CacheStore cacheStore;
    private final Gen6FileDAO gen6FileDAO;
    private final Gen6DirProvider dirProvider;
    private final Gen6StreamProvider streamProvider;

    private final XmlStringsParser xmlStringsParser;
    private final XmlWidgetsParser xmlWidgetsParser;
    private final XmlFormsParser xmlFormsParser;
    private final XmlParser xmlParser;
    private final JsonParser jsonParser;
    private final ModelExtractor modelExtractor;
    private final AssertionValidator assertionValidator;

    /**
     * Used for RxAsync state updates, for observeOn after network calls, for subscribeOn of DAO
     * and cache reads, and for the timer.
     */
    private final Scheduler scheduler;

    public Gen6SettingsInteractorImpl(SlnetClient slnetClient,
                                      CacheStore cacheStore,
                                      Gen6FileDAO gen6FileDAO,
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
        this.slnetClient = slnetClient;
        this.cacheStore = cacheStore;
        this.gen6FileDAO = gen6FileDAO;
        this.dirProvider = dirProvider;
        this.streamProvider = streamProvider;
        this.xmlStringsParser = xmlStringsParser;
        this.xmlWidgetsParser = xmlWidgetsParser;
        this.xmlFormsParser = xmlFormsParser;
        this.xmlParser = xmlParser;
        this.jsonParser = jsonParser;
        this.modelExtractor = modelExtractor;
        this.assertionValidator = assertionValidator;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<Gen6Settings> observeSettings(final Long deviceId) {
        // Since the subject keeps only its latest value, a subscriber for a device other than the
        // current one receives nothing until settings for that device are merged; passing null as
        // deviceId never matches.
        return settingsObservable.filter(new Func1<Gen6Settings, Boolean>() {

            @Override
            public Boolean call(Gen6Settings settings) {
                return settings.getDeviceId().equals(deviceId);
            }
        });
    }

    @Override
    public void fetchStructure(final Long deviceId) {
        // Fire-and-forget: the subscription is not kept, so the load cannot be cancelled here.
        // loadStructure can emit twice (cached, then remote when it differs), and each emission is
        // merged, so subscribers see the cached structure first and then the newer one.
        SLog.d("Gen6SettingsInteractor", "[fetchStructure] deviceId: %s", deviceId);

        loadStructure(deviceId)
                .subscribe(
                        new Action1<Gen6Structure>() {
                            @Override
                            public void call(Gen6Structure structure) {
                                mergeStructure(deviceId, structure);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                // Local failures are turned into empty results inside
                                // loadStructureLocal, so errors reaching here come from the DAO
                                // query or from the remote chain after its retries.
                                SLog.e("Gen6SettingsInteractor", error, "[fetchSettings] failed completely: %s", error);
                            }
                        }
                );
    }

    @Override
    public void fetchVariables(final Long deviceId, List<Field> fields, final HasType type) {
        // Each emission of loadVariables (cached values, then server values) is typed with the
        // given HasType and merged separately, so the context receives original values up to
        // twice.
        SLog.d("Gen6SettingsInteractor", "[fetchVariables] settings: %s", fields);

        getVars(fields)
                .flatMap(new Func1<InputVariables, Observable<Variables>>() {
                    @Override
                    public Observable<Variables> call(InputVariables inputVariables) {
                        return loadVariables(deviceId, inputVariables);
                    }
                })
                .flatMap(new Func1<Variables, Observable<TypedVariables>>() {
                    @Override
                    public Observable<TypedVariables> call(Variables variables) {
                        return getTyped(variables, type);
                    }
                })
                .subscribe(
                        new Action1<TypedVariables>() {
                            @Override
                            public void call(TypedVariables variables) {
                                mergeVariables(deviceId, variables);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                SLog.e("Gen6SettingsInteractor", error, "[fetchVariables] failed completely: %s", error);
                            }
                        });
    }

    @Override
    public void dropUserValues() {
        // Acts on whatever settings are current without checking a device id, and clears only the
        // user-entered values; no onNext is called, so subscribers are not notified of the change.
        RxAsync.with(scheduler).run(new Action0() {
            @Override
            public void call() {
                Gen6Settings settings = settingsObservable.getValue();
                if (settings == null) {
                    SLog.v("Gen6SettingsInteractor", "[dropUserValues] skip; no settings");
                    return;
                }

                settings.getContext().clearNewValues();
                SLog.v("Gen6SettingsInteractor", "[dropUserValues] completed");
            }
        });
    }

    @Override
    public void putUserValue(final Long deviceId, final String fieldId, final Object value) {
        // Ignored when no settings exist or they belong to another device; otherwise the value is
        // stored as a new user value and the same settings object is emitted again so observers
        // can refresh.
        RxAsync.with(scheduler).run(new Action0() {
            @Override
            public void call() {
                Gen6Settings settings = settingsObservable.getValue();
                if (settings == null) {
                    SLog.v("Gen6SettingsInteractor", "[putUserValue] skip; no settings");
                    return;
                }

                if (!settings.getDeviceId().equals(deviceId)) {
                    SLog.w("Gen6SettingsInteractor", "[putUserValue] skip; different device: %s, expected", deviceId, settings.getDeviceId());
                    return;
                }

                settings.getContext().putNewValue(fieldId, value);
                settingsObservable.onNext(settings);
            }
        });
    }

    private void mergeStructure(final Long deviceId, final Gen6Structure structure) {
        RxAsync.with(scheduler).run(new Action0() {
            @Override
            public void call() {
                SLog.v("Gen6SettingsInteractor", "[mergeStructure] deviceId: %s, structure: %s", deviceId, structure);
                // Runs on the scheduler, so it reads the subject at the time the task executes
                // rather than when the structure arrived.
                Gen6Settings settings = settingsObservable.getValue();
                // A missing or different device starts from a new context with its own relations
                // manager (none if the dependencies fail). Values entered for the previous device
                // are not carried over.
                if (settings == null || !settings.getDeviceId().equals(deviceId)) {
                    SLog.d("Gen6SettingsInteractor", "[mergeStructure] emit new; structure: %s", structure);
                    Gen6Context context = new Gen6ContextImpl();
                    context.setForms(structure.getForms());
                    context.setTypes(structure.getFieldTypes());

                    // Stays null when relation building throws (validation or factory errors), and
                    // Gen6Settings is created with that null manager rather than the whole merge
                    // failing.
                    Gen6RelationsManager relationsManager = null;
                    try {
                        // The manager registers itself as a context listener, so forms and types
                        // must be set on the context before this call.
                        relationsManager = createRelationsManager(context);
                    } catch (Throwable e) {
                        SLog.e("Gen6SettingsInteractor", e, "[mergeStructure] no relations: %s", e);
                    }
                    settingsObservable.onNext(Gen6Settings.undefined(deviceId, context, relationsManager));
                    return;
                }

                SLog.d("Gen6SettingsInteractor", "[mergeStructure] emit updated; structure: %s", structure);
                // For the same device the existing context is kept, with its user values and
                // original values; only forms and types are replaced, and the relations manager
                // built from the first structure stays in place.
                Gen6Context context = settings.getContext();
                context.setForms(structure.getForms());
                context.setTypes(structure.getFieldTypes());

                settingsObservable.onNext(settings);
            }
        });
    }

    /**
     * Typed values become the context's original values; the merge is dropped when no settings
     * exist or they belong to another device, e.g. when a response for a previous device arrives
     * after a switch.
     */
    private void mergeVariables(final Long deviceId, final TypedVariables variables) {
        RxAsync.with(scheduler).run(new Action0() {
            @Override
            public void call() {
                SLog.v("Gen6SettingsInteractor", "[mergeVariables] deviceId: %s, variables: %s", deviceId, variables);
                Gen6Settings settings = settingsObservable.getValue();
                if (settings == null) {
                    SLog.w("Gen6SettingsInteractor", "[mergeVariables] skip; no settings found");
                    return;
                }

                if (!settings.getDeviceId().equals(deviceId)) {
                    SLog.w("Gen6SettingsInteractor", "[mergeVariables] skip; different device: %s, expected: %s", deviceId, settings.getDeviceId());
                    return;
                }

                SLog.d("Gen6SettingsInteractor", "[mergeVariables] emit updated; variables: %s", variables);
                settings.getContext().putOrigValues(variables.getMap());
                settingsObservable.onNext(settings);
            }
        });
    }

    @Override
    public Observable<TypedVariables> loadTypedVariables(final Gen6Settings settings) {
        // Built eagerly from every field id the context knows, at call time, not at subscription.
        InputVariables vars = getVars(settings);

        // Only the server is asked; the cache is written inside loadVariablesRemote but never read
        // here.
        return loadVariablesRemote(settings.getDeviceId(), vars)
                .flatMap(new Func1<Variables, Observable<TypedVariables>>() {
                    @Override
                    public Observable<TypedVariables> call(Variables variables) {
                        return getTyped(variables, settings.getContext());
                    }
                })
                .doOnNext(new Action1<TypedVariables>() {
                    @Override
                    public void call(TypedVariables variables) {
                        // Written straight into the context on the scheduler the remote chain
                        // observes on, without RxAsync and without re-emitting the settings, so
                        // subscribers of observeSettings are not notified by this call.
                        settings.getContext().putOrigValues(variables.getMap());
                    }
                });
    }

    @Override
    public Observable<None> saveVariables(final Long deviceId, final TypedVariables variables) {
        // Nothing is cached or merged until the server answers; on error the cache and context are
        // left as they were and the error is logged and passed on.
        SLog.d("Gen6SettingsInteractor", "[saveVariables] deviceId: %s, vars: %s", deviceId, variables);

        // observeOn moves the side effects below onto the scheduler; they run in order: cache
        // write, then merge, then log.
        return slnetClient.device().slpWrite(deviceId, variables)
                .observeOn(scheduler)
                .doOnNext(new Action1<SLResponse>() {
                    @Override
                    public void call(SLResponse none) {
                        // The typed values go through toString first, so null values are not
                        // cached and others are stored as String.valueOf of the value.
                        putToCache(deviceId, variables);
                    }
                })
                .doOnNext(new Action1<SLResponse>() {
                    @Override
                    public void call(SLResponse response) {
                        mergeVariables(deviceId, variables);
                    }
                })
                .doOnNext(new Action1<SLResponse>() {
                    @Override
                    public void call(SLResponse response) {
                        SLog.d("Gen6SettingsInteractor", "[saveVariables] completed[%s]: %s", deviceId, response);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SLog.e("Gen6SettingsInteractor", "[saveVariables] failed[%s]: %s", deviceId, throwable);
                    }
                })
                .map(new Func1<SLResponse, None>() {
                    @Override
                    public None call(SLResponse response) {
                        // The response content is dropped; callers only learn that the write
                        // completed or failed.
                        return None.INSTANCE;
                    }
                });
    }

    private Observable<InputVariables> getVars(final List<Field> fields) {
        // Deferred so the field list is read at subscription time on the scheduler; ids keep the
        // list's order and duplicates are kept.
        return Observable.defer(new Func0<Observable<InputVariables>>() {
            @Override
            public Observable<InputVariables> call() {
                List<String> ids = new ArrayList<>();
                for (Field field : fields) {
                    ids.add(field.getFieldID());
                }
                return Observable.just(new InputVariables(ids));
            }
        }).subscribeOn(scheduler);
    }

    private InputVariables getVars(Gen6Settings settings) {
        // Copies the context's field ids into a new list so the request does not hold the
        // context's own collection.
        return new InputVariables(new ArrayList<>(settings.getContext().getFieldIds()));
    }

    private Observable<TypedVariables> getTyped(final Variables variables, final HasType type) {
        // Deferred so an exception from toTyped becomes an onError; toTyped itself skips entries
        // it cannot type, so the result can hold fewer entries than the input.
        return Observable.defer(new Func0<Observable<TypedVariables>>() {
            @Override
            public Observable<TypedVariables> call() {
                try {
                    SLog.d("Gen6SettingsInteractor", "[getTyped] variables: %s", variables);
                    final TypedVariables typedVariables = toTyped(variables, type);
                    return Observable.just(typedVariables);
                } catch (Throwable e) {
                    return Observable.error(e);
                }
            }
        });
    }

    private Observable<Variables> loadVariables(Long deviceId, InputVariables variables) {
        // concat subscribes to the remote read only after the local one completes, and the remote
        // read runs whether or not the cache produced a result, so cached values are followed by
        // fresh ones.
        return Observable.concat(
                loadVariablesLocal(deviceId, variables),
                loadVariablesRemote(deviceId, variables));
    }

    private Observable<Variables> loadVariablesLocal(final Long deviceId, final InputVariables variables) {
        SLog.d("Gen6SettingsInteractor", "[loadVariablesLocal] deviceId: %s, input: %s", deviceId, variables);

        // obtain is keyed by the same prefix plus device id that putToCache writes.
        return cacheStore.obtain(PREFIX_VARIABLES + deviceId, Variables.class)
                .flatMap(new Func1<Variables, Observable<Variables>>() {
                    @Override
                    public Observable<Variables> call(Variables cache) {
                        // All or nothing: if any requested key is missing the method emits
                        // nothing. E.g. requesting [a, b] with cache {a:1} completes empty; with
                        // cache {a:1, b:2, c:3} it emits {a:1, b:2}.
                        Variables filtered = new Variables();
                        for (String key : variables.getVariables()) {
                            final String value;
                            // Handles obtain emitting null, which then behaves as a cache with no
                            // keys.
                            if (cache != null) {
                                value = cache.get(key);
                            } else {
                                value = null;
                            }

                            if (value == null) {
                                // Returning here ends the loop as well, so the partial filtered
                                // map is discarded.
                                return Observable.empty();
                            }

                            filtered.put(key, value);
                        }

                        SLog.d("Gen6SettingsInteractor", "[loadVariablesLocal] filtered: %s", filtered);
                        return Observable.just(filtered);
                    }
                })
                .subscribeOn(scheduler);
    }

    private Observable<Variables> loadVariablesRemote(final Long deviceId, final InputVariables variables) {
        SLog.d("Gen6SettingsInteractor", "[loadVariablesRemote] deviceId: %s, input: %s", deviceId, variables);

        // The scheduler switch puts the cache write and filtering off the network callback thread.
        return slnetClient.device().slpRead(deviceId, variables)
                .observeOn(scheduler)
                .doOnNext(new Action1<Variables>() {
                    @Override
                    public void call(Variables variables) {
                        // Here variables is the server response, so every returned key is cached,
                        // including keys that were not requested.
                        putToCache(deviceId, variables);
                    }
                })
                .map(new Func1<Variables, Variables>() {
                    @Override
                    public Variables call(Variables origVariables) {
                        // Keeps only requested keys that came back non-null. E.g. request [a, b]
                        // with response {a:1, c:3} caches a and c but emits {a:1}.
                        Variables filteredVariables = new Variables();
                        // Inside this function variables is the method's InputVariables parameter,
                        // since the lambda parameter is named origVariables.
                        for (String key : variables.getVariables()) {
                            if (origVariables.get(key) == null) continue;
                            filteredVariables.put(key, origVariables.get(key));
                        }
                        return filteredVariables;
                    }
                })
                .doOnNext(new Action1<Variables>() {
                    @Override
                    public void call(Variables variables) {
                        SLog.d("Gen6SettingsInteractor", "[loadVariablesRemote] completed; deviceId: %s, variables: %s", deviceId, variables);
                    }
                });
    }

    private void putToCache(Long deviceId, TypedVariables variables) {
        // Converts typed values to strings first so cached values match what the server returns
        // for a read.
        putToCache(deviceId, toString(variables));
    }

    private void putToCache(Long deviceId, Variables variables) {
        // Read, merge, write: existing keys are overwritten, other cached keys are kept, so
        // entries are never removed here.
        Variables cache = cacheStore.get(PREFIX_VARIABLES + deviceId, Variables.class);

        if (cache == null) {
            cache = new Variables();
        }

        cache.putAll(variables);
        cacheStore.put(PREFIX_VARIABLES + deviceId, cache);
    }

    private Observable<Gen6Structure> loadStructure(Long deviceId) {
        SLog.d("Gen6SettingsInteractor", "[loadStructure] deviceId: %s", deviceId);

        // Local first, then the remote check; the remote part still runs after a local hit and
        // completes empty when nothing changed on the server, so at most a cached and an updated
        // structure are emitted.
        return Observable.concat(loadStructureLocal(deviceId),

                loadStructureRemote(deviceId)
                        .retry(RETRY_STRUCTURE_REMOTE)
        );
    }

    /**
     * Missing files lead to their DAO rows and files being deleted and an empty result; unreadable
     * files give an empty result without deletion; a parse failure is reported, the files are
     * deleted and the result is empty. Only an error from the DAO query itself reaches the
     * subscriber.
     */
    private Observable<Gen6Structure> loadStructureLocal(final Long deviceId) {
        SLog.d("Gen6SettingsInteractor", "[loadStructureLocal] deviceId: %s", deviceId);

        return findLocalFiles(deviceId)
                .map(new Func1<List<Gen6File>, Gen6Files>() {
                    @Override
                    public Gen6Files call(List<Gen6File> gen6Files) {
                        return getFiles(gen6Files);
                    }
                })
                .flatMap(new Func1<Gen6Files, Observable<Gen6Structure>>() {
                    @Override
                    public Observable<Gen6Structure> call(Gen6Files files) {
                        final Gen6Structure structure;
                        try {
                            if (!files.exists()) {
                                SLog.w("Gen6SettingsInteractor", "[loadStructureLocal] skip; files do not exist: %s", deviceId);
                                // Removes the DAO rows that point to files no longer on disk, so
                                // later loads do not read them again.
                                deleteFilesLocal(deviceId, files);
                                return Observable.empty();
                            }

                            if (!files.readable()) {
                                SLog.w("Gen6SettingsInteractor", "[loadStructureLocal] skip; files are not readable: %s", deviceId);
                                return Observable.empty();
                            }

                            structure = readStructure(files);
                            SLog.d("Gen6SettingsInteractor", "[loadStructureLocal] completed; deviceId: %s, structure: %s", deviceId, structure);
                            return Observable.just(structure);
                        } catch (Throwable e) {
                            SLog.e("Gen6SettingsInteractor", "[loadStructureLocal] failed: %s", e);
                            SLog.report(e);
                            // The corrupt files are removed so the remote step does not treat them
                            // as up to date.
                            deleteFilesLocal(deviceId, files);
                            return Observable.empty();
                        }
                    }
                });
    }

    /**
     * DAO rows are deleted before the files; any failure is logged and swallowed so the caller's
     * empty result still stands.
     */
    private void deleteFilesLocal(Long deviceId, Gen6Files files) {
        try {
            SLog.i("Gen6SettingsInteractor", "[deleteFilesLocal] deviceId: %s, files: %s", deviceId, files);
            gen6FileDAO.deleteFiles(deviceId);
            files.delete();
        } catch (Throwable e) {
            SLog.e("Gen6SettingsInteractor", "[deleteFilesLocal] failed: %s", e);
        }
    }

    /**
     * Complete if no new data received
     */
    private Observable<Gen6Structure> loadStructureRemote(final Long deviceId) {
        // Compares the recorded local files with the server's hashes; when something changed, it
        // parses the new set, renames temporary files to .xml, stores the records in one DAO call
        // and emits the structure. Completes without emitting when loadFilesRemote finds every
        // file current or the returned set equals the local one.
        SLog.d("Gen6SettingsInteractor", "[loadStructureRemote] deviceId: %s", deviceId);

        return findLocalFiles(deviceId)
                .map(new Func1<List<Gen6File>, Gen6Files>() {
                    @Override
                    public Gen6Files call(List<Gen6File> gen6Files) {
                        return getFiles(gen6Files);
                    }
                })
                .flatMap(new Func1<Gen6Files, Observable<Gen6Structure>>() {
                    @Override
                    public Observable<Gen6Structure> call(final Gen6Files localFiles) {
                        return loadFilesRemote(deviceId, localFiles)
                                .flatMap(new Func1<Gen6Files, Observable<Gen6Structure>>() {
                                    @Override
                                    public Observable<Gen6Structure> call(Gen6Files remoteFiles) {
                                        try {
                                            // Gen6Files.equals decides this; when equal, nothing
                                            // is parsed, renamed or saved.
                                            if (remoteFiles.equals(localFiles)) {
                                                SLog.w("Gen6SettingsInteractor", "[loadStructureRemote] skip; local and remote files are equal: %s", deviceId);
                                                return Observable.empty();
                                            }

                                            // Parsing happens before any rename or DAO write, so a
                                            // file that fails to parse never replaces the recorded
                                            // set; the error propagates and triggers the retry in
                                            // loadStructure.
                                            final Gen6Structure structure = readStructure(remoteFiles);
                                            SLog.d("Gen6SettingsInteractor", "[loadStructureRemote] verified; deviceId: %s, remote: %s,\nstructure: %s", deviceId, remoteFiles, structure);

                                            // E.g. "/dir/42_forms.ustsf" becomes
                                            // "/dir/42_forms.xml"; for a file reused from the
                                            // local set whose path has no temporary extension the
                                            // target path equals the current one.
                                            final String formsPath = remoteFiles.getForms().getPath().replace(EXT_TEMP, EXT_XML);
                                            final String widgetsPath = remoteFiles.getWidgets().getPath().replace(EXT_TEMP, EXT_XML);
                                            final String stringsPath = remoteFiles.getStrings().getPath().replace(EXT_TEMP, EXT_XML);

                                            File file;

                                            // The record's path changes only when the rename
                                            // succeeds; otherwise it keeps the temporary path,
                                            // which still names the downloaded file.
                                            if ((file = remoteFiles.getFormsFile()) != null && file.renameTo(new File(formsPath))) {
                                                SLog.v("Gen6SettingsInteractor", "[loadStructureRemote] rename forms to: %s", formsPath);
                                                remoteFiles.getForms().setPath(formsPath);
                                            }

                                            if ((file = remoteFiles.getWidgetsFile()) != null && file.renameTo(new File(widgetsPath))) {
                                                SLog.v("Gen6SettingsInteractor", "[loadStructureRemote] rename widgets to: %s", widgetsPath);
                                                remoteFiles.getWidgets().setPath(widgetsPath);
                                            }

                                            if ((file = remoteFiles.getStringsFile()) != null && file.renameTo(new File(stringsPath))) {
                                                SLog.v("Gen6SettingsInteractor", "[loadStructureRemote] rename strings to: %s", stringsPath);
                                                remoteFiles.getStrings().setPath(stringsPath);
                                            }

                                            SLog.d("Gen6SettingsInteractor", "[loadStructureRemote] renamed; deviceId: %s", deviceId);

                                            // All three records are stored in one transaction,
                                            // replacing existing rows, so reused and downloaded
                                            // records are written together.
                                            gen6FileDAO.insertOrReplaceInTx(remoteFiles.getForms(), remoteFiles.getWidgets(), remoteFiles.getStrings());
                                            SLog.d("Gen6SettingsInteractor", "[loadStructureRemote] saved to DB; deviceId: %s, remote: %s", deviceId, remoteFiles);

                                            // The structure was parsed from the files before
                                            // renaming; the rename changes names only, not
                                            // content.
                                            return Observable.just(structure);
                                        } catch (Throwable e) {
                                            SLog.e("Gen6SettingsInteractor", "[loadStructureRemote] failed: %s", e);
                                            SLog.report(e);
                                            return Observable.error(e);
                                        }
                                    }
                                });
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        SLog.d("Gen6SettingsInteractor", "[loadStructureRemote] completed; deviceId: %s", deviceId);
                    }
                });
    }

    /**
     * @param local current files
     * @return emit new files if differ from local, else complete
     */
    private Observable<Gen6Files> loadFilesRemote(final Long deviceId, final Gen6Files local) {
        // Fetches the server's hashes for the three files; invalid hashes fail with an
        // IOException. A local file is reused only when it exists, is readable and its hash equals
        // the remote one; if all three are reused the result completes empty, otherwise only the
        // others are downloaded.
        SLog.d("Gen6SettingsInteractor", "[loadFilesRemote] deviceId: %s, local: %s", deviceId, local);

        return slnetClient.device().getFileHashes(deviceId)
                .observeOn(scheduler)
                .map(new Func1<FileHashesResponse, Hashes>() {
                    @Override
                    public Hashes call(FileHashesResponse response) {
                        return response.getHashes();
                    }
                })
                .doOnNext(new Action1<Hashes>() {
                    @Override
                    public void call(Hashes hashes) {
                        SLog.d("Gen6SettingsInteractor", "[loadFilesRemote] hashes: %s", hashes);
                    }
                })
                .flatMap(new Func1<Hashes, Observable<Gen6Files>>() {
                    @Override
                    public Observable<Gen6Files> call(final Hashes remote) {
                        if (!remote.isValid()) {
                            return Observable.error(new IOException("Hashes are invalid: " + String.valueOf(remote)));
                        }

                        boolean useLocalStrings = local.isStringsExists() && local.isStringsReadable() && local.isStringsHashEqual(remote.strings());
                        boolean useLocalWidgets = local.isWidgetsExists() && local.isWidgetsReadable() && local.isWidgetsHashEqual(remote.widgets());
                        boolean useLocalForms = local.isFormsExists() && local.isFormsReadable() && local.isFormsHashEqual(remote.forms());

                        SLog.d("Gen6SettingsInteractor", "[loadFilesRemote] useLocalStrings: %s, useLocalWidgets: %s, useLocalForms: %s", useLocalStrings, useLocalWidgets, useLocalForms);

                        if (useLocalStrings && useLocalWidgets && useLocalForms) {
                            SLog.d("Gen6SettingsInteractor", "[loadFilesRemote] emit empty");
                            return Observable.<Gen6Files>empty();
                        }

                        // zip waits for one item from each of the three sources, so a failure of
                        // any single download fails the whole set and nothing partial is emitted.
                        return Observable.zip(
                                useLocalStrings ? Observable.just(local.getStrings()) : downloadStrings(deviceId, remote.strings()),
                                useLocalWidgets ? Observable.just(local.getWidgets()) : downloadWidgets(deviceId, remote.widgets()),
                                useLocalForms ? Observable.just(local.getForms()) : downloadForms(deviceId, remote.forms()),
                                new Func3<Gen6File, Gen6File, Gen6File, Gen6Files>() {
                                    @Override
                                    public Gen6Files call(Gen6File strings, Gen6File widgets, Gen6File forms) {
                                        return new Gen6Files(strings, widgets, forms);
                                    }
                                }
                        );
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        SLog.d("Gen6SettingsInteractor", "[loadFilesRemote] failed: %s", error);
                    }
                });
    }

    /**
     * One record per type; if the list holds several of a type the last one wins, and a missing
     * type stays null in the returned Gen6Files.
     */
    private Gen6Files getFiles(List<Gen6File> gen6Files) {
        Gen6File strings = null;
        Gen6File widgets = null;
        Gen6File forms = null;
        for (Gen6File gen6File : gen6Files) {
            switch (gen6File.getType()) {
                case STRINGS:
                    strings = gen6File;
                    break;
                case WIDGETS:
                    widgets = gen6File;
                    break;
                case FORMS:
                    forms = gen6File;
                    break;
            }
        }
        return new Gen6Files(strings, widgets, forms);
    }

    private Observable<List<Gen6File>> findLocalFiles(final Long deviceId) {
        SLog.v("Gen6SettingsInteractor", "[findLocalFiles] deviceId: %s", deviceId);

        // Deferred so the DAO is queried on each subscription; this matters for retry, which
        // resubscribes and must see the rows as they are at that moment.
        return Observable.defer(new Func0<Observable<List<Gen6File>>>() {
            @Override
            public Observable<List<Gen6File>> call() {
                try {
                    List<Gen6File> gen6Files = gen6FileDAO.findFiles(deviceId);
                    SLog.v("Gen6SettingsInteractor", "[findLocalFiles] result: %s", gen6Files);
                    return Observable.just(gen6Files);
                } catch (Throwable e) {
                    SLog.e("Gen6SettingsInteractor", "[findLocalFiles] failed: %s", e);
                    return Observable.error(e);
                }
            }
        }).subscribeOn(scheduler);
    }

    private Observable<Long> getTimer() {
        // Emits a single 0L after DELAY_SEC seconds on the injected scheduler.
        return Observable.timer(DELAY_SEC, TimeUnit.SECONDS, scheduler);
    }

    private Observable<Gen6File> downloadStrings(final Long deviceId, final String hash) {
        // Downloads to "<deviceId>_strings.ustsf" in the provider's directory, e.g.
        // "42_strings.ustsf"; the record carries the remote hash, so a later comparison with the
        // server treats it as current.
        return generateDestFile(deviceId, "strings", EXT_TEMP)
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File dest) {
                        return download(deviceId, hash, dest);
                    }
                })
                .map(new Func1<File, Gen6File>() {
                    @Override
                    public Gen6File call(File file) {
                        return new Gen6File(deviceId, Gen6File.Type.STRINGS, hash, file.getPath());
                    }
                });
    }

    private Observable<Gen6File> downloadWidgets(final Long deviceId, final String hash) {
        // Same flow as downloadStrings, with target "<deviceId>_widgets.ustsf" and type WIDGETS.
        return generateDestFile(deviceId, "widgets", EXT_TEMP)
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File dest) {
                        return download(deviceId, hash, dest);
                    }
                })
                .map(new Func1<File, Gen6File>() {
                    @Override
                    public Gen6File call(File file) {
                        return new Gen6File(deviceId, Gen6File.Type.WIDGETS, hash, file.getPath());
                    }
                });
    }

    private Observable<Gen6File> downloadForms(final Long deviceId, final String hash) {
        // Same flow as downloadStrings, with target "<deviceId>_forms.ustsf" and type FORMS.
        return generateDestFile(deviceId, "forms", EXT_TEMP)
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File dest) {
                        return download(deviceId, hash, dest);
                    }
                })
                .map(new Func1<File, Gen6File>() {
                    @Override
                    public Gen6File call(File file) {
                        return new Gen6File(deviceId, Gen6File.Type.FORMS, hash, file.getPath());
                    }
                });
    }

    /**
     * Requests the file by hash, checks the response, copies the body to dest, and closes the body
     * stream in finally whether the copy succeeds or fails.
     */
    private Observable<File> download(final Long deviceId, final String hash, final File dest) {
        SLog.v("Gen6SettingsInteractor", "[download] deviceId: %s, hash: %s", deviceId, hash);

        return slnetClient.device().getFile(deviceId, hash)
                .observeOn(scheduler)
                .flatMap(new Func1<Response<ResponseBody>, Observable<InputStream>>() {
                    @Override
                    public Observable<InputStream> call(Response<ResponseBody> response) {
                        return getInputStream(response);
                    }
                })
                .flatMap(new Func1<InputStream, Observable<File>>() {
                    @Override
                    public Observable<File> call(InputStream source) {
                        try {
                            write(source, dest);
                            return Observable.just(dest);
                        } catch (Throwable e) {
                            return Observable.error(e);
                        } finally {
                            IOUtil.closeSilently(source);
                        }
                    }
                });
    }

    private void write(InputStream source, File dest) throws IOException {
        SLog.d("Gen6SettingsInteractor", "[write] dest: %s", dest);

        FileOutputStream os = null;
        try {

            // Parent directories and the file are created when absent; an existing file is
            // truncated by FileOutputStream, so a new download overwrites the previous temporary
            // file.
            File parentDir = dest.getParentFile();
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                throw new IOException("Could not create dir: " + parentDir);
            }

            if (!dest.exists() && !dest.createNewFile()) {
                throw new IOException("Could not create file: " + dest);
            }

            os = new FileOutputStream(dest);
            IOUtil.copy(source, os);
        } finally {
            IOUtil.closeSilently(os);
        }
    }

    private Observable<InputStream> getInputStream(final Response<ResponseBody> response) {
        // Deferred so exceptions from openInputStream become an onError instead of being thrown
        // while the chain is built.
        return Observable.defer(new Func0<Observable<InputStream>>() {
            @Override
            public Observable<InputStream> call() {
                try {
                    return Observable.just(openInputStream(response));
                } catch (Throwable e) {
                    SLog.e("Gen6SettingsInteractor", "[getInputStream] failed: %s", e);
                    return Observable.error(e);
                }
            }
        });
    }

    private InputStream openInputStream(Response<ResponseBody> response) throws IOException {
        // Non-2xx responses, a null body and a non-positive length all fail; OkHttp reports -1 for
        // an unknown length, so a body without a known length is rejected too.
        if (!response.isSuccessful()) throw new IOException("Unsuccessful response");

        ResponseBody body = response.body();
        if (body == null) throw new IOException("No body");

        long contentLength = body.contentLength();
        if ((int) contentLength <= 0) throw new IOException("No body content");

        return body.byteStream();
    }

    private Observable<File> generateDestFile(final Long deviceId, final String name, final String extension) {
        // Deferred so a failure from the directory provider becomes an onError.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                try {
                    File dest = generateDest(deviceId, name, extension);
                    return Observable.just(dest);
                } catch (Throwable e) {
                    return Observable.error(e);
                }
            }
        });
    }

    private File generateDest(Long deviceId, String name, String extension) {
        String filename = generateXmlName(deviceId, name, extension);
        return new File(dirProvider.getDir(), filename);
    }

    private String generateXmlName(Long deviceId, String name, String extension) {
        // E.g. device 42, name "forms", extension "ustsf" gives "42_forms.ustsf".
        return String.format("%s_%s.%s", deviceId, name, extension);
    }

    private String generateJsonName(Long deviceId, String name) {
        // E.g. device 42 and name "vars" give "42_vars.json".
        return String.format("%s_%s.json", deviceId, name);
    }

    /**
     * @param files read XML from here
     * @return Parsed data
     */
    private Gen6Structure readStructure(Gen6Files files) throws Exception {

        // Order matters: strings are parsed first because the widgets parser receives the strings
        // map, and the forms parser receives both; field types are derived from the parsed forms.
        // All three streams are closed in finally, including those opened before a later open
        // fails.
        FileInputStream stringsIS = null;
        FileInputStream widgetsIS = null;
        FileInputStream formsIS = null;
        try {
            stringsIS = new FileInputStream(files.getStrings().getPath());
            widgetsIS = new FileInputStream(files.getWidgets().getPath());
            formsIS = new FileInputStream(files.getForms().getPath());

            Map<String, String> strings = xmlStringsParser.parse(stringsIS);

            Map<String, Widget> widgets = xmlWidgetsParser.parse(widgetsIS, strings);

            Forms forms = xmlFormsParser.parse(formsIS, new Input(strings, widgets));

            Map<String, Type<?>> types = createTypes(forms);

            return new Gen6Structure(forms, types);
        } finally {
            IOUtil.closeSilently(stringsIS);
            IOUtil.closeSilently(widgetsIS);
            IOUtil.closeSilently(formsIS);
        }
    }

    private Gen6Settings createSettings(final Long deviceId, final Gen6Structure structure) throws FactoryException, ValidationException {
        // Builds the same settings as the new-device branch of mergeStructure, except that
        // relation errors are thrown to the caller instead of leaving the manager null.
        Gen6Context context = new Gen6ContextImpl();
        context.setForms(structure.getForms());
        context.setTypes(structure.getFieldTypes());
        return Gen6Settings.undefined(deviceId, context, createRelationsManager(context));
    }

    private Gen6Context createContext(Gen6Structure fetchedStructure, TypedVariables fetchedVariables) {
        // Sets forms and types before the fetched values, which are stored as original values
        // rather than user values.
        Gen6Context context = new Gen6ContextImpl();
        context.setForms(fetchedStructure.getForms());
        context.setTypes(fetchedStructure.getFieldTypes());
        context.putOrigValues(fetchedVariables.getMap());

        return context;
    }

    @Deprecated
    private Map<String, Type<?>> createTypes(Forms forms) {
        // Maps field id to a value type for every extracted field whose widget getType recognizes;
        // fields without a type are left out of the map.
        SLog.v("Gen6SettingsInteractor", "[createTypes] forms: %s", forms);
        Map<String, Field> fields = modelExtractor.extractFields(forms);

        Map<String, Type<?>> fieldTypes = new HashMap<>();
        for (Field field : fields.values()) {
            Type<?> type = getType(field);

            if (type == null) continue;

            fieldTypes.put(field.getFieldID(), type);
        }

        SLog.v("Gen6SettingsInteractor", "[createTypes] fieldTypes[%s]", fieldTypes.size());
        return fieldTypes;
    }

    @Deprecated
    private Type<?> getType(Field field) {
        // The first matching widget kind wins, in this order; a WireChannel widget is logged here
        // and then falls through to the null return at the end.
        Widget widget = field.getWidget();
        if (widget.getWireChannel() != null) {
            SLog.w("Gen6SettingsInteractor", "[getType] skip; WireChannel");
        } else if (widget.getComboBox() != null) {
            return new TypeS32();
        } else if (widget.getSmartComboBox() != null) {
            return new TypeS32();
        } else if (widget.getCheckBox() != null) {
            return new TypeS32();
        } else if (widget.getMultiSelectBox() != null) {
            return new TypeS32();
        } else if (widget.getSmartSlider() != null) {
            return new TypeS32();
        } else if (widget.getLineEdit() != null) {
            // String.valueOf turns a null default into "null", which fails IS_DIGIT; e.g. default
            // 15 gives "15" and TypeS32, while "abc" or null gives TypeString.
            final String defaultValue = String.valueOf(field.getDefaultValue());

            if (IS_DIGIT.matcher(defaultValue).matches()) {
                return new TypeS32();
            } else {
                return new TypeString();
            }
        }

        SLog.w("Gen6SettingsInteractor", "[getType] missed type for widget: %s", widget);
        return null;
    }

    private Gen6RelationsManager createRelationsManager(Gen6Context context) throws ValidationException, FactoryException {
        // The manager is registered as a context listener before any relation is added.
        Gen6RelationsManagerImpl manager = new Gen6RelationsManagerImpl(context);
        context.addListener(manager);

        if (context.getForms().getDependencies() != null &&
                context.getForms().getDependencies().getAssertions() != null) {
            final List<Assertion> assertions = context.getForms().getDependencies().getAssertions();
            // Assertions linking to a field id the context does not know are removed through the
            // list's iterator, so the list must support removal.
            filter(assertions, context.getFields());
            // The first invalid assertion throws ValidationException, which aborts creation of the
            // whole manager.
            validate(assertions);
            createAssertionsRelations(context, manager, assertions);
        }

        if (context.getForms().getDependencies() != null &&
                context.getForms().getDependencies().getDependencies() != null) {
            final List<Dependence> dependencies = context.getForms().getDependencies().getDependencies();
            createDependenciesRelations(dependencies);
        }

        return manager;
    }

    /**
     * Looks up each key's type in the given HasType; a key without a type or whose value fails to
     * convert is logged and skipped, e.g. {a:"5", b:"x"} where only a has a type yields a single
     * entry for a.
     */
    private TypedVariables toTyped(Variables variables, HasType type) {
        SLog.v("Gen6SettingsInteractor", "[toTyped] variables: %s", variables);
        TypedVariables typedVariables = new TypedVariables();
        for (Map.Entry<String, String> entry : variables.getMap().entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();

            final Type<?> valueType = type.getType(key);
            if (valueType == null) {
                SLog.e("Gen6SettingsInteractor", "[toTyped] No type for [%s: %s]", key, value);
                continue;
            }

            try {
                typedVariables.put(key, valueType.valueOf(value));
            } catch (Throwable e) {
                SLog.e("Gen6SettingsInteractor", "[toTyped] failed get typed value: %s; [%s: %s]", e, key, value);
            }
        }
        SLog.v("Gen6SettingsInteractor", "[toTyped] result: %s", typedVariables);
        return typedVariables;
    }

    /**
     * Inverse of toTyped for caching: null values are skipped and the rest become String.valueOf
     * of the value.
     */
    private Variables toString(TypedVariables variables) {
        SLog.v("Gen6SettingsInteractor", "[toTyped] variables: %s", variables);
        Variables result= new Variables();
        for (Map.Entry<String, Object> entry : variables.getMap().entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();

            if (value == null) continue;

            try {
                result.put(key, String.valueOf(value));
            } catch (Throwable e) {
                SLog.e("Gen6SettingsInteractor", "[toTyped] failed get string value: %s; [%s: %s]", e, key, value);
            }
        }
        SLog.v("Gen6SettingsInteractor", "[toTyped] result: %s", result);
        return result;
    }

    /**
     * Mutates the given list in place, dropping each assertion for which checkLinks returns false.
     */
    private void filter(List<Assertion> assertions, Map<String, Field> fields) {
        Iterator<Assertion> it = assertions.iterator();
        while (it.hasNext()) {
            final Assertion assertion = it.next();
            final boolean isOk = checkLinks(assertion, fields);

            if (!isOk) {
                it.remove();
            }
        }
    }

    private boolean checkLinks(Assertion assertion, Map<String, Field> fields) {
        // Both sides must pass; && stops at the first side that fails.
        return
                 checkLinks(assertion.getLeft(), fields) &&
                 checkLinks(assertion.getRight(), fields);
    }

    private boolean checkLinks(Expression expression, Map<String, Field> fields) {
        // The overload called is picked by the static type each getter returns, so nested parts
        // are checked down to their values.
        return
                 checkLinks(expression.getLeft(), fields) &&
                 checkLinks(expression.getRight(), fields);
    }

    private boolean checkLinks(Value value, Map<String, Field> fields) {
        // Values other than LinkValue hold no field reference and always pass.
        if (value instanceof LinkValue) {
            return checkLinks((LinkValue)value, fields);
        } else {
            return true;
        }
    }

    private boolean checkLinks(LinkValue value, Map<String, Field> fields) {
        // A link passes only when its field id is a key of the context's field map.
        return fields.containsKey(value.getFieldID());
    }

    private void validate(List<Assertion> assertions) throws ValidationException {
        for (Assertion assertion : assertions) {
            // Stops at the first assertion the validator rejects by throwing.
            assertionValidator.validate(assertion);
        }
    }

    private void createAssertionsRelations(Gen6Context context, Gen6RelationsManager manager, List<Assertion> assertions) throws FactoryException {
        for (Assertion assertion : assertions) {
            // One assertion can yield several entries; each entry's key and value are added to the
            // manager as a separate relation.
            RelationEntry[] relation = RelationFactory.INSTANCE.from(context, assertion);
            for (RelationEntry relationEntry : relation) {
                manager.addRelation(relationEntry.getKey(), relationEntry.getValue());
            }
        }
    }

    private void createDependenciesRelations(List<Dependence> dependencies) {
        for (Dependence dependence : dependencies) {
            SLog.v("Gen6SettingsInteractor", "[createDependenciesRelations] dependence: %s", dependence);
        }
    }
}
