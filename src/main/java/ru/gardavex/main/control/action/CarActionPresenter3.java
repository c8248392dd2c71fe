/*
 * Drives the six car control buttons shown on two swipeable pages, keeping them in step with the
 * stored device state and sending a state change to the server when a button is long-pressed.
 * Setup reads the current Device from DeviceStore, binds each of the device's controls to a button
 * slot, and sets bundled icons at once; themed icons are then loaded from a server base URL that
 * is cached in settings or fetched first. A long press may show a confirmation dialog, then plays
 * a sound, disables the buttons and sends a ChangeStateParamRequest. The reply is merged into the
 * stored state and posted as a DeviceStateEvent, and the volatile inAction flag blocks init from
 * repainting while a request is pending. Pending API calls and image loads are tagged or tracked
 * so cancelRequests can stop them together.
 */
package ru.gardavex.main.control.action;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.app.SLResources;
import ru.gardavex.app.event.device.DeviceStateEvent;
import ru.gardavex.backend.api.AsyncStarLineAPI;
import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.controls.GetControlDescriptionsRequest;
import ru.gardavex.backend.api.device.controls.GetControlDescriptionsResponse;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.ChangeStateParamRequest;
import ru.gardavex.backend.api.device.state.ChangeStateParamResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.dialog.AccidentalPressingDialogFragment;
import ru.gardavex.dialog.DemoModeErrorDialogFragment;
import ru.gardavex.dialog.NotAvailableErrorDialogFragment;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.sound.SoundPlayer;
import ru.gardavex.ui.ControlButton;
import ru.gardavex.util.AccidentalPressingUtil;
import ru.gardavex.util.BoolUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.util.ThemeUtil;
import ru.gardavex.util.TrackingUtil;

/**
 * Registered as progress, tap and long-tap listener on every one of the six buttons, so each
 * callback works out which control was pressed from button.getControlId().
 */
public class CarActionPresenter3 implements ControlButton.OnLongTapListener, ControlButton.OnProgressUpdateListener, ControlButton.OnTapListener {

    private LifecycleActivity activity;
    private ControlButton[] controlButtons;

    private ControlButton leftOne;
    private ControlButton centerOne;
    private ControlButton rightOne;

    private ControlButton leftTwo;
    private ControlButton centerTwo;
    private ControlButton rightTwo;

    private FragmentManager fragmentManager;
    private ProgressBar progressBar;

    /**
     * Set to true just before a ChangeStateParamRequest is sent, and back to false when it
     * succeeds or fails or when cancelRequests runs. While it is true, init does nothing, so a
     * state refresh cannot repaint buttons over a pending change.
     */
    private volatile boolean inAction;

    /**
     * Picasso targets whose loads may still be running, kept here so cancelRequests can cancel
     * each one. A SimpleTarget removes itself from this list from its own callbacks.
     */
    private List<Target> targets = new ArrayList<Target>();

    /**
     * Online flag from the last state passed to initState. onLongTap checks it before sending any
     * control that needs the network.
     */
    private boolean online;

    /**
     * Builds the two pages, wires them into the pager and its circle indicator, then runs initUI
     * before init, because init assigns controls to the button fields that initUI fills in.
     */
    public CarActionPresenter3(LifecycleActivity activity, FragmentManager fragmentManager, LinearLayout carActionLayout) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;

        ViewPager carActionViewPager = (ViewPager) carActionLayout.findViewById(R.id.car_action_pager);

