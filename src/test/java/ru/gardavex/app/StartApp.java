package ru.gardavex.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.standin.StandInServer;

/**
 * Starts the phone app: mvn -B -Pstart test [-Dstart.as=user|demo]. Not part of the normal run
 * (the name does not end in Test). Robolectric has created the manifest's SLApplication; the server
 * stand-in is started and set as the app's server (as the select-server screen does), then the
 * launcher activity is started the way the launcher does. Prints the texts of the screen in front
 * and saves its PNG (start.screenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        String url = server.url();
        System.out.println("== stand-in " + url);
        ((SelectServerFragment.Listener) RuntimeEnvironment.getApplication()).onServerChanged(url, url);

        // start.as: "user" starts signed in to the stand-in's account, "demo" in demo mode, anything
        // else with no user stored.
        String as = System.getProperty("start.as", "");
        if ("user".equals(as)) {
            SignIn.account(StandInServer.TEST_LOGIN, StandInServer.TEST_PASSWORD);
        } else if ("demo".equals(as)) {
            SignIn.demo();
        }

        Activity activity = Launcher.launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getComponentName().flattenToShortString()
                + " " + root.getWidth() + "x" + root.getHeight());
        for (String text : Launcher.texts(root)) {
            System.out.println(text);
        }
        String png = System.getProperty("start.screenshot");
        if (png != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + png);
        }
    }
}
