/*
 * Supplies demo device names and raw resource streams by id.
 */
package ru.gardavex.slnet.api.demo;

import java.io.InputStream;

public interface DemoResources {
    String getTypeName(long deviceId);
    String getName(long deviceId);
    InputStream openRawResource(int id);
}