        // Each page is inflated with the pager as parent but not attached (false), because the
        // adapter adds the pages to the pager itself.
        View pageOne = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_one2, carActionViewPager, false);
        View pageTwo = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_two2, carActionViewPager, false);

        CarActionPagerAdapter adapter = new CarActionPagerAdapter(asList(pageOne, pageTwo));
        carActionViewPager.setAdapter(adapter);

        CirclePageIndicator titleIndicator = (CirclePageIndicator) carActionLayout.findViewById(R.id.car_action_circle);
        titleIndicator.setViewPager(carActionViewPager);

        initUI(pageOne, pageTwo);
        init();
    }

    private void initUI(View pageOne, View pageTwo) {

        leftOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_left_one);
        centerOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_center_one);
        rightOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_right_one);

        leftTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_left_two);
        centerTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_center_two);
        rightTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_right_two);

        // This order defines the slot index. Control i from the device goes to controlButtons[i]
        // in initControls and initControlsFromRes.
        controlButtons = new ControlButton[]{leftOne, centerOne, rightOne, leftTwo, centerTwo, rightTwo};

        // Every button starts off, with the background and shadow images for its column (left,
        // center or right). The same three listeners on all six buttons let the presenter handle
        // them in one place.
        leftOne.setBackgroundOn(SLResources.getInstance().getLeftOn(activity));
        leftOne.setBackgroundOff(SLResources.getInstance().getLeftOff(activity));
        leftOne.setShadow(SLResources.getInstance().getLeftPressed(activity));
        leftOne.setOn(false);
        leftOne.setOnProgressUpdateListener(this);
        leftOne.setOnLongTapListener(this);
        leftOne.setOnTapListener(this);

        centerOne.setBackgroundOn(SLResources.getInstance().getCenterOn(activity));
        centerOne.setBackgroundOff(SLResources.getInstance().getCenterOff(activity));
        centerOne.setShadow(SLResources.getInstance().getCenterPressed(activity));
        centerOne.setOn(false);
        centerOne.setOnProgressUpdateListener(this);
        centerOne.setOnLongTapListener(this);
        centerOne.setOnTapListener(this);

        rightOne.setBackgroundOn(SLResources.getInstance().getRightOn(activity));
        rightOne.setBackgroundOff(SLResources.getInstance().getRightOff(activity));
        rightOne.setShadow(SLResources.getInstance().getRightPressed(activity));
        rightOne.setOn(false);
        rightOne.setOnProgressUpdateListener(this);
        rightOne.setOnLongTapListener(this);
        rightOne.setOnTapListener(this);

        leftTwo.setBackgroundOn(SLResources.getInstance().getLeftOn(activity));
        leftTwo.setBackgroundOff(SLResources.getInstance().getLeftOff(activity));
        leftTwo.setShadow(SLResources.getInstance().getLeftPressed(activity));
        leftTwo.setOn(false);
        leftTwo.setOnProgressUpdateListener(this);
        leftTwo.setOnLongTapListener(this);
        leftTwo.setOnTapListener(this);

        centerTwo.setBackgroundOn(SLResources.getInstance().getCenterOn(activity));
        centerTwo.setBackgroundOff(SLResources.getInstance().getCenterOff(activity));
        centerTwo.setShadow(SLResources.getInstance().getCenterPressed(activity));
        centerTwo.setOn(false);
        centerTwo.setOnProgressUpdateListener(this);
        centerTwo.setOnLongTapListener(this);
        centerTwo.setOnTapListener(this);

        rightTwo.setBackgroundOn(SLResources.getInstance().getRightOn(activity));
        rightTwo.setBackgroundOff(SLResources.getInstance().getRightOff(activity));
        rightTwo.setShadow(SLResources.getInstance().getRightPressed(activity));
        rightTwo.setOn(false);
        rightTwo.setOnProgressUpdateListener(this);
        rightTwo.setOnLongTapListener(this);
        rightTwo.setOnTapListener(this);
    }

    /**
     * Stops all work started by this presenter: API requests tagged with this object, and every
     * Picasso load still held in targets. The list is cleared and inAction is reset, so the next
     * init call repaints from the stored device.
     */
    public void cancelRequests() {
        StarLineAPI.cancelAll(this);
        for (Target target : targets) {
            Picasso.with(activity).cancelRequest(target);
        }
        targets.clear();
        inAction = false;
    }

    /**
     * Refreshes the buttons from DeviceStore: controls first, so each button has its control id,
     * then state, which looks buttons up by that id. It is skipped while a state change is
     * pending, and if there is no device it only logs a tracking warning.
     */
    public void init() {
        if (!inAction) {
            Device device = DeviceStore.getInstance().getDevice();
            if (device != null) {
                this.initControls(getControls(device));
                this.initState(device.getState());
            } else {
                TrackingUtil.trackDeviceWarning("CarActionPresenter", "device is null from init");
            }
        }
    }

    /**
     * A null or empty control list leaves the buttons as they are and logs a warning. Otherwise
     * bundled icons are set first, so the buttons show something at once, and server images then
     * replace them once the base URL is known.
     */
    private void initControls(final List<DeviceInfo.Control> controls) {
        if (controls != null && controls.size() != 0) {

            initControlsFromRes(controls);

            // The base URL is cached in settings by UrlCallback, so only the first setup, or one
            // after the cache is lost, waits on the network before images load.
            String baseUrl = SettingsManager.getBaseUrl(activity);

            if (baseUrl != null) {
                initControlsFromServer(baseUrl, controls);
            } else {
                getUrl(new UrlCallback() {
                    @Override
                    protected void onSuccess(String resultUrl) {
                        initControlsFromServer(resultUrl, controls);
                    }
                });
            }

        } else {
            TrackingUtil.trackDeviceWarning("CarActionPresenter", "no_controls_data");
        }
    }

    /**
     * Slot i gets control i. Controls past the sixth are ignored. With fewer than six controls,
     * the remaining buttons keep their earlier id and icons.
     */
    private void initControlsFromRes(List<DeviceInfo.Control> controls) {
        for (int i = 0; i < controls.size() && i < controlButtons.length; i++) {
            DeviceInfo.Control control = controls.get(i);
            ControlButton controlButton = controlButtons[i];
            controlButton.setControlId(control.getId());
            controlButton.setIconOn(findIconOn(control));
            controlButton.setIconOff(findIconOff(control));
        }
    }

    /**
     * Asks the server for control descriptions to learn the icon base URL. If DeviceStore has no
     * device id, no request is sent and the callback never runs.
     */
    private void getUrl(final UrlCallback callback) {
        Long deviceId = DeviceStore.getInstance().getDeviceId();

        if (deviceId != null) {
            GetControlDescriptionsRequest request = new GetControlDescriptionsRequest(deviceId);
            // Tagging with this lets StarLineAPI.cancelAll(this) in cancelRequests drop the
            // request.
            request.setTag(this);

            AsyncStarLineAPI.getInstance().execute(request, callback);
        }
    }

    /**
     * Repeats the same index mapping as initControlsFromRes and sets the same ids, then starts two
     * Picasso loads per button, one for each state. Worked example: base "B", theme "T", dpi
     * "hdpi" and control name "N" give "B/T/hdpi/N_on.png" and "B/T/hdpi/N_off.png".
     */
    private void initControlsFromServer(String resultUrl, List<DeviceInfo.Control> controls) {
        for (int i = 0; i < controls.size() && i < controlButtons.length; i++) {
            DeviceInfo.Control control = controls.get(i);
            ControlButton controlButton = controlButtons[i];
            controlButton.setControlId(control.getId());
            String themeType = ThemeUtil.getThemeTypeName(activity);
            String dpi = getDPI();
            String controlUrlOn = resultUrl + "/" + themeType + "/" + dpi + "/" + control.getName() + "_on.png";
            String controlUrlOff = resultUrl + "/" + themeType + "/" + dpi + "/" + control.getName() + "_off.png";
            // The images go into the button's own on and off icon views through SimpleTarget, not
            // through the icon setters used by initControlsFromRes.
            Target targetOn = new SimpleTarget(controlButton.getIconViewOn());
            Target targetOff = new SimpleTarget(controlButton.getIconViewOff());
            Picasso.with(activity).load(controlUrlOn).into(targetOn);
            Picasso.with(activity).load(controlUrlOff).into(targetOff);
            // Both targets are recorded, so cancelRequests can cancel them if the screen goes away
            // before they load.
            targets.add(targetOn);
            targets.add(targetOff);
        }
    }

    /**
     * Maps the screen density to the folder name used in the icon URL. Densities between buckets
     * go to the lower one: TV to mdpi, 400 to xhdpi. xxxhdpi falls back to xxhdpi. Any density not
     * listed returns null.
     */
    private String getDPI() {
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        String dpi = null;

        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                dpi = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                dpi = "mdpi";
                break;
            case DisplayMetrics.DENSITY_TV:
                dpi = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                dpi = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dpi = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_400:
                dpi = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                dpi = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                dpi = "xxhdpi";
                break;
        }

        return dpi;
    }

    /**
     * Copies the device state onto the buttons. Each toggle control mirrors its flag. ARM_START
     * and ARM_STOP both show the arm flag, and IGN_START and IGN_STOP both show the ignition flag.
     * CALL, REBOOT, the bypass controls and GSM_CONTROL are always shown off. A null state changes
     * nothing, including the online flag.
     */
    private void initState(DeviceState state) {
        if (state != null) {
            online = BoolUtil.getValue(state.getOnline());

            boolean ignValue = BoolUtil.getValue(state.getIgn());
            boolean armValue = BoolUtil.getValue(state.getArm());
            boolean pokeValue = BoolUtil.getValue(state.getPoke());
            boolean hijackValue = BoolUtil.getValue(state.getHijack());
            boolean outValue = BoolUtil.getValue(state.getOut());
            boolean valetValue = BoolUtil.getValue(state.getValet());
            boolean webastoValue = BoolUtil.getValue(state.getWebasto());

            // setControlButtonOn matches by control id, so a control with no button slot is simply
            // skipped.
            setControlButtonOn(DeviceInfo.Control.IGN, ignValue);
            setControlButtonOn(DeviceInfo.Control.ARM, armValue);
            setControlButtonOn(DeviceInfo.Control.POKE, pokeValue);
            setControlButtonOn(DeviceInfo.Control.HIJACK, hijackValue);
            setControlButtonOn(DeviceInfo.Control.OUT, outValue);
            setControlButtonOn(DeviceInfo.Control.CALL, false);
            setControlButtonOn(DeviceInfo.Control.VALET, valetValue);
            setControlButtonOn(DeviceInfo.Control.REBOOT, false);
            setControlButtonOn(DeviceInfo.Control.ARM_STOP, armValue);
            setControlButtonOn(DeviceInfo.Control.ARM_START, armValue);
            setControlButtonOn(DeviceInfo.Control.SHOCK_BPASS, false);
            setControlButtonOn(DeviceInfo.Control.ADD_SENS_BPASS, false);
            setControlButtonOn(DeviceInfo.Control.TILT_BPASS, false);
            setControlButtonOn(DeviceInfo.Control.IGN_STOP, ignValue);
            setControlButtonOn(DeviceInfo.Control.IGN_START, ignValue);
            setControlButtonOn(DeviceInfo.Control.WEBASTO, webastoValue);
            setControlButtonOn(DeviceInfo.Control.GSM_CONTROL, false);

            // Hijack or valet mode locks the panel: every button is disabled and shadowed, then
            // only the button for the active mode is re-enabled and unshadowed so the user can
            // leave it. Example: valet on, hijack off gives a usable valet button, and hijack
            // stays disabled and shadowed.
            if (hijackValue || valetValue) {
                disableControlButtons();
                shadowControlButtons();

                setControlButtonEnabled(DeviceInfo.Control.HIJACK, hijackValue);
                setControlButtonEnabled(DeviceInfo.Control.VALET, valetValue);

                setControlButtonShadowVisible(DeviceInfo.Control.HIJACK, !hijackValue);
                setControlButtonShadowVisible(DeviceInfo.Control.VALET, !valetValue);
                return;
            }

            // Neither mode is active, so all buttons go back to enabled and unshadowed, undoing
            // any earlier lock.
            enableControlButtons();
            unshadowControlButtons();
        }
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Mirrors a button's press progress onto the shared progress bar, if one is set. While one
     * button is being held (progress above 0) the other five are disabled, and at 0 they are
     * enabled again.
     */
    @Override
    public void onProgressUpdate(ControlButton button, int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        // The lock is skipped for a hijack or valet button that is on. In those modes initState
        // has already disabled the others, and re-enabling them at progress 0 would undo that.
        if (!isHijackMode(button) && !isServiceMode(button)) {
            if (progress > 0) {
                disableControlButtonsExcept(button);
            } else {
                enableControlButtonsExcept(button);
            }
        }
    }

    /**
     * True only for the valet button while it shows on, meaning service mode is active.
     */
    private boolean isServiceMode(ControlButton button) {
        return button.getControlId() == DeviceInfo.Control.VALET.getId() && button.isOn();
    }

    private boolean isHijackMode(ControlButton button) {
        return button.getControlId() == DeviceInfo.Control.HIJACK.getId() && button.isOn();
    }

    /**
     * Shows the accidental-pressing notice on the first tap after AccidentalPressingUtil asks for
     * it, then clears the flag so it does not show again until set. It returns true only in the
     * tap that showed the dialog, and false otherwise.
     */
    @Override
    public boolean onTap(ControlButton button, boolean progress) {
        boolean locked = false;

        if (AccidentalPressingUtil.shouldNotify(activity)) {
            AccidentalPressingDialogFragment accidentalPressingDialogFragment = AccidentalPressingDialogFragment.newInstance();
            accidentalPressingDialogFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), AccidentalPressingDialogFragment.TAG);
            AccidentalPressingUtil.setShouldNotify(activity, false);
            locked = true;
        }

        return locked;
    }

    /**
     * Handles a completed long press. Network-bound controls are first checked for a usable
     * connection and an online device. CALL dials the phone, HIJACK waits for confirmation, and
     * every other control is sent to the server at once.
     */
    @Override
    public void onLongTap(final ControlButton button, boolean progress) {
        boolean needNetwork = needNetwork(button);

        if (needNetwork) {
            boolean networkValid = NetworkUtil.validateNetwork(activity);
            // When the connection check fails, the button is set from progress and nothing is
            // sent; validateNetwork is left to report the problem.
            if (!networkValid) {
                button.setOn(progress);
                return;
            }

            // The device is offline by its last known state, so a not-available dialog is shown
            // instead of sending a request that cannot reach it.
            if (!online) {
                NotAvailableErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentManager, NotAvailableErrorDialogFragment.TAG);
                button.setOn(progress);
                return;
            }
        }

        final DeviceInfo.Control control = DeviceInfo.Control.find(button.getControlId());

        switch (control) {
            case CALL:
                doCall();
                break;
            case HIJACK:
                // For HIJACK, the animation, lock, sound and request happen only in onOK.
                // Dismissing the dialog, or having no state so no dialog is shown, sends nothing.
                ArbDialogFragment.Listener listener = new ArbDialogFragment.Listener() {
                    @Override
                    public void onOK() {
                        button.setAnimated();
                        disableControlButtons();
                        playSound(control);
                        doControlAction(control);
                    }
                };

                showArbDialog(listener);
                break;
            // Order matters: the button starts animating and all buttons are disabled before the
            // request, so no second command can start until a DeviceStateEvent repaints the panel.
            default:
                button.setAnimated();
                disableControlButtons();
                playSound(control);
                doControlAction(control);
        }
    }

    /**
     * Builds the value sent with a state change. One-shot commands always send 1. Toggle controls
     * send the opposite of the current flag, e.g. arm 1 gives 0. GSM_CONTROL, any unlisted
     * control, or a missing stored state give null.
     */
    private Integer createNewValue(DeviceInfo.Control control) {
        Integer newValue = null;
        DeviceState state = DeviceStore.getInstance().getDeviceState();

        if (state != null) {
            switch (control) {
                case CALL:
                case POKE:
                case REBOOT:
                case ARM_STOP:
                case ARM_START:
                case SHOCK_BPASS:
                case ADD_SENS_BPASS:
                case TILT_BPASS:
                case IGN_STOP:
                case IGN_START:
                    newValue = 1;
                    break;
                case HIJACK:
                    newValue = invert(state.getHijack());
                    break;
                case IGN:
                    newValue = invert(state.getIgn());
                    break;
                case ARM:
                    newValue = invert(state.getArm());
                    break;
                case OUT:
                    newValue = invert(state.getOut());
                    break;
                case VALET:
                    newValue = invert(state.getValet());
                    break;
                case WEBASTO:
                    newValue = invert(state.getWebasto());
                    break;
            }
        }
        return newValue;
    }

    /**
     * Flips 0 and 1. Null, or any value other than 0 or 1, returns null, so the request then
     * carries no value.
     */
    private Integer invert(Integer value) {
        Integer newValue = null;

        if (value != null) {
            if (value == 1) {
                newValue = 0;
            } else if (value == 0) {
                newValue = 1;
            }
        }

        return newValue;
    }

    /**
     * CALL dials the phone locally and needs no network. Every other control, and a null button,
     * needs the network and an online device.
     */
    private boolean needNetwork(ControlButton button) {
        return (button == null || button.getControlId() != DeviceInfo.Control.CALL.getId());
    }

    /**
     * Sends the change for one control, with the new value worked out before sending. If
     * DeviceStore has no device id, nothing is sent and inAction stays false, so the disabled
     * buttons stay disabled until the next state event or init.
     */
    private void doControlAction(final DeviceInfo.Control control) {
        Long deviceId = DeviceStore.getInstance().getDeviceId();
        Integer newValue = createNewValue(control);

        if (deviceId != null) {
            inAction = true;
            ChangeStateParamRequest request = new ChangeStateParamRequest(deviceId, control.getName(), newValue);
            request.setTag(this);

            AsyncStarLineAPI.getInstance().execute(request, new Callback<ChangeStateParamResponse>() {
                @Override
                public void onSuccess(ChangeStateParamResponse result) {
                    inAction = false;
                    DeviceState deviceState = DeviceStore.getInstance().getDeviceState();

                    // Only the state field this control affects is copied from the reply into the
                    // stored DeviceState. Other fields keep their stored values, and if either
                    // state is missing nothing is merged.
                    if (deviceState != null && result != null && result.getDeviceState() != null) {
                        DeviceState newDeviceState = result.getDeviceState();
                        String affectedStateParam = control.getAffectedStateParam();
                        Integer affectedStateValue = newDeviceState.getInt(affectedStateParam);
                        deviceState.setInt(affectedStateParam, affectedStateValue);
                    }

                    // The event is posted even when nothing was merged, so listeners repaint the
                    // buttons and release the lock set in onLongTap. It may carry null if no state
                    // is stored.
                    EventBus.getDefault().post(new DeviceStateEvent(deviceState));
                }

                @Override
                public void onFailure(SLException exception) {
                    inAction = false;
                    SLExceptionHandler.handle(exception, activity);

                    EventBus.getDefault().post(new DeviceStateEvent(DeviceStore.getInstance().getDeviceState()));
                }
            });
        }
    }

    /**
     * In demo mode only an error dialog is shown. Otherwise the device's phone number is dialed
     * with ACTION_CALL, with "+" placed before it, so the stored number is expected without that
     * prefix. Without device info, nothing happens.
     */
    private void doCall() {
        if (DemoUtil.isDemoMode(activity)) {
            DemoModeErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentManager, DemoModeErrorDialogFragment.TAG);
        } else {
            if (DeviceStore.getInstance().getDevice() != null && DeviceStore.getInstance().getDevice().getInfo() != null) {
                String tel = DeviceStore.getInstance().getDevice().getInfo().getTel();

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:+" + tel));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Plays feedback for the command being sent, based on the state before the change. IGN plays
     * the engine start or stop sound for the opposite of the current ignition, all three arm
     * controls play the lock sound, and controls not listed stay silent. Without a stored state,
     * no sound plays.
     */
    private void playSound(DeviceInfo.Control control) {
        DeviceState state = DeviceStore.getInstance().getDeviceState();

        if (state != null) {
            boolean ignValue = BoolUtil.getValue(state.getIgn());
            boolean hijackValue = BoolUtil.getValue(state.getHijack());

            switch (control) {
                case IGN:
                    SoundPlayer.playEngine(activity, !ignValue);
                    break;
                case IGN_START:
                    SoundPlayer.playEngine(activity, true);
                    break;
                case IGN_STOP:
                    SoundPlayer.playEngine(activity, false);
                    break;
                case ARM:
                    SoundPlayer.playLock(activity);
                    break;
                case ARM_START:
                    SoundPlayer.playLock(activity);
                    break;
                case ARM_STOP:
                    SoundPlayer.playLock(activity);
                    break;
                case POKE:
                    SoundPlayer.playBeep(activity);
                    break;
                case HIJACK:
                    // The panic sound plays only when hijack mode is being turned on, not when it
                    // is being turned off.
                    if (!hijackValue) {
                        SoundPlayer.playPanic(activity);
                    }
                    break;
            }
        }
    }

    /**
     * Picks the confirmation dialog by current hijack state, with null read as 0. At 0 the turn-on
     * dialog is shown, otherwise the turn-off one. With no stored state no dialog is shown, so the
     * listener never runs.
     */
    private void showArbDialog(ArbDialogFragment.Listener listener) {
        DeviceState state = DeviceStore.getInstance().getDeviceState();

        if (state != null) {
            Integer hijack = state.getHijack() != null ? state.getHijack() : 0;

            boolean armOn = hijack == 0;
            ArbDialogFragment arbDialogFragment;
            if (armOn) {
                arbDialogFragment = ArbOnDialogFragment.newInstance();
            } else {
                arbDialogFragment = ArbOffDialogFragment.newInstance();
            }

            arbDialogFragment.setListener(listener);
            arbDialogFragment.show(fragmentManager, arbDialogFragment.getTagName());
        }
    }

    /**
     * Re-enables every button but the given one. These helpers have no null checks, so they must
     * not run after onDestroyView has cleared the fields.
     */
    private void enableControlButtonsExcept(ControlButton except) {
        if (except != leftOne)
            leftOne.setEnabled(true);

        if (except != centerOne)
            centerOne.setEnabled(true);

        if (except != rightOne)
            rightOne.setEnabled(true);

        if (except != leftTwo)
            leftTwo.setEnabled(true);

        if (except != centerTwo)
            centerTwo.setEnabled(true);

        if (except != rightTwo)
            rightTwo.setEnabled(true);
    }

    private void disableControlButtonsExcept(ControlButton except) {
        if (except != leftOne)
            leftOne.setEnabled(false);

        if (except != centerOne)
            centerOne.setEnabled(false);

        if (except != rightOne)
            rightOne.setEnabled(false);

        if (except != leftTwo)
            leftTwo.setEnabled(false);

        if (except != centerTwo)
            centerTwo.setEnabled(false);

        if (except != rightTwo)
            rightTwo.setEnabled(false);
    }

    /**
     * Disables all six buttons. The null checks let it be called after onDestroyView without
     * throwing.
     */
    private void disableControlButtons() {
        if (leftOne != null)
            leftOne.setEnabled(false);

        if (centerOne != null)
            centerOne.setEnabled(false);

        if (rightOne != null)
            rightOne.setEnabled(false);

        if (leftTwo != null)
            leftTwo.setEnabled(false);

        if (centerTwo != null)
            centerTwo.setEnabled(false);

        if (rightTwo != null)
            rightTwo.setEnabled(false);
    }

    private void enableControlButtons() {
        if (leftOne != null)
            leftOne.setEnabled(true);

        if (centerOne != null)
            centerOne.setEnabled(true);

        if (rightOne != null)
            rightOne.setEnabled(true);

        if (leftTwo != null)
            leftTwo.setEnabled(true);

        if (centerTwo != null)
            centerTwo.setEnabled(true);

        if (rightTwo != null)
            rightTwo.setEnabled(true);
    }

    /**
     * Shows the dimming shadow on every button. initState uses it, together with
     * disableControlButtons, to lock the panel in hijack or valet mode.
     */
    private void shadowControlButtons() {
        if (leftOne != null)
            leftOne.setShadowVisible(true);

        if (centerOne != null)
            centerOne.setShadowVisible(true);

        if (rightOne != null)
            rightOne.setShadowVisible(true);

        if (leftTwo != null)
            leftTwo.setShadowVisible(true);

        if (centerTwo != null)
            centerTwo.setShadowVisible(true);

        if (rightTwo != null)
            rightTwo.setShadowVisible(true);
    }

    private void unshadowControlButtons() {
        if (leftOne != null)
            leftOne.setShadowVisible(false);

        if (centerOne != null)
            centerOne.setShadowVisible(false);

        if (leftOne != null)
            rightOne.setShadowVisible(false);

        if (leftTwo != null)
            leftTwo.setShadowVisible(false);

        if (centerTwo != null)
            centerTwo.setShadowVisible(false);

        if (rightTwo != null)
            rightTwo.setShadowVisible(false);
    }

    /**
     * Applies to every button whose control id matches, so if a control appears in more than one
     * slot, all of its buttons change.
     */
    private void setControlButtonShadowVisible(DeviceInfo.Control control, boolean shadowVisible){
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == (controlButton.getControlId())) {
                controlButton.setShadowVisible(shadowVisible);
            }
        }
    }

    private void setControlButtonEnabled(DeviceInfo.Control control, boolean enabled) {
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == (controlButton.getControlId())) {
                controlButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Public so outside code can force a control's shown state. Like the other id lookups it does
     * nothing when no button carries the control.
     */
    public void setControlButtonOn(DeviceInfo.Control control, boolean on) {
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == (controlButton.getControlId())) {
                controlButton.setOn(on);
            }
        }
    }

    private ControlButton findControlButton(DeviceInfo.Control control) {
        for (ControlButton controlButton : controlButtons) {
            if (control.getId() == (controlButton.getControlId())) {
                return controlButton;
            }
        }

        return null;
    }

    /**
     * Returns the bundled "on" icon for a control. A control without a case here gets null.
     */
    private Bitmap findIconOn(DeviceInfo.Control control) {
        Bitmap icon = null;

        switch (control) {
            case HIJACK:
                icon = SLResources.getInstance().getHijackIconOn(activity);
                break;
            case VALET:
                icon = SLResources.getInstance().getValetIconOn(activity);
                break;
            case IGN:
                icon = SLResources.getInstance().getIgnIconOn(activity);
                break;
            case ARM:
                icon = SLResources.getInstance().getArmIconOn(activity);
                break;
            case OUT:
                icon = SLResources.getInstance().getOutIconOn(activity);
                break;
            case CALL:
                icon = SLResources.getInstance().getCallIconOn(activity);
                break;
            case POKE:
                icon = SLResources.getInstance().getPokeIconOn(activity);
                break;
            case ARM_START:
                icon = SLResources.getInstance().getArmStartIconOn(activity);
                break;
            case ARM_STOP:
                icon = SLResources.getInstance().getArmStopIconOn(activity);
                break;
            case ADD_SENS_BPASS:
                icon = SLResources.getInstance().getAddSensBypassIconOn(activity);
                break;
            case GSM_CONTROL:
                icon = SLResources.getInstance().getGsmControlIconOn(activity);
                break;
            case IGN_START:
                icon = SLResources.getInstance().getIgnStartIconOn(activity);
                break;
            case IGN_STOP:
                icon = SLResources.getInstance().getIgnStopIconOn(activity);
                break;
            case REBOOT:
                icon = SLResources.getInstance().getRebootIconOn(activity);
                break;
            case SHOCK_BPASS:
                icon = SLResources.getInstance().getShockBypassIconOn(activity);
                break;
            case TILT_BPASS:
                icon = SLResources.getInstance().getTiltBypassIconOn(activity);
                break;
            case WEBASTO:
                icon = SLResources.getInstance().getWebastoIconOn(activity);
                break;
        }

        return icon;
    }

    /**
     * Same lookup as findIconOn but for the "off" icon. The two switches list the same controls
     * and should stay in step.
     */
    private Bitmap findIconOff(DeviceInfo.Control control) {
        Bitmap icon = null;

        switch (control) {
            case HIJACK:
                icon = SLResources.getInstance().getHijackIconOff(activity);
                break;
            case VALET:
                icon = SLResources.getInstance().getValetIconOff(activity);
                break;
            case IGN:
                icon = SLResources.getInstance().getIgnIconOff(activity);
                break;
            case ARM:
                icon = SLResources.getInstance().getArmIconOff(activity);
                break;
            case OUT:
                icon = SLResources.getInstance().getOutIconOff(activity);
                break;
            case CALL:
                icon = SLResources.getInstance().getCallIconOff(activity);
                break;
            case POKE:
                icon = SLResources.getInstance().getPokeIconOff(activity);
                break;
            case ARM_START:
                icon = SLResources.getInstance().getArmStartIconOff(activity);
                break;
            case ARM_STOP:
                icon = SLResources.getInstance().getArmStopIconOff(activity);
                break;
            case ADD_SENS_BPASS:
                icon = SLResources.getInstance().getAddSensBypassIconOff(activity);
                break;
            case GSM_CONTROL:
                icon = SLResources.getInstance().getGsmControlIconOff(activity);
                break;
            case IGN_START:
                icon = SLResources.getInstance().getIgnStartIconOff(activity);
                break;
            case IGN_STOP:
                icon = SLResources.getInstance().getIgnStopIconOff(activity);
                break;
            case REBOOT:
                icon = SLResources.getInstance().getRebootIconOff(activity);
                break;
            case SHOCK_BPASS:
                icon = SLResources.getInstance().getShockBypassIconOff(activity);
                break;
            case TILT_BPASS:
                icon = SLResources.getInstance().getTiltBypassIconOff(activity);
                break;
            case WEBASTO:
                icon = SLResources.getInstance().getWebastoIconOff(activity);
                break;
        }

        return icon;
    }

    private Resources getResources() {
        return activity.getResources();
    }

    private DeviceState getState(Device device) {
        return device == null ? null : device.getState();
    }

    /**
     * Null-safe path to the control list. Either a null device or null info gives null, which
     * initControls treats like an empty list.
     */
    private List<DeviceInfo.Control> getControls(Device device) {
        return (device == null || device.getInfo() == null) ? null : device.getInfo().getControls();
    }

    private List<View> asList(View pageOne, View pageTwo) {
        List<View> pages = new ArrayList<View>();
        pages.add(pageOne);
        pages.add(pageTwo);
        return pages;
    }

    /**
     * Releases each button's resources through clear(), then drops the field references. After
     * this, the null-checked enable, disable and shadow helpers do nothing, while initUI-dependent
     * code without checks must not be called.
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

    public void onDestroy() {
    }

    /**
     * Callback for the control-description request. A usable URL is saved to settings before the
     * subclass is told, so later init calls skip the request.
     */
    public abstract class UrlCallback implements Callback<GetControlDescriptionsResponse> {

        @Override
        public void onSuccess(GetControlDescriptionsResponse result) {
            // A null result or URL is ignored silently, so the bundled icons from
            // initControlsFromRes stay on the buttons.
            if (result != null && result.getUrl() != null) {
                SettingsManager.saveBaseUrl(activity, result.getUrl());
                onSuccess(result.getUrl());
            }
        }

        @Override
        public void onFailure(SLException exception) {
            SLExceptionHandler.handle(exception, activity);
        }

        /**
         * Subclasses receive only the base URL. In initControls this starts the image loads for
         * the captured control list.
         */
        protected abstract void onSuccess(String resultUrl);
    }

    /**
     * Picasso target that writes the loaded bitmap into one button icon view. It removes itself
     * from the presenter's targets list from each of its callbacks.
     */
    public class SimpleTarget implements Target {
        private ImageView targetView;

        public SimpleTarget(ImageView targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            targetView.setImageBitmap(bitmap);
            targets.remove(this);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            targets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            targets.remove(this);
        }
    }
}
