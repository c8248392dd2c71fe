/*
 * Stand-in for mosby's MvpAppCompatDialogFragment (com.hannesdorfmann.mosby.mvp), which no served mosby
 * version holds. Only useragreement.UserAgreementDialogFragment uses it, with mosby3 views and
 * presenters: the presenter is created once, attached to the view in onViewCreated and detached in
 * onDestroyView, destroyed in onDestroy, like mosby3's MvpFragment.
 */
package com.hannesdorfmann.mosby.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class MvpAppCompatDialogFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends AppCompatDialogFragment implements MvpView {

    protected P presenter;

    @NonNull
    public abstract P createPresenter();

    @NonNull
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
