package ru.gardavex.feedback;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.sdk.feedback.domain.model.Ticket;

/**
 * Callbacks the presenter uses to show the user's tickets.
 */
interface FeedbackInboxView extends MvpView {
    String TAG = "FeedbackInboxView";

    void showProgress();

    void hideProgress();

    void showTickets(List<Ticket> tickets);

    void showError();
}
