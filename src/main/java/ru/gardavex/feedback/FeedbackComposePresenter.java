/*
 * Sends a composed feedback through the injected FeedbackInteractor and reports back to
 * FeedbackComposeView on the scheduler given at construction. attachView must run before create,
 * because injection happens there.
 */
package ru.gardavex.feedback;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

import rx.Scheduler;

public class FeedbackComposePresenter extends BaseMvpPresenter<FeedbackComposeView> {

    /**
     * Key under which the send subscription is added.
     */
    private final static int ID_SEND = 1;

    @Inject
    FeedbackInteractor feedbackInteractor;

    private final Scheduler uiScheduler;

    FeedbackComposePresenter(final Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(final FeedbackComposeView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    void create(final String summary, final String description, final String text, final List<File> images) {
        getView().showProgress();

        // Both outcomes hide the progress first, then finish the view as success or failure.
        add(ID_SEND, feedbackInteractor.create(summary, description, text, images)
                .observeOn(uiScheduler)
                .subscribe(none -> {
                    getView().hideProgress();
                    getView().finishSuccess();
                }, err -> {
                    getView().hideProgress();
                    getView().finishFailure();
                }));
    }

}
