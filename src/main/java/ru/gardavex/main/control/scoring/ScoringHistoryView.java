/*
 * Callbacks a scoring history presenter drives: loading shown, then hidden before each result or
 * error is delivered.
 */
package ru.gardavex.main.control.scoring;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.slnet.api.device.scoring.GetDrivingHistoryResponse;

public interface ScoringHistoryView extends MvpView {
    void showLoading();

    void hideLoading();

    void showResult(GetDrivingHistoryResponse response);

    void showError(Throwable error);
}
