/*
 * Gen6 forms presenter that supplies its log tag and, on every attachView, has the presenter DI
 * component fill its injected fields, including the settingsInteractor that loadSettings needs.
 */
package ru.gardavex.settings.device.gen6;

import ru.gardavex.di.DIContext;

import rx.Scheduler;

public class Gen6FormsPresenter extends Gen6AbstractPresenter<Gen6FormsView> {

    private static final String TAG = "Gen6FormsPresenter";

    @Override
    protected String tag() { return TAG; }

    Gen6FormsPresenter(long deviceId, Scheduler uiScheduler) {
        super(deviceId, uiScheduler);
    }

    @Override
    public void attachView(Gen6FormsView view) {
        super.attachView(view);

        DIContext.getInstance().presenter().inject(this);
    }
}
