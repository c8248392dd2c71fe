/*
 * Builds the networking and local-storage graph as scoped singletons. One Gson, set up with custom
 * adapters, feeds the demo interactor, the client and the DAO manager. The client also gets the
 * cookie jar, store, demo manager, demo interactor and the constructor's AppDataCreator. On the
 * storage side, the writable database and the path provider both use DB_NAME and both go into
 * SlnetDaoManagerImpl. Every DAO binding is read from that single manager rather than built on its
 * own.
 */
package ru.gardavex.slnet;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Date;

import javax.inject.Singleton;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;

import org.greenrobot.greendao.database.Database;

import ru.gardavex.core.AndroidUtil;
import ru.gardavex.core.DemoManager;
import ru.gardavex.slnet.api.AppDataCreator;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetClientImpl;
import ru.gardavex.slnet.api.SlnetControlTypeAdapter;
import ru.gardavex.slnet.api.SlnetDateAdapter;
import ru.gardavex.slnet.api.SlnetDeviceFunctionAdapter;
import ru.gardavex.slnet.api.SlnetFunctionAdapter;
import ru.gardavex.slnet.api.SlnetGetControlDescriptionsResponseAdapter;
import ru.gardavex.slnet.api.SlnetGetInfoResponseAdapter;
import ru.gardavex.slnet.api.SlnetNodeAdapter;
import ru.gardavex.slnet.api.SlnetParamAdapter;
import ru.gardavex.slnet.api.SlnetResponse;
import ru.gardavex.slnet.api.SlnetResponseAdapter;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.slnet.api.SlnetStoreImpl;
import ru.gardavex.slnet.api.cookie.PersistentCookieStore;
import ru.gardavex.slnet.api.demo.DemoInteractor;
import ru.gardavex.slnet.api.demo.DemoInteractorImpl;
import ru.gardavex.slnet.api.device.controls.GetControlDescriptionsResponse;
import ru.gardavex.slnet.api.device.info.GetInfoResponse;
import ru.gardavex.slnet.api.device.state.Param;
import ru.gardavex.slnet.dao.DatabasePathProvider;
import ru.gardavex.slnet.dao.DatabasePathProviderImpl;
import ru.gardavex.slnet.dao.DeviceDAO;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.SlnetDaoManagerImpl;
import ru.gardavex.slnet.dao.SlnetOpenHelper;
import ru.gardavex.slnet.dao.TrackDAO;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.devicedeprecated.Info;
import ru.gardavex.slnet.model.track.Node;

@dagger.Module
public class SlnetModule {
    /**
     * Used by both provideDatabase and provideDatabasePathProvider, so the opened database and the
     * path given to the DAO manager are built from the same name. Changing it affects both.
     */
    private static final String DB_NAME = "slnet-db";
    /**
     * Gson's default date pattern: a four-digit year, two-digit month and day, a space, then
     * 24-hour time down to seconds.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private final Context context;
    /**
     * Not used by the module itself; it is only passed on to SlnetClientImpl.
     */
    private final AppDataCreator appDataCreator;

    /**
     * Both arguments are kept as given and reused by every provider method below.
     */
    public SlnetModule(Context context, AppDataCreator appDataCreator){
        this.context = context;
        this.appDataCreator = appDataCreator;
    }

    @Provides
    @Singleton
    public SlnetStore provideSlnetStore(){
        return new SlnetStoreImpl(context);
    }

    @Provides
    @Singleton
    public CookieJar provideCookieJar(){
        // PersistentCookieStore is the backing store, driven by java.net.CookieManager. ACCEPT_ALL
        // accepts cookies from any server, skipping the default check that only accepts cookies
        // from the original server.
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        // JavaNetCookieJar adapts the java.net cookie handler to OkHttp's CookieJar, so OkHttp
        // requests read from and write to that same persistent store.
        return new JavaNetCookieJar(cookieManager);
    }


