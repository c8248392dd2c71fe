package ru.gardavex.app;

import android.content.Context;

import ru.gardavex.sdk.AppDataProvider;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.util.AppUtil;

/**
 * Builds the app info anew on every call, so a changed network type or locale shows up.
 */
public class AppDataProviderImpl implements AppDataProvider {

    private final Context context;

    public AppDataProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public AppData getAppData() {
        return AppUtil.createAppData(context);
    }
}
