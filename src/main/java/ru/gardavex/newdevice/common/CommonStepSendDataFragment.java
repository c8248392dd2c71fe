/*
 * Sends the device collected by earlier wizard steps to the server once, then moves the wizard to
 * a done step or to an error step chosen by the subclass. onViewCreated reads "name",
 * "device_phone", "type", "imei" and "pin" from the wizard store and the user id from the injected
 * UserStore. It calls addTracker for type "tracker" and addDevice for any other type. Results
 * arrive on the main thread and set success or exception; if the fragment is hidden at that
 * moment, pendingNext defers the advance to onResume. getNext then picks the following step from
 * those two fields.
 */
package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.UserStore;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.user.device.NewDeviceData;
import ru.gardavex.slnet.api.user.device.Tracker;
import ru.gardavex.slnet.api.user.device.TrackerData;
import ru.gardavex.wizardold.WizardFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class CommonStepSendDataFragment extends WizardFragment {

    private static final String TAG = "CommonStepSendDataFragment";

    @Inject
    UserStore userStore;

    @Inject
    SlnetClient slnetClient;

    /**
     * The request is started once per fragment instance. A recreated view does not send it again.
     */
    private boolean used;
    private Subscription subscription;
    /**
     * Set when a result arrives while the fragment is not visible; the wizard advances on resume.
     */
    private boolean pendingNext;
    /**
     * Read by getNext: success leads to the done step; otherwise exception is handed to
     * getErrorNext.
     */
    private volatile boolean success;
    private volatile Throwable exception;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DIContext.getInstance().view().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_send_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prevents a second request when the view is recreated for the same fragment instance.
        if (used) return;
        used = true;

        Long userId = userStore.getUser().getId();
        String name = getWizard().getString("name");
        String phone = getWizard().getString("device_phone");
        String type = getWizard().getString("type");
        String imei = getWizard().getString("imei");
        Integer pin = getWizard().getInteger("pin");

        getSupportActivity().setSupportProgressBarIndeterminateVisibility(true);

        // A missing type cannot be sent, so it becomes an IllegalArgumentException that
        // getErrorNext receives. The wizard advances here only if the fragment is visible.
        if (type == null) {

            success = false;
            exception = new IllegalArgumentException("Unexpected type: " + type + ", for userId: " + userId);
            if (isVisible()) {
                getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                getWizard().next();
            }
            return;
        }
        if ("tracker".equals(type)) {

            // Drops the first character of the stored number; for example, "+12345678" is sent as
            // "12345678".
            phone = phone.substring(1);

            TrackerData t = new TrackerData(new Tracker(phone, name));
            SLog.d(TAG, "[addTracker] userId: %s, data: %s", userId, t);

            // observeOn delivers both callbacks on the main thread, where the progress bar and the
            // wizard are updated.
            subscription = slnetClient.user().addTracker(userId, t)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        SLog.d(TAG, "[addTracker] completed");
                        success = true;
                        if (isVisible()) {
                            getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                            getWizard().next();
                        } else {
                            pendingNext = true;
                        }
                    }, exception -> {
                        SLog.e(TAG, exception, "[addTracker] failed: %s", exception);
                        success = false;
                        // The this. prefix is needed because the lambda parameter named exception
                        // hides the field.
                        this.exception = exception;
                        if (isVisible()) {
                            getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                            getWizard().next();
                        } else {
                            pendingNext = true;
                        }
                    });
        } else {
            // Every non-tracker type sends all five values, including imei and pin, which are null
            // if no earlier step stored them.
            NewDeviceData data = new NewDeviceData(name, phone, type, imei, pin);
            SLog.d(TAG, "[addDevice] userId: %s, data: %s", userId, data);
            subscription = slnetClient.user().addDevice(userId, data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        SLog.d(TAG, "[addDevice] completed");
                        success = true;
                        if (isVisible()) {
                            getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                            getWizard().next();
                        } else {
                            pendingNext = true;
                        }
                    }, exception -> {
                        SLog.e(TAG, exception, "[addDevice] failed: %s", exception);
                        success = false;
                        this.exception = exception;
                        if (isVisible()) {
                            getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                            getWizard().next();
                        } else {
                            pendingNext = true;
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the deferred result once; the flag is cleared before next(), so a later resume
        // does not advance again.
        if (pendingNext) {
            pendingNext = false;
            getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
            getWizard().next();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops the result callbacks from touching the wizard after the step is
        // destroyed.
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public WizardFragment getNext() {
        // Before any result arrives, success is false and exception is null, so getErrorNext can
        // receive null.
        if (success) {
            return new CommonStepDoneFragment();
        } else {
            return getErrorNext(exception);
        }
    }

    /**
     * Subclasses map a failure, which may be null, to the step shown next.
     */
    protected abstract WizardFragment getErrorNext(Throwable exception);

}
