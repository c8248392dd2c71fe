package ru.gardavex.app;

/**
 * The phone app as the tests and the start run it: Robolectric creates this class in place of the
 * manifest's SLApplication (it looks for "Test" before the application class's name). Before the
 * app's onCreate it does the host's part that Android does when it binds an application: it points
 * java.io.tmpdir at the app's cache folder (where the logs file is written and from where
 * CommonFileProvider shares it).
 */
public class TestSLApplication extends SLApplication {

    @Override
    public void onCreate() {
        System.setProperty("java.io.tmpdir", getCacheDir().getAbsolutePath());
        super.onCreate();
    }
}
