package ru.gardavex.wear2.mvp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * An MVP page of the watch app on the platform Fragment (the screens swap pages with
 * getFragmentManager()). The presenter is created once and attached while the page's view exists.
 */
public abstract class SLWear2MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(getMvpView());
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
