package ru.gardavex.wear;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ru.gardavex.standin.WearLink;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the first watch app: mvn -B -Pstart test -Dtest=WearStartApp [-Dwear.start=pin|nophone]. Not part
 * of the normal run (the name does not end in Test). Robolectric creates WearApplication; the watch link
 * stand-in (WearLink) joins the watch to a phone-side peer (WatchHost.Phone) unless wear.start=nophone;
 * wear.start=pin makes the phone ask for the PIN 1234. Then StartActivity starts as the launcher starts it,
 * and each screen it opens is started in turn. Prints the texts of the screen in front and saves its PNG
 * (start.screenshot, else target/wear-start.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class, qualifiers = "w240dp-h240dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearStartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mode = System.getProperty("wear.start", "");
        WatchHost.installLink();
        WatchHost.Phone phone = new WatchHost.Phone(app);
        if ("nophone".equals(mode)) {
            WearLink.setOnline(WearDataLayer.SIDE_PHONE, false);
        } else if ("pin".equals(mode)) {
            phone.requirePin("1234");
        }
        WatchHost.startSession();

        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        WatchHost.settle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("== started " + next.getComponent().getShortClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
            WatchHost.settle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getComponentName().flattenToShortString()
                + " " + root.getWidth() + "x" + root.getHeight() + ", link: " + WearLink.sent().size() + " messages");
        print(root);
        String png = System.getProperty("start.screenshot", "target/wear-start.png");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + png);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
