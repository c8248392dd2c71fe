/*
 * Gives a preference screen a mosby presenter. Each lifecycle callback first runs the framework's
 * handling and then forwards to one lazily built FragmentMvpDelegate, which works with the
 * presenter through createPresenter, setPresenter and getMvpView. Subclasses supply
 * createPresenter and read getPresenter once the delegate has set it.
 */
package ru.gardavex.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

/**
 * A PreferenceFragment that is a mosby view: like MvpFragment, it forwards its lifecycle to a
 * FragmentMvpDelegate, which creates the presenter (createPresenter) and attaches this view.
 */
public abstract class MvpPreferenceFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends PreferenceFragment implements MvpDelegateCallback<V, P>, MvpView {

    /**
     * Built on first use by getMvpDelegate, so whichever lifecycle callback runs first creates it.
     */
    protected FragmentMvpDelegate<V, P> mvpDelegate;
    /**
     * Written only by setPresenter, so getPresenter returns null until the delegate has called it.
     */
    protected P presenter;

    @NonNull
    public abstract P createPresenter();

    @NonNull
    protected FragmentMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            // The two true flags ask mosby to keep the presenter across configuration changes and
            // while this fragment sits on the back stack.
            mvpDelegate = new FragmentMvpDelegateImpl<>(this, this, true, true);
        }
        return mvpDelegate;
    }

    @NonNull
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        // The cast holds only when the concrete subclass implements V itself, as
        // AutostartSettingsFragment implements AutostartSettingsView.
        return (V) this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each callback calls super before the delegate, so the delegate sees the fragment already
        // in its new state. A subclass that calls super.onViewCreated first can use the presenter
        // after it.
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }
}
