/*
 * Loads one ticket by key through FeedbackInteractor and pushes it to the view on the UI
 * scheduler. The interactor is injected in attachView, so load must run only after a view is
 * attached; each emission hides the progress and shows the ticket again.
 */
package ru.gardavex.feedback;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

import rx.Scheduler;

/**
 * Loads one ticket through FeedbackInteractor (cached, then fresh) and shows it on the UI
 * scheduler.
 */
public class FeedbackPresenter extends BaseMvpPresenter<FeedbackView> {

    /**
     * Id under which the load subscription is registered with the base presenter.
     */
    private final static int ID_GET = 1;

    @Inject
    FeedbackInteractor feedbackInteractor;

    private final Scheduler uiScheduler;

    FeedbackPresenter(final Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(final FeedbackView view) {
        super.attachView(view);
        // Injection happens after super.attachView, so feedbackInteractor stays null until a view
        // is attached and an earlier load would fail.
        DIContext.getInstance().presenter().inject(this);
    }

    void load(final String key) {
        getView().showProgress();

        // The subscriber may run more than once, once for a cached ticket and again for a fresh
        // one; on error only the progress is hidden and no error state is shown.
        add(ID_GET, feedbackInteractor.getTicket(key)
                .observeOn(uiScheduler)
                .subscribe(ticket -> {
                    getView().hideProgress();
                    getView().showTicket(ticket);
                }, err -> getView().hideProgress()));
    }

}
