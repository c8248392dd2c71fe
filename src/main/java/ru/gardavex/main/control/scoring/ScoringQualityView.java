/*
 * Callbacks the scoring presenter drives: showLoading first, then hideLoading followed by either
 * showResult or showError.
 */
package ru.gardavex.main.control.scoring;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.slnet.api.device.scoring.GetScoringResponse;

public interface ScoringQualityView extends MvpView {

    void showLoading();
    void showError(Throwable e);
    void showResult(GetScoringResponse response);
    void hideLoading();

}
