/*
 * Backs DemoResources with Android Resources. Each name lookup maps the three demo device ids to
 * string resources, and raw streams are opened directly.
 */
package ru.gardavex.slnet.api.demo;

import android.content.res.Resources;

import java.io.InputStream;

import ru.gardavex.slnet.R;

public class DemoResourcesImpl implements DemoResources {

    private final Resources resources;

    public DemoResourcesImpl(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getTypeName(long deviceId) {
        String name = null;

        if (deviceId == 5601155L) {
            name = resources.getString(R.string.demo_signaling);
        } else if (deviceId == 2985817L) {
            name = resources.getString(R.string.demo_module);
        } else if (deviceId == 862170013617038L) {
            name = resources.getString(R.string.demo_beacon);
        }

        return name;
    }

    @Override
    public String getName(long deviceId) {
        String name = null;

        if (deviceId == 5601155L) {
            name = resources.getString(R.string.demo_signaling_name);
        } else if (deviceId == 2985817L) {
            name = resources.getString(R.string.demo_module_name);
        } else if (deviceId == 862170013617038L) {
            name = resources.getString(R.string.demo_beacon_name);
        }

        return name;
    }

    @Override
    public InputStream openRawResource(int id) {
        return resources.openRawResource(id);
    }
}
