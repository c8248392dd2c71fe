package ru.gardavex.feedback;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

import rx.Scheduler;

/**
 * Loads the user's tickets through FeedbackInteractor and hands each list (the cached one, then the
 * fresh one) to the view on the UI scheduler.
 */
public class FeedbackInboxPresenter extends BaseMvpPresenter<FeedbackInboxView> {

    private final static int ID_SEARCH = 1;

    @Inject
    FeedbackInteractor feedbackInteractor;

    private final Scheduler uiScheduler;

    FeedbackInboxPresenter(final Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(final FeedbackInboxView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    void load() {
        getView().showProgress();

        add(ID_SEARCH, feedbackInteractor.searchTickets()
                .observeOn(uiScheduler)
                .subscribe(tickets -> {
                    getView().hideProgress();
                    getView().showTickets(tickets);
                }, err -> {
                    getView().hideProgress();
                    getView().showError();
                }));
    }

}
