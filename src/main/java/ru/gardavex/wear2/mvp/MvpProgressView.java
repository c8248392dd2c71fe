/*
 * Mosby view contract that adds calls to show and hide a progress indicator.
 */
package ru.gardavex.wear2.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MvpProgressView extends MvpView {
    void showProgress();

    void hideProgress();
}
