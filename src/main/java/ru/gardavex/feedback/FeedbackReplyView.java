package ru.gardavex.feedback;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Callbacks the presenter uses to drive the reply screen's progress and closing.
 */
interface FeedbackReplyView extends MvpView {
    String TAG = "FeedbackReplyView";

    void showProgress();

    void hideProgress();

    void finishSuccess();

    void finishFailure();
}
