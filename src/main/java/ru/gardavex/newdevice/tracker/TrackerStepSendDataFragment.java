/*
 * Sends the tracker registration to the server and routes the wizard to a done or error step. The
 * first view creation reads "name" and "device_phone" from the wizard and calls addTracker for the
 * current user. The result arrives on the main thread and is recorded in success and exception.
 * The wizard then advances at once if the fragment is visible, or on the next onResume through
 * pendingNext. getNext turns the recorded outcome into the following fragment, and onDestroy
 * unsubscribes from the request.
 */
package ru.gardavex.newdevice.tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.UserStore;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.newdevice.common.CommonStepErrorFragment;
import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.exception.SLConnectionException;
import ru.gardavex.slnet.api.exception.SLResponseCodeException;
import ru.gardavex.slnet.api.user.device.Tracker;
import ru.gardavex.slnet.api.user.device.TrackerData;
import ru.gardavex.wizardold.WizardFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Посылка данных маячка
 */

public class TrackerStepSendDataFragment extends WizardFragment {
    private static final String TAG = TrackerStepSendDataFragment.class.getSimpleName();
    /**
     * Skips the first character of the stored phone, the leading plus required by the add-device
     * pattern. For example, "+79161234567" is sent as "79161234567".
     */
    private static final int BEGIN_INDEX = 1;

    @Inject
    SlnetClient slnetClient;
    @Inject
    UserStore userStore;

    private Subscription subscription;
    /**
     * Written in the result callbacks and read later by getNext.
     */
    private volatile boolean success;

    private volatile Throwable exception;
    /**
     * Guards against a second request when the view is recreated for the same fragment instance.
     */
    private boolean used;
    /**
     * Set when a result arrives while the fragment is not visible; the wizard advances on resume.
     */
    private boolean pendingNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills slnetClient and userStore, which onViewCreated needs for the request.
        DIContext.getInstance().view().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_send_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (used) {
            return;
        }

        used = true;

        Long userId = userStore.getUser().getId();

        // observeOn moves both callbacks to the main thread, where isVisible and the wizard calls
        // are made.
        subscription = slnetClient.user().addTracker(userId, getTrackerData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((SLResponse response) -> {
                            success = true;
                            // Advances only while visible; otherwise the outcome stays in the
                            // fields for getNext and the wizard advances on resume.
                            if (isVisible()) {
                                getWizard().next();
                            } else {
                                pendingNext = true;
                            }
                        },
                        (Throwable throwable) -> {
                            // The throwable is kept so getNext can map it to an error step.
                            success = false;
                            exception = throwable;
                            SLog.d(TAG, throwable.getMessage());
                            if (isVisible()) {
                                getWizard().next();
                            } else {
                                pendingNext = true;
                            }
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once destroyed, neither callback runs. used stays true, so a recreated view does not
        // resend.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public WizardFragment getNext() {
        // Before any result arrives, success is false and exception is null. getErrorNext(null)
        // matches no instanceof check and yields the unexpected-error step.
        if (success) {
            return new TrackerStepDoneFragment();
        } else {
            return getErrorNext(exception);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_send_data);
        if (pendingNext) {
            // Cleared before advancing so a later resume does not advance a second time.
            pendingNext = false;
            getWizard().next();
        }
    }

    /**
     * Maps a failure to an error step. Response codes 201, 500 and 1006 end the flow, and 409
     * offers a support call. A response code outside these four, or any other throwable, gets the
     * unexpected-error message unless it is a connection failure.
     */
    protected WizardFragment getErrorNext(Throwable throwable) {
        if (throwable instanceof SLResponseCodeException) {
            int code = ((SLResponseCodeException) throwable).getCode();
            if (code == HttpURLConnection.HTTP_CREATED) {
                return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_201), CommonStepErrorFragment.NextAction.END);
            } else if (code == HttpURLConnection.HTTP_CONFLICT) {
                return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_409), CommonStepErrorFragment.NextAction.CALL_SUPPORT);
            } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_500), CommonStepErrorFragment.NextAction.END);
            } else if (code == 1006) {
                return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_1006), CommonStepErrorFragment.NextAction.END);
            }
        }

        if (throwable instanceof SLConnectionException) {
            // Pops the fragment manager's top back-stack entry before the connection-error step is
            // returned.
            getFragmentManager().popBackStack();
            return CommonStepErrorFragment.newInstance(getString(R.string.server_connect_error), CommonStepErrorFragment.NextAction.END);
        } else {
            return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_unexpected), CommonStepErrorFragment.NextAction.END);
        }
    }

    private TrackerData getTrackerData() {
        // Both values were stored by TrackerStepAddDeviceFragment.onNext.
        String name = getWizard().getString("name");
        String phone = getWizard().getString("device_phone");
        phone = phone.substring(BEGIN_INDEX);
        final Tracker tracker = new Tracker(phone, name);
        return new TrackerData(tracker);
    }

}
