/*
 * Presenter for the login screen that builds a log file and hands it to the view for sharing, or
 * clears the logs. attachView must run before prepareLogs or clearLogs, because it injects
 * logInteractor. The file is delivered on uiScheduler.
 */
package ru.gardavex.auth;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

public class LoginPresenter extends BaseMvpPresenter<LoginView> {

    private static final String TAG = "LoginPresenter";

    private final Scheduler uiScheduler;

    @Inject
    LogInteractor logInteractor;

    private Device device;

    private static final int ID_SEND_LOGS = 1;

    LoginPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(LoginView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    void prepareLogs() {
        // Registered with the base presenter under ID_SEND_LOGS. Errors are only logged, so on
        // failure the view gets no callback.
        add(ID_SEND_LOGS, logInteractor.prepareLogs().observeOn(uiScheduler)
                .subscribe(
                        logFile -> getView().shareLogs(logFile),
                        e -> SLog.e(TAG, "[prepareLogs] error: %s", e)
                ));
    }

    void clearLogs() {
        logInteractor.clear();
    }
}
