/*
 * Shows six control buttons on two swipeable pages, ties them to the current device's control
 * list, mirrors the device state on them, and turns long taps into commands sent through
 * CmdService. The constructor inflates the pages, initUI wires every button to this presenter, and
 * init reads DeviceStore and CmdStore to bind ids and icons and then either marks a running
 * command or applies the device state. As a BroadcastReceiver it re-runs init on command-service
 * broadcasts. While one button reports progress above zero, the others are disabled. Pending
 * Picasso targets are kept in a shared list that cancelRequests empties.
 */
package ru.gardavex.main.control.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.app.SLResources;
import ru.gardavex.app.service.cmd.CmdService;
import ru.gardavex.app.service.cmd.CmdSmsFactory;
import ru.gardavex.app.service.cmd.CmdStore;
import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.controls.GetControlDescriptionsResponse;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.dialog.AccidentalPressingDialogFragment;
import ru.gardavex.dialog.CmdFailureDialogFragment;
import ru.gardavex.dialog.DemoModeErrorDialogFragment;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.ui.ControlButton;
import ru.gardavex.util.AccidentalPressingUtil;
import ru.gardavex.util.BoolUtil;
import ru.gardavex.util.ThemeUtil;
import ru.gardavex.util.TrackingUtil;

/**
 * Acts as the long-tap, tap and progress listener of every button, and as a receiver for command
 * status broadcasts that must be registered elsewhere.
 */
