/*
 * Callbacks the presenter drives: progress around a send, then a success or failure finish.
 */
package ru.gardavex.feedback;

import com.hannesdorfmann.mosby3.mvp.MvpView;

interface FeedbackComposeView extends MvpView {
    String TAG = "FeedbackComposeView";

    void showProgress();

    void hideProgress();

    void finishSuccess();

    void finishFailure();
}