    @Provides
    @Singleton
    public Gson provideGson(){
        // registerTypeAdapter matches each exact class, not its subclasses. Types without an
        // adapter here use Gson's default handling. Because the result is a singleton, the demo
        // interactor, the client and the DAO manager all share these adapters and the date
        // pattern.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new SlnetDateAdapter())
                .registerTypeAdapter(Node.class, new SlnetNodeAdapter())
                .registerTypeAdapter(Param.class, new SlnetParamAdapter())
                .registerTypeAdapter(Info.Function.class, new SlnetFunctionAdapter())
                .registerTypeAdapter(SlnetResponse.class, new SlnetResponseAdapter())
                .registerTypeAdapter(GetControlDescriptionsResponse.class, new SlnetGetControlDescriptionsResponseAdapter())
                .registerTypeAdapter(GetInfoResponse.class, new SlnetGetInfoResponseAdapter())
                .registerTypeAdapter(Control.Type.class, new SlnetControlTypeAdapter())
                .registerTypeAdapter(Device.Function.class, new SlnetDeviceFunctionAdapter())
                .setDateFormat(DATE_PATTERN).create();
    }


    @Provides
    @Singleton
    public DemoInteractor provideDemoInteractor(Gson gson){
        // Gets the same Gson instance that the client and the DAO manager receive.
        return new DemoInteractorImpl(context, gson);
    }


    @Provides
    @Singleton
    public SlnetClient provideClient(Gson gson,
                                     CookieJar cookieJar,
                                     SlnetStore store,
                                     DemoManager demoManager,
                                     DemoInteractor demoInteractor){
        // Same format as the slid module's user agent: the prefix plus the version code. For
        // example, 57 gives SLAndroid-57.
        String userAgent = "SLAndroid-" + AndroidUtil.getVersionCode(context);
        // appDataCreator comes from the constructor, not the graph, so it is the only client
        // argument Dagger does not resolve.
        return new SlnetClientImpl(userAgent, gson, cookieJar, store, appDataCreator, demoManager, demoInteractor);
    }



    @Provides
    @Singleton
    public Database provideDatabase(){
        // getWritableDb opens the database for writing, creating it if needed, on whichever thread
        // first asks for Database. That first injection therefore touches disk.
        SlnetOpenHelper openHelper = new SlnetOpenHelper(context, DB_NAME);
        return openHelper.getWritableDb();
    }

    @Provides
    @Singleton
    public DatabasePathProvider provideDatabasePathProvider(){
        // Gets the same DB_NAME as the open helper, keeping the path tied to the opened database.
        return new DatabasePathProviderImpl(context, DB_NAME);
    }

    @Provides
    @Singleton
    public SlnetDaoManager provideDaoManager(Database database,
                                             DatabasePathProvider databasePathProvider,
                                             Gson gson){
        // This manager holds the writable database, the path provider and Gson. Every DAO binding
        // below is taken from it.
        return new SlnetDaoManagerImpl(database, databasePathProvider, gson);
    }

    @Provides
    @Singleton
    public DeviceDAO provideDeviceDAO(SlnetDaoManager daoManager){
        // The DAO providers return whatever the manager exposes. With @Singleton, Dagger keeps the
        // first result for the component's lifetime, even if the manager would hand out fresh
        // objects.
        return daoManager.deviceDAO();
    }

    @Provides
    @Singleton
    public EventDAO provideEventDAO(SlnetDaoManager daoManager){
        return daoManager.eventDAO();
    }

    @Provides
    @Singleton
    public TrackDAO provideNodeDAO(SlnetDaoManager daoManager){
        // The method is named after nodes but binds TrackDAO, so consumers inject TrackDAO.
        return daoManager.trackDAO();
    }

    @Provides
    @Singleton
    public Gen6FileDAO provideGen6FileDAO(SlnetDaoManager daoManager){
        return daoManager.gen6FileDao();
    }
}
