package ru.gardavex.feedback;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.sdk.feedback.domain.model.Ticket;

/**
 * Callbacks the presenter uses to show one ticket with its comments and attachments.
 */
interface FeedbackView extends MvpView {
    String TAG = "FeedbackView";

    void showProgress();

    void hideProgress();

    void showTicket(Ticket ticket);
}
