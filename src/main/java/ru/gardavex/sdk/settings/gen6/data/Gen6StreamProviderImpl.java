/*
 * Opens Gen6 settings files from the application's bundled assets, one method per fixed asset
 * name. Each call returns a new InputStream that the caller must close; a missing asset makes
 * AssetManager.open throw an IOException, which the methods pass on unchanged.
 */
package ru.gardavex.sdk.settings.gen6.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class Gen6StreamProviderImpl implements Gen6StreamProvider {

    private final Context context;

    Gen6StreamProviderImpl(Context context) {
        // Keeps the application context, so the provider does not retain the context it was given.
        this.context = context.getApplicationContext();
    }

    @Override
    public InputStream openJson() throws IOException {
        return context.getAssets().open("settings.json");
    }

    @Override
    public InputStream openJsonA96() throws IOException {
        return context.getAssets().open("90000087-A96.json");
    }

    @Override
    public InputStream openJsonA96User() throws IOException {
        return context.getAssets().open("90000087-A96_user.json");
    }

    @Override
    public InputStream openXml() throws IOException {
        return context.getAssets().open("form.xml");
    }

    @Override
    public InputStream openVariables() throws IOException {
        return context.getAssets().open("variables.json");
    }
}
