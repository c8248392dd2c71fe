package ru.gardavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ru.gardavex.core.DemoUtil;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.di.AppComponent;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.sdk.User;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;
import ru.gardavex.util.AppUtil;

import rx.Observable;

/**
 * What a sign-in leaves stored, made through the app's own clients and stores in the steps the
 * sign-in screen takes (LoginFragment): before the app is started, as by an earlier run.
 */
final class SignIn {

    private SignIn() {
    }

    /**
     * SLID login, the slnet session for its token, then the user in UserStore.
     */
    static void account(String login, String password) {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = DIContext.getInstance().app();
        ProfileResponse profile = await(component.getSlidClient().login(login, SHAUtil.toSHA1(password), null, null));
        SLIDResponse auth = await(component.getSlnetClient().authSlid(
                new AuthData(profile.getProfile().getUserToken(), AppUtil.createAppData(app))));
        component.getUserStore().saveUser(new User(auth.getUserId(), login, SHAUtil.toSHA256(password)));
        DemoUtil.setDemoMode(app, false);
    }

    /**
     * The demo sign-in (LoginFragment.demoLogin).
     */
    static void demo() {
        Application app = RuntimeEnvironment.getApplication();
        DemoUtil.setDemoMode(app, true);
        DIContext.getInstance().app().getUserStore()
                .saveUser(new User(DemoUtil.DEMO_USER_ID, "demo", SHAUtil.toSHA256("demo")));
    }

    /**
     * The first item, letting the main looper run while the call is on its way (results are
     * observed on the main thread).
     */
    private static <T> T await(Observable<T> observable) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.first().subscribe(result::set, error::set);
        for (int i = 0; i < 200 && result.get() == null && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (error.get() != null) {
            throw new IllegalStateException(error.get());
        }
        if (result.get() == null) {
            throw new IllegalStateException("no answer");
        }
        return result.get();
    }
}
