/*
 * The presenter's only work is telling the view to show the voice info screen when it is attached.
 */
package ru.gardavex.wear2.mvp.voiceinfo;

import android.content.Context;

import ru.gardavex.core.mvp.BaseMvpPresenter;

import rx.Scheduler;

class VoiceInfoPresenter extends BaseMvpPresenter<VoiceInfoView> {
    private final Context context;

    public VoiceInfoPresenter(Context context, Scheduler uiScheduler) {
        this.context = context;
    }

    @Override
    public void attachView(VoiceInfoView view) {
        super.attachView(view);
        // Runs after super.attachView so getView returns the attached view.
        getView().showVoiceInfo();
    }
}
