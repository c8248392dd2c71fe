package ru.gardavex.wear2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.gardavex.standin.StandInServer;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.mvp.splash.SplashActivity;

/**
 * Starts the second watch app as its launcher would: SLWear2Application, then SplashActivity (which
 * the manifest does not list as a launcher: the phone app's is the only one), against the server
 * stand-in on 127.0.0.1; follows the screens it opens, prints the visible screen's texts and writes a
 * screenshot (system property start.screenshot, else target/wear2-start.png). Not part of the normal
 * run (the name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLWear2Application.class, shadows = ShadowWearable.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Wear2StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            SLWear2Application app = (SLWear2Application) RuntimeEnvironment.getApplication();
            app.onServerChanged(server.url(), server.url());

            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // the splash opens the next screen itself; follow the screens as the system would
            Intent next;
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getComponentName().flattenToShortString()
                    + " " + root.getWidth() + "x" + root.getHeight());
            dump(root, "");
            String png = System.getProperty("start.screenshot", new File("target", "wear2-start.png").getPath());
            new File(png).getAbsoluteFile().getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + png);
        } finally {
            server.stop();
        }
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
