/*
 * Base MVP activity that applies the app's default theme before creation unless a subclass opts
 * out. It supplies a plain presenter when none is overridden.
 */
package ru.gardavex.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.util.ThemeUtil;

public class ThemeActivity<V extends MvpView, T extends MvpPresenter<V>> extends
        MvpActivity<V, T> {

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from resources
        // in any subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, so it is in place before any views are
        // inflated.
        if (!hasOwnTheme()) {
            ThemeUtil.setUpDefaultTheme(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses return true when they set their own theme, which skips the default one.
     */
    protected boolean hasOwnTheme() {
        return false;
    }

    @NonNull
    @Override
    public T createPresenter() {
        // The cast is unchecked. It holds only when T is MvpBasePresenter<V> or a supertype of it;
        // otherwise subclasses must override this method.
        return (T) new MvpBasePresenter<V>();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // This requires a support action bar. Without one, getSupportActionBar() returns null and
        // this line throws.
        getSupportActionBar().setTitle(title);
    }
}
