/*
 * Supplies one SlidStore and one SlidClient to the dependency graph, both built from the Context
 * given to the constructor. The client is built from the provided store, so the store must be
 * resolved first.
 */
package ru.gardavex.slid;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import ru.gardavex.core.AndroidUtil;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.SlidStoreImpl;
import ru.gardavex.jira.PicassoBuilderFactoryImpl;

@dagger.Module
public class SlidModule {

    private final Context context;

    public SlidModule(Context context) {
        this.context = context;
    }


    @Provides
    @Singleton
    public SlidStore provideSlidStore(){
        return new SlidStoreImpl(context);
    }

    @Provides
    @Singleton
    public SlidClient provideSlidClient(SlidStore store){
        // The user agent is the fixed prefix joined with the number AndroidUtil.getVersionCode
        // returns. For example, 57 gives SLAndroid-57.
        String userAgent = "SLAndroid-" + AndroidUtil.getVersionCode(context);
        return new SlidClientImpl(userAgent, store, new PicassoBuilderFactoryImpl(context));
    }
}
