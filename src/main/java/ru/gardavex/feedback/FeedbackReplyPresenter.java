/*
 * Sends a text reply with optional image files to a ticket through FeedbackInteractor and reports
 * the result to the view on the UI scheduler. The interactor is injected in attachView, so reply
 * must be called only after a view is attached.
 */
package ru.gardavex.feedback;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

import rx.Scheduler;

/**
 * Sends a reply to a ticket through FeedbackInteractor and reports the outcome to the view on the
 * UI scheduler.
 */
public class FeedbackReplyPresenter extends BaseMvpPresenter<FeedbackReplyView> {

    /**
     * Id under which the reply subscription is registered with the base presenter.
     */
    private final static int ID_REPLY = 1;

    @Inject
    FeedbackInteractor feedbackInteractor;

    private final Scheduler uiScheduler;

    FeedbackReplyPresenter(final Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(final FeedbackReplyView view) {
        super.attachView(view);
        // Injection follows super.attachView, so feedbackInteractor is null before the first
        // attach.
        DIContext.getInstance().presenter().inject(this);
    }

    /**
     * The images list may be empty, as the reply screen passes; progress is shown before the
     * request starts.
     */
    void reply(final String key, final String text, final List<File> images) {
        getView().showProgress();

        // Each emitted value hides the progress and finishes with success, while an error hides it
        // and finishes with failure; both outcomes close the screen.
        add(ID_REPLY, feedbackInteractor.reply(key, text, images)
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