public class CarActionPresenter extends BroadcastReceiver implements ControlButton.OnLongTapListener,
        ControlButton.OnProgressUpdateListener, ControlButton.OnTapListener {

    private final static String TAG = CarActionPresenter.class.getSimpleName();

    /**
     * Taken from the fragment passed to the constructor and used as the Context for settings,
     * resources, dialogs and commands; it stays null when that fragment is null.
     */
    private FragmentActivity activity;
    /**
     * Holds the outer fragment when the given fragment is nested, otherwise the given fragment
     * itself.
     */
    private Fragment parentFragment;
    private FragmentManager fragmentManager;
    private ControlButton leftOne;
    private ControlButton centerOne;
    private ControlButton rightOne;
    private ControlButton leftTwo;
    private ControlButton centerTwo;
    private ControlButton rightTwo;
    /**
     * Order matters: initControls binds the i-th device control to the i-th entry, so page one's
     * buttons take controls 0 to 2 and page two's take 3 to 5.
     */
    private ControlButton[] controlButtons;
    /**
     * Optional; it only mirrors button progress once setProgressBar has been called.
     */
    private ProgressBar progressBar;
    private volatile boolean inAction;

    /**
     * root must contain the pager and the circle indicator views. The pages are inflated before
     * initUI, and initUI runs before init, because init relies on the controlButtons array that
     * initUI builds.
     */
    public CarActionPresenter(Fragment parentFragment, FragmentManager fragmentManager, LinearLayout root) {
        this.parentFragment = (parentFragment != null && parentFragment.getParentFragment() != null) ? parentFragment.getParentFragment() : parentFragment;
        if(parentFragment != null) {
            activity = parentFragment.getActivity();
        }
        this.fragmentManager = fragmentManager;

        ViewPager viewPager = (ViewPager) root.findViewById(R.id.car_action_pager);

        // Inflated without attaching, so the pager adapter is the one that adds each page to the
        // pager.
        View pageOne = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_one2, viewPager, false);
        View pageTwo = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_two2, viewPager, false);

        CarActionPagerAdapter adapter = new CarActionPagerAdapter(asList(pageOne, pageTwo));
        viewPager.setAdapter(adapter);

        CirclePageIndicator titleIndicator = (CirclePageIndicator)root.findViewById(R.id.car_action_circle);
        titleIndicator.setViewPager(viewPager);

        initUI(pageOne, pageTwo);
        init();
    }

    /**
     * Holds Picasso targets whose loads are still pending; Picasso keeps targets only weakly, so
     * this list keeps them alive and lets cancelRequests find them.
     */
    private List<Target> targets = new ArrayList<>();


    /**
     * Looks up the six buttons, gives each one on, off and pressed backgrounds from the theme by
     * its left, center or right position, starts it in the off state, and registers this presenter
     * for progress, long-tap and tap events.
     */
    private void initUI(View pageOne, View pageTwo) {
        leftOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_left_one);
        centerOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_center_one);
        rightOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_right_one);
        leftTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_left_two);
        centerTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_center_two);
        rightTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_right_two);
        // This array is the lookup table used by every per-control helper below.
        controlButtons = new ControlButton[]{leftOne, centerOne, rightOne, leftTwo, centerTwo, rightTwo};

        leftOne.setBackgroundOn(ThemeUtil.getResId(activity, R.attr.carControlBtnLeftOn));
        leftOne.setBackgroundOff(ThemeUtil.getResId(activity, R.attr.carControlBtnLeftOff));
        leftOne.setShadow(ThemeUtil.getResId(activity, R.attr.carControlBtnLeftPressed));
        leftOne.setOn(false);
        leftOne.setOnProgressUpdateListener(this);
        leftOne.setOnLongTapListener(this);
        leftOne.setOnTapListener(this);

        centerOne.setBackgroundOn(ThemeUtil.getResId(activity, R.attr.carControlBtnCentralOn));
        centerOne.setBackgroundOff(ThemeUtil.getResId(activity, R.attr.carControlBtnCentralOff));
        centerOne.setShadow(ThemeUtil.getResId(activity, R.attr.carControlBtnCentralPressed));
        centerOne.setOn(false);
        centerOne.setOnProgressUpdateListener(this);
        centerOne.setOnLongTapListener(this);
        centerOne.setOnTapListener(this);


        rightOne.setBackgroundOn(ThemeUtil.getResId(activity, R.attr.carControlBtnRightOn));
        rightOne.setBackgroundOff(ThemeUtil.getResId(activity, R.attr.carControlBtnRightOff));
        rightOne.setShadow(ThemeUtil.getResId(activity, R.attr.carControlBtnRightPressed));
        rightOne.setOn(false);
        rightOne.setOnProgressUpdateListener(this);
        rightOne.setOnLongTapListener(this);
        rightOne.setOnTapListener(this);

        leftTwo.setBackgroundOn(ThemeUtil.getResId(activity, R.attr.carControlBtnLeftOn));
        leftTwo.setBackgroundOff(ThemeUtil.getResId(activity, R.attr.carControlBtnLeftOff));
        leftTwo.setShadow(ThemeUtil.getResId(activity, R.attr.carControlBtnLeftPressed));
        leftTwo.setOn(false);
        leftTwo.setOnProgressUpdateListener(this);
        leftTwo.setOnLongTapListener(this);
        leftTwo.setOnTapListener(this);

        centerTwo.setBackgroundOn(ThemeUtil.getResId(activity, R.attr.carControlBtnCentralOn));
        centerTwo.setBackgroundOff(ThemeUtil.getResId(activity, R.attr.carControlBtnCentralOff));
        centerTwo.setShadow(ThemeUtil.getResId(activity, R.attr.carControlBtnCentralPressed));
        centerTwo.setOn(false);
        centerTwo.setOnProgressUpdateListener(this);
        centerTwo.setOnLongTapListener(this);
        centerTwo.setOnTapListener(this);


        rightTwo.setBackgroundOn(ThemeUtil.getResId(activity, R.attr.carControlBtnRightOn));
        rightTwo.setBackgroundOff(ThemeUtil.getResId(activity, R.attr.carControlBtnRightOff));
        rightTwo.setShadow(ThemeUtil.getResId(activity, R.attr.carControlBtnRightPressed));
        rightTwo.setOn(false);
        rightTwo.setOnProgressUpdateListener(this);
        rightTwo.setOnLongTapListener(this);
        rightTwo.setOnTapListener(this);

    }

    /**
     * Cancels API calls tagged with this presenter and every pending image load, then empties the
     * list so no stale targets remain.
     */
    public void cancelRequests() {
        StarLineAPI.cancelAll(this);
        for(Target target : targets) {
            Picasso.with(activity).cancelRequest(target);
        }
        targets.clear();
    }

    /**
     * On success the URL is saved to settings before the subclass callback runs. A null result or
     * a null URL does nothing, and the subclass is not called. Failures go to SLExceptionHandler.
     */
    public abstract class UrlCallback implements Callback<GetControlDescriptionsResponse> {
        @Override
        public void onSuccess(GetControlDescriptionsResponse result) {
            if(result != null && result.getUrl() != null) {
                SettingsManager.saveBaseUrl(activity, result.getUrl());
                onSuccess(result.getUrl());
            }
        }

        @Override
        public void onFailure(SLException exception) {
            SLExceptionHandler.handle(exception, activity);
        }

        /**
         * Receives only a non-null URL, and only after it has been stored.
         */
        protected abstract void onSuccess(String url);
    }


    /**
     * Rebuilds the whole panel. It binds the controls when a device is known, then either shows
     * the running command or, when no command is running, reports any failed command and applies
     * the device state.
     */
    public void init() {
        Device device = DeviceStore.getInstance().getDevice();

        if(device != null) {
            List<DeviceInfo.Control> controls = getControls(device);
            initControls(controls);
        } else {
            TrackingUtil.trackDeviceWarning("CarActionPresenter", "Device is NULL");
        }

        // A running command takes precedence: initState is skipped so the buttons stay disabled
        // and the active one stays animated.
        if (CmdStore.isCmdRunning(activity)) {
            Log.i(TAG, "Cmd running");
            DeviceInfo.Control control = CmdStore.getCmdControl(activity);
            showRunning(control);
        } else {
            if (CmdStore.isCmdFailed(activity)) {
                Log.i(TAG, "Cmd failed");
                DeviceInfo.Control control = CmdStore.getCmdControl(activity);
                DeviceState deviceState = DeviceStore.getInstance().getDeviceState();

                // The SMS text is built from the failed control and the current state and is
                // passed to the failure dialog.
                String sms = CmdSmsFactory.createSms(control, deviceState);
                CmdFailureDialogFragment.show(fragmentManager, CmdFailureDialogFragment.FailureType.RUNTIME, sms);
                // Clearing the flag keeps the failure dialog from appearing again on the next
                // init, for example after the next broadcast.
                CmdStore.setCmdFailed(activity, false);
            }

            initState(device);
        }
    }

    /**
     * Binds by position only. With 8 controls just the first 6 reach a button. With 4 controls,
     * leftTwo, centerTwo and rightTwo keep whatever id and icons they already had. A null or empty
     * list only logs a tracking warning.
     */
    private void initControls(List<DeviceInfo.Control> controls) {

        if(controls == null || controls.size() == 0) {
            TrackingUtil.trackDeviceWarning("CarActionPresenter", "Controls is NULL or empty");
        } else {
            for (int i = 0; i < controls.size() && i < controlButtons.length; i++) {
                DeviceInfo.Control control = controls.get(i);
                ControlButton controlButton = controlButtons[i];
                controlButton.setControlId(control.getId());
                controlButton.setIconOn(SLResources.getInstance().findIconOn(activity, control));
                controlButton.setIconOff(SLResources.getInstance().findIconOff(activity, control));
            }
        }
    }

    /**
     * offlessHijack is always false on this path, so the hijack button's enabled state depends
     * only on the hijack flag.
     */
    private void initState(Device device) {
        if (device != null) {
            boolean offlessHijack = false;
            Log.i(TAG, "Init state");
            initState(device.getState(), offlessHijack);

        }
    }

    /**
     * Converts each state flag with BoolUtil and sets the on state of every button bound to the
     * matching control. Controls with no bound button are skipped silently. Both IGN_START and
     * IGN_STOP show the ignition flag, while one-shot controls such as CALL, REBOOT, PANIC and
     * GET_BALANCE are always shown off.
     */
    private void initState(DeviceState state, boolean offlessHijack) {
        if (state != null) {
            online = BoolUtil.getValue(state.getOnline());
            boolean ign = BoolUtil.getValue(state.getIgn());
            boolean arm = BoolUtil.getValue(state.getArm());
            boolean poke = BoolUtil.getValue(state.getPoke());
            boolean hijack = BoolUtil.getValue(state.getHijack());
            boolean out = BoolUtil.getValue(state.getOut());
            boolean valet = BoolUtil.getValue(state.getValet());
            boolean webasto = BoolUtil.getValue(state.getWebasto());
            boolean hFree = BoolUtil.getValue(state.getHFree());
            boolean disarmTrunk = BoolUtil.getValue(state.getDisarmTrunk());
            boolean lock = BoolUtil.getValue(state.getLock());
            boolean shockBPass = BoolUtil.getValue(state.getShockBPass());
            boolean addSensBPass = BoolUtil.getValue(state.getAddShockBPass());
            boolean tiltBPass = BoolUtil.getValue(state.getTiltBPass());

            setControlButtonOn(DeviceInfo.Control.IGN, ign);
            setControlButtonOn(DeviceInfo.Control.ARM, arm);
            setControlButtonOn(DeviceInfo.Control.POKE, poke);
            setControlButtonOn(DeviceInfo.Control.HIJACK, hijack);
            setControlButtonOn(DeviceInfo.Control.OUT, out);
            setControlButtonOn(DeviceInfo.Control.CALL, false);
            setControlButtonOn(DeviceInfo.Control.VALET, valet);
            setControlButtonOn(DeviceInfo.Control.REBOOT, false);
            setControlButtonOn(DeviceInfo.Control.ARM_STOP, false);
            setControlButtonOn(DeviceInfo.Control.ARM_START, false);
            setControlButtonOn(DeviceInfo.Control.SHOCK_BPASS, shockBPass);
            setControlButtonOn(DeviceInfo.Control.ADD_SENS_BPASS, addSensBPass);
            setControlButtonOn(DeviceInfo.Control.TILT_BPASS, tiltBPass);
            setControlButtonOn(DeviceInfo.Control.IGN_STOP, ign);
            setControlButtonOn(DeviceInfo.Control.IGN_START, ign);
            setControlButtonOn(DeviceInfo.Control.WEBASTO, webasto);
            setControlButtonOn(DeviceInfo.Control.GSM_CONTROL, false);
            setControlButtonOn(DeviceInfo.Control.H_FREE, hFree);
            setControlButtonOn(DeviceInfo.Control.DISARM_TRUNK, false);
            setControlButtonOn(DeviceInfo.Control.PANIC, false);
            setControlButtonOn(DeviceInfo.Control.GET_BALANCE, false);
            setControlButtonOn(DeviceInfo.Control.LOCK, lock);

            // The blanket enable and unshadow must come first, because the start/stop pairs below
            // override it. Example: with arm true, ARM_START becomes disabled and shadowed and
            // ARM_STOP becomes enabled and unshadowed. With ign false, IGN_START is enabled and
            // IGN_STOP is disabled and shadowed.
            if (!hijack && !valet) {
                enableControlButtons();

                unshadowControlButtons();

                setControlButtonEnabled(DeviceInfo.Control.ARM_START, !arm);
                setControlButtonShadowVisible(DeviceInfo.Control.ARM_START, arm);
                setControlButtonEnabled(DeviceInfo.Control.ARM_STOP, arm);
                setControlButtonShadowVisible(DeviceInfo.Control.ARM_STOP, !arm);

                setControlButtonEnabled(DeviceInfo.Control.IGN_START, !ign);
                setControlButtonShadowVisible(DeviceInfo.Control.IGN_START, ign);
                setControlButtonEnabled(DeviceInfo.Control.IGN_STOP, ign);
                setControlButtonShadowVisible(DeviceInfo.Control.IGN_STOP, !ign);

            } else {
                // In hijack or service mode only the active mode button and the call button stay usable
                disableControlButtons();
                shadowControlButtons();

                // With offlessHijack false this reduces to enabled = hijack and shadowed =
                // !hijack.
                setControlButtonEnabled(DeviceInfo.Control.HIJACK, hijack && !offlessHijack);
                setControlButtonShadowVisible(DeviceInfo.Control.HIJACK, !hijack || offlessHijack);

                setControlButtonEnabled(DeviceInfo.Control.VALET, valet);
                setControlButtonShadowVisible(DeviceInfo.Control.VALET, !valet);
                setControlButtonEnabled(DeviceInfo.Control.CALL, true);
                setControlButtonShadowVisible(DeviceInfo.Control.CALL, false);

            }

        }
    }

    /**
     * May be left unset; onProgressUpdate checks for null.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }


    /**
     * Copies the button's progress to the bar. Outside hijack and service mode, any progress above
     * zero disables every other button, and progress back at zero re-derives all enabled and
     * shadow states from the stored device. In those two modes initState has already locked the
     * panel, so this step is skipped.
     */
    @Override
    public void onProgressUpdate(ControlButton button, int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        if (!isHijackMode(button) && !isServiceMode(button)) {
            if (progress > 0) {
                disableControlButtonsExcept(button);
            } else {
                initState(DeviceStore.getInstance().getDevice());
            }
        }
    }

    /**
     * Decided from the button's own on state, not from DeviceStore: true only for a VALET-bound
     * button that is currently on.
     */
    private boolean isServiceMode(ControlButton button) {
        return button.getControlId() == DeviceInfo.Control.VALET.getId() && button.isOn();
    }

    /**
     * True only for a HIJACK-bound button that is currently on, judged from the button's own
     * state.
     */
    private boolean isHijackMode(ControlButton button) {
        return button.getControlId() == DeviceInfo.Control.HIJACK.getId() && button.isOn();
    }

    /**
     * Returns true only when the accidental-press notice is shown. The flag is cleared right
     * after, so the notice appears once and later taps return false. fromUser is not consulted.
     */
    @Override
    public boolean onTap(ControlButton button, boolean fromUser) {
        boolean handled = false;
        if (AccidentalPressingUtil.shouldNotify(activity)) {
            AccidentalPressingDialogFragment
                    .newInstance()
                    .showAllowingStateLoss(activity.getSupportFragmentManager(), AccidentalPressingDialogFragment.TAG);
            AccidentalPressingUtil.setShouldNotify(activity, false);

            handled = true;
        }
        return handled;
    }

    /**
     * Maps the button's id back to a control. CALL dials the device and sends no command, UNKNOWN
     * shows a failure dialog, HIJACK goes through doHijack's confirmation path, and every other
     * control is sent at once.
     */
    @Override
    public void onLongTap(ControlButton button, boolean fromUser) {

        DeviceInfo.Control control = DeviceInfo.Control.find(button.getControlId());
        if (control == DeviceInfo.Control.CALL) {
            doCall();
        } else
        if (control == DeviceInfo.Control.UNKNOWN) {
            CmdFailureDialogFragment.show(fragmentManager, CmdFailureDialogFragment.FailureType.UNKNOWN_CMD);
        } else
        switch (control) {
            case HIJACK:
                doHijack(control);

                break;
            default:
                performControlAction(control);
        }

    }


    /**
     * The four status actions only trigger init, which reads the new status from CmdStore. A
     * rejection also shows a dialog with the service's message and an SMS text built for the
     * rejected control, clears the failed flag, and then rebuilds. Other actions are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            case "ru.gardavex.app.service.cmd.ACTION_CMD_RUNNING":
                init();
                break;
            case "ru.gardavex.app.service.cmd.ACTION_CMD_COMPLETED":
                init();
                break;
            case "ru.gardavex.app.service.cmd.ACTION_CMD_FAILED":
                init();
                break;
            case "ru.gardavex.app.service.cmd.ACTION_CMD_CANCELED":
                init();
                break;
            case "ru.gardavex.app.service.cmd.ACTION_CMD_REJECTED": {
                DeviceInfo.Control control = (DeviceInfo.Control) intent.getSerializableExtra("ru.gardavex.app.service.cmd.extra.CONTROL");
                String msg = intent.getStringExtra("ru.gardavex.app.service.cmd.extra.MSG");

                DeviceState deviceState = DeviceStore.getInstance().getDeviceState();
                String sms = CmdSmsFactory.createSms(control, deviceState);

                String errorTitle = activity.getResources().getString(R.string.cmd_rejected);
                CmdFailureDialogFragment.show(fragmentManager, errorTitle, msg, sms);

                CmdStore.setCmdFailed(activity, false);
                init();
                break;
            }


        }
    }

    /**
     * True only when the stored hijack value equals 1; a null state or a null value yields false.
     * Example: a value of 0 or 2 gives false.
     */
    public boolean isHijacked() {
        boolean hijack = false;
        DeviceState state = DeviceStore.getInstance().getDeviceState();
        if (state != null) {
            Integer value = state.getHijack() == null ? 0 : state.getHijack();
            hijack = value == 1;
        }
        return hijack;
    }

    /**
     * When already hijacked, demo mode sends the command straight away, while normal mode only
     * shows an information dialog and sends nothing. When not hijacked, a confirmation dialog
     * appears and HIJACK is sent only if the user presses OK.
     */
    private void doHijack(DeviceInfo.Control control) {
        boolean isHijacked = isHijacked();
        if (isHijacked) {
            if (DemoUtil.isDemoMode(activity)) {
                performControlAction(control);
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.arb_on_attention).setMessage(R.string.arb_off_dialog_message)
                        .setPositiveButton(R.string.close, null).create().show();
            }
        } else {

            ArbDialogFragment dialogFragment = ArbOnDialogFragment.newInstance();
            dialogFragment.setListener(new ArbDialogFragment.Listener() {
                @Override
                public void onOK() {
                    performControlAction(DeviceInfo.Control.HIJACK);
                }
            });

            dialogFragment.show(fragmentManager, dialogFragment.getTagName());

        }
    }

    /**
     * Public entry point; it hands the activity and the control to CmdService.
     */
    public void performControlAction(DeviceInfo.Control control) {
        CmdService.performCmd(activity, control);
    }


    /**
     * Disables every button and animates the one bound to the running control. If no button has
     * that id, the buttons are only disabled.
     */
    private void showRunning(DeviceInfo.Control control) {
        Log.i(TAG, "Cmd: showRunning");
        disableControlButtons();
        ControlButton controlButton = findControlButton(control);
        if (controlButton != null) {
            Log.i(TAG, "Cmd: " + control + ": animated");
            controlButton.setAnimated();
        }
    }


    /**
     * In demo mode this shows an error dialog instead of dialing. Otherwise it opens the number
     * with ACTION_VIEW and a tel URI, adding a plus sign before it: a stored tel of 12345 becomes
     * tel:+12345. Nothing happens when the device or its info is missing.
     */
    private void doCall() {
        if (DemoUtil.isDemoMode(activity)) {
            DemoModeErrorDialogFragment
                    .newInstance()
                    .showAllowingStateLoss(fragmentManager, DemoModeErrorDialogFragment.TAG);
        } else {
            if (DeviceStore.getInstance().getDevice() != null &&
                    DeviceStore.getInstance().getDevice().getInfo() != null) {
                String tel = DeviceStore.getInstance().getDevice().getInfo().getTel();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("tel:+" + tel);
                intent.setData(data);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Compares by reference and never touches the excluded button; passing null enables all six.
     */
    private void enableControlButtonsExcept(ControlButton controlButton) {
        if (controlButton != leftOne) {
            leftOne.setEnabled(true);
        }

        if (controlButton != centerOne) {
            centerOne.setEnabled(true);
        }

        if (controlButton != rightOne) {
            rightOne.setEnabled(true);
        }

        if (controlButton != leftTwo) {
            leftTwo.setEnabled(true);
        }

        if (controlButton != centerTwo) {
            centerTwo.setEnabled(true);
        }

        if (controlButton != rightTwo) {
            rightTwo.setEnabled(true);
        }
    }

    /**
     * The excluded button keeps its current enabled state rather than being forced on.
     * onProgressUpdate uses this while a button's progress is above zero.
     */
    private void disableControlButtonsExcept(ControlButton controlButton) {
        if (controlButton != leftOne) {
            leftOne.setEnabled(false);
        }

        if (controlButton != centerOne) {
            centerOne.setEnabled(false);
        }

        if (controlButton != rightOne) {
            rightOne.setEnabled(false);
        }

        if (controlButton != leftTwo) {
            leftTwo.setEnabled(false);
        }

        if (controlButton != centerTwo) {
            centerTwo.setEnabled(false);
        }

        if (controlButton != rightTwo) {
            rightTwo.setEnabled(false);
        }
    }

    /**
     * Each field is null-checked, so fields already dropped by onDestroyView are skipped.
     */
    private void disableControlButtons() {
        if (leftOne != null) {
            leftOne.setEnabled(false);
        }

        if (centerOne != null) {
            centerOne.setEnabled(false);
        }

        if (rightOne != null) {
            rightOne.setEnabled(false);
        }

        if (leftTwo != null) {
            leftTwo.setEnabled(false);
        }

        if (centerTwo != null) {
            centerTwo.setEnabled(false);
        }

        if (rightTwo != null) {
            rightTwo.setEnabled(false);
        }
    }

    private void enableControlButtons() {
        if (leftOne != null) {
            leftOne.setEnabled(true);
        }

        if (centerOne != null) {
            centerOne.setEnabled(true);
        }

        if (rightOne != null) {
            rightOne.setEnabled(true);
        }

        if (leftTwo != null) {
            leftTwo.setEnabled(true);
        }

        if (centerTwo != null) {
            centerTwo.setEnabled(true);
        }

        if (rightTwo != null) {
            rightTwo.setEnabled(true);
        }
    }

    /**
     * Shows the pressed shadow on every button that is still present. The hijack and service
     * branch of initState uses it before it unshadows the buttons that stay active.
     */
    private void shadowControlButtons() {
        if (leftOne != null) {
            leftOne.setShadowVisible(true);
        }

        if (centerOne != null) {
            centerOne.setShadowVisible(true);
        }

        if (rightOne != null) {
            rightOne.setShadowVisible(true);
        }

        if (leftTwo != null) {
            leftTwo.setShadowVisible(true);
        }

        if (centerTwo != null) {
            centerTwo.setShadowVisible(true);
        }

        if (rightTwo != null) {
            rightTwo.setShadowVisible(true);
        }
    }

    /**
     * The normal branch of initState runs this before the start/stop pairs decide their own
     * shadows.
     */
    private void unshadowControlButtons() {
        if (leftOne != null) {
            leftOne.setShadowVisible(false);
        }

        if (centerOne != null) {
            centerOne.setShadowVisible(false);
        }

        if (leftOne != null) {
            rightOne.setShadowVisible(false);
        }

        if (leftTwo != null) {
            leftTwo.setShadowVisible(false);
        }

        if (centerTwo != null) {
            centerTwo.setShadowVisible(false);
        }

        if (rightTwo != null) {
            rightTwo.setShadowVisible(false);
        }
    }

    /**
     * Matches on control id across the whole array, so every button bound to that control is
     * updated; a control with no bound button changes nothing.
     */
    private void setControlButtonShadowVisible(DeviceInfo.Control control,
                                               boolean shadowVisible) {
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == controlButton.getControlId()) {
                controlButton.setShadowVisible(shadowVisible);
            }
        }
    }

    /**
     * Same id matching as the shadow helper. initState and onProgressUpdate both rely on it to
     * change enabled states per control.
     */
    private void setControlButtonEnabled(DeviceInfo.Control control, boolean enabled) {
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == controlButton.getControlId()) {
                controlButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Public, so callers outside this class can also set a control's on state; buttons that share
     * an id all follow.
     */
    public void setControlButtonOn(DeviceInfo.Control control, boolean on) {
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == controlButton.getControlId()) {
                controlButton.setOn(on);
            }
        }
    }

    /**
     * Returns the first button bound to the control, or null when none is bound.
     */
    private ControlButton findControlButton(DeviceInfo.Control control) {
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == controlButton.getControlId()) {
                return controlButton;
            }
        }

        return null;
    }


    private Resources getResources() {
        return activity.getResources();
    }


    private DeviceState getState(Device device) {
        return device == null ? null : device.getState();
    }

    /**
     * Null when there is no device or no device info, which initControls treats like an empty
     * list.
     */
    private List<DeviceInfo.Control> getControls(Device device) {
        return (device == null) || (device.getInfo() == null) ? null : device.getInfo().getControls();
    }

    /**
     * The list order sets the page order: index 0 is page one and index 1 is page two.
     */
    private List<View> asList(View pageOne, View pageTwo) {
        List<View> list = new ArrayList<>();
        list.add(pageOne);
        list.add(pageTwo);

        return list;
    }

    /*####################
    ##   LIFECYCLE    ##
    ####################*/

    public void onDestroy() {
        
    }

    /**
     * Clears each button and then drops the six field references. The null checks in the bulk
     * enable, disable and shadow helpers skip the dropped fields.
     */
    public void onDestroyView() {
        
        leftOne.clear();
        centerOne.clear();
        rightOne.clear();
        leftTwo.clear();
        centerTwo.clear();
        rightTwo.clear();

        leftOne.clear();
        centerOne.clear();
        rightOne.clear();
        leftTwo.clear();
        centerTwo.clear();
        rightTwo.clear();

        leftOne = null;
        centerOne = null;
        rightOne = null;
        leftTwo = null;
        centerTwo = null;
        rightTwo = null;

        leftOne = null;
        centerOne = null;
        rightOne = null;
        leftTwo = null;
        centerTwo = null;
        rightTwo = null;

    }

    /**
     * Written by initState from the device's online flag.
     */
    private boolean online;


    /**
     * Loads a bitmap into one ImageView. It registers itself in targets when the load starts and
     * removes itself on success or failure, so the list holds only loads still pending. The
     * contains check keeps a repeated prepare call from adding it twice.
     */
    public class SimpleTarget implements Target {


        private ImageView targetView;


        public SimpleTarget(ImageView targetView) {
            super();
            this.targetView = targetView;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // On success the bitmap is shown; on failure the view is left as it was.
            targetView.setImageBitmap(bitmap);
            targets.remove(this);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            targets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (!targets.contains(this)) {
                targets.add(this);
            }
        }
    }
}
