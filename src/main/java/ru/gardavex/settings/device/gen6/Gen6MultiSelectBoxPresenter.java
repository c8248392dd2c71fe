package ru.gardavex.settings.device.gen6;

import ru.gardavex.di.DIContext;

import rx.Scheduler;

/**
 * Loads the device settings for one multi-select field; the field's value is a bit mask.
 */
public class Gen6MultiSelectBoxPresenter extends Gen6AbstractPresenter<Gen6AbstractView> {

    private static final String TAG = "Gen6MultiSelectBoxPresenter";

    Gen6MultiSelectBoxPresenter(long deviceId, Scheduler uiScheduler) {
        super(deviceId, uiScheduler);
    }

    @Override
    public void attachView(Gen6AbstractView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    @Override
    protected String tag() {
        return TAG;
    }
}
