/*
 * Binds six control buttons, spread over two swipeable pages, to the controls and state of the
 * current device, and sends a state-change request when a button is long-pressed. The constructor
 * inflates the pages, initUI wires each button's look and listeners, then init maps the device's
 * control list onto the buttons by position and paints their on/off and enabled state. A long
 * press checks the network and the online flag, then dials, asks for confirmation, or animates the
 * button, locks the others, plays a sound and sends the request. The request callback posts a
 * DeviceStateEvent, and onEventMainThread repaints the buttons from it, so the final look always
 * comes from device state. DeviceStore is the shared source of the device, its id and its state,
 * and initUI must run before init because init relies on the controlButtons array.
 */
package ru.gardavex.main.control.action;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.info.model.DeviceInfo.Control;
import ru.gardavex.backend.api.device.state.ChangeStateParamRequest;
import ru.gardavex.backend.api.device.state.ChangeStateParamResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.dialog.AccidentalPressingDialogFragment;
import ru.gardavex.dialog.DemoModeErrorDialogFragment;
import ru.gardavex.dialog.NotAvailableErrorDialogFragment;
import ru.gardavex.dialog.ServerErrorDialogFragment;
import ru.gardavex.sound.SoundPlayer;
import ru.gardavex.ui.ControlButton;
import ru.gardavex.util.AccidentalPressingUtil;
import ru.gardavex.util.BoolUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.util.TrackingUtil;

public class CarActionPresenter4 implements ControlButton.OnLongTapListener, ControlButton.OnProgressUpdateListener, ControlButton.OnTapListener
{
    /**
     * Context for the preferences check, dialogs, sounds, resource bitmaps and the phone-call
     * intent.
     */
    private LifecycleActivity activity;

    /**
     * Used for most dialogs; onTap uses the activity's own support fragment manager instead.
     */
    private FragmentManager fragmentManager;

    private ControlButton leftOne;
    private ControlButton centerOne;
    private ControlButton rightOne;
    private ControlButton leftTwo;
    private ControlButton centerTwo;
    private ControlButton rightTwo;

    /**
     * Buttons in control-list order: indexes 0 to 2 are page one (left, center, right) and 3 to 5
     * are page two, so the device's first three controls land on the first page.
     */
    private ControlButton[] controlButtons;

    /**
     * Only touched in onProgressUpdate, and only when it is set.
     */
    private ProgressBar progressBar;

    /**
     * Online flag taken from the last applied device state; onLongTap refuses network actions
     * while it is false.
     */
    private boolean online;

    /**
     * While the pressed button is the active hijack or valet button, the others are left as
     * initState set them (disabled), so the press progress cannot unlock them. Otherwise a
     * progress above 0 locks every other button during the press, and a progress of 0 unlocks them
     * again.
     */
    @Override
    public void onProgressUpdate(ControlButton controlButton, int progress)
    {
        if (progressBar != null)
        {
            progressBar.setProgress(progress);
        }
        if (!(isHijackMode(controlButton) || isServiceMode(controlButton)))
        {
            if (progress > 0)
            {
                disableControlButtonsExcept(controlButton);
            }
            else
            {
                enableControlButtonsExcept(controlButton);
            }
        }
    }

    /**
     * True only for the button mapped to VALET while it shows as on; isHijackMode below is the
     * same check for HIJACK.
     */
    private boolean isServiceMode(ControlButton controlButton)
    {
        return controlButton.getControlId() == Control.VALET.getId() && controlButton.isOn();
    }

    private boolean isHijackMode(ControlButton controlButton)
    {
        return controlButton.getControlId() == Control.HIJACK.getId() && controlButton.isOn();
    }

    /**
     * Shows the accidental-pressing notice at most once, because the preference flag is cleared
     * right after showing it. The result is true only on the call that showed the notice and false
     * on every later tap.
     */
    @Override
    public boolean onTap(ControlButton controlButton, boolean isOn)
    {
        boolean result = false;
        if(AccidentalPressingUtil.shouldNotify(activity)){
            AccidentalPressingDialogFragment.newInstance().showAllowingStateLoss(activity.getSupportFragmentManager(), AccidentalPressingDialogFragment.TAG);
            AccidentalPressingUtil.setShouldNotify(activity, false);
            result = true;
        }
        return result;
    }

    /**
     * On an early exit, setOn(isOn) puts the button back to the state passed in with the gesture.
     * The network and online checks run before any dialog or request, and they are skipped for
     * CALL.
     */
    @Override
    public void onLongTap(final ControlButton controlButton, boolean isOn)
    {
        final Control control;
        boolean needNetwork = needNetwork(controlButton);
        if (needNetwork)
        {
            if (!NetworkUtil.validateNetwork(activity))
            {
                controlButton.setOn(isOn);
                return;
            }
            if (!online)
            {
                NotAvailableErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentManager, NotAvailableErrorDialogFragment.TAG);
                controlButton.setOn(isOn);
                return;
            }
        }
        control = Control.find(controlButton.getControlId());
        switch (control)
        {
            case CALL:
                doCall();
                break;
            case HIJACK:
                // Hijack waits for the confirmation dialog, so animation, locking, sound and the
                // request happen only in onOK. If no device state is loaded, showArbDialog shows
                // nothing and the action does not run.
                showArbDialog(new ArbDialogFragment.Listener()
                {
                    @Override
                    public void onOK()
                    {
                        controlButton.setAnimated();
                        disableControlButtons();
                        playSound(control);
                        doControlAction(control);
                    }
                });
                break;
            // Steps run in order: animate and lock the buttons, play a sound chosen from the
            // current state, then send the request, whose callback repaints and unlocks the
            // buttons.
            default:
                controlButton.setAnimated();
                disableControlButtons();
                playSound(control);
                doControlAction(control);
                break;
        }
    }

    /**
     * Builds the value sent for a control. Toggle controls send the inverse of their current state
     * value, for example arm 1 gives 0. Command-style controls always send 1. The result is null
     * when there is no state, for controls not listed, or when the current value is neither 0 nor
     * 1.
     */
    private Integer createNewValue(Control control)
    {
        Integer newValue = null;
        DeviceState deviceState = DeviceStore.getInstance().getDeviceState();
        if (deviceState != null)
        {
            switch (control)
            {
                case ARM:
                    newValue = invert(deviceState.getArm());
                    break;
                case HIJACK:
                    newValue = invert(deviceState.getHijack());
                    break;
                case IGN:
                    newValue = invert(deviceState.getIgn());
                    break;
                case OUT:
                    newValue = invert(deviceState.getOut());
                    break;
                case VALET:
                    newValue = invert(deviceState.getValet());
                    break;
                case WEBASTO:
                    newValue = invert(deviceState.getWebasto());
                    break;
                case IGN_STOP:
                case ARM_START:
                case ARM_STOP:
                case POKE:
                case IGN_START:
                case CALL:
                case TILT_BPASS:
                case ADD_SENS_BPASS:
                case SHOCK_BPASS:
                    newValue = 1;
                    break;
                default:
                    break;
            }

        }
        return newValue;
    }

    /**
     * Maps 1 to 0 and 0 to 1; null or any other value, such as 2, gives null.
     */
    private Integer invert(Integer value)
    {
        Integer result = null;
        if (value != null)
        {
            if (value == 1)
            {
                result = 0;
            }
            else if (value == 0)
            {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Only CALL works without the network, since it dials from the phone; a null button counts as
     * needing the network.
     */
    private boolean needNetwork(ControlButton controlButton)
    {
        return (controlButton == null || controlButton.getControlId() != Control.CALL.getId());
    }

    /**
     * Nothing is sent and no event is posted unless both a device id and a state are loaded. The
     * event wraps the same DeviceState object that onSuccess later changes, so it carries the new
     * value after success and the old one after failure.
     */
    private void doControlAction(final Control control)
    {
        final Long deviceId = DeviceStore.getInstance().getDeviceId();
        final DeviceState deviceState = DeviceStore.getInstance().getDeviceState();
        final Integer newValue = createNewValue(control);
        final DeviceStateEvent event = new DeviceStateEvent(deviceState);
        if (deviceId != null && deviceState != null)
        {
            AsyncStarLineAPI.getInstance().execute(new ChangeStateParamRequest(deviceId, control.getName(), newValue), new Callback<ChangeStateParamResponse>()
            {
                @Override
                public void onSuccess(ChangeStateParamResponse response)
                {
                    // The local state is updated only when the server answers with a state. The
                    // affected parameter is set to the value that was sent, which may be null.
                    if (response != null && response.getDeviceState() != null)
                    {
                        deviceState.setInt(control.getAffectedStateParam(), newValue);
                    }
                    // Posting even when the response is empty makes initState repaint and unlock
                    // the buttons from whatever state is held.
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(SLException e)
                {
                    SLExceptionHandler.handle(e, activity);
                    // After a failure the unchanged state is posted, so initState flips the button
                    // back to its old on/off look and unlocks the buttons.
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * In demo mode an error dialog replaces the call. Otherwise it dials the device's stored
     * number with a leading plus, for example tel 123 gives tel:+123. ACTION_CALL dials directly,
     * which Android allows only with the call-phone permission.
     */
    private void doCall()
    {
        if (DemoUtil.isDemoMode(activity))
        {
            DemoModeErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentManager, ServerErrorDialogFragment.TAG);
        }
        else
        {
            if (DeviceStore.getInstance().getDevice() != null && DeviceStore.getInstance().getDevice().getInfo() != null)
            {
                final String tel = DeviceStore.getInstance().getDevice().getInfo().getTel();
                final Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:+" + tel));
                activity.startActivity(callIntent);
            }
        }
    }

    /**
     * The sound reflects the state before the change: panic plays only when hijack is being
     * switched on. The engine sound gets true when ignition is currently off, that is when the
     * engine is being started.
     */
    private void playSound(DeviceInfo.Control control)
    {
        DeviceState state = DeviceStore.getInstance().getDeviceState();
        if (state != null)
        {
            boolean ignition = BoolUtil.getValue(state.getIgn());
            boolean hijack = BoolUtil.getValue(state.getHijack());
            switch (control)
            {
                case HIJACK:
                    if (!hijack)
                    {
                        SoundPlayer.playPanic(activity);
                    }
                    break;
                case IGN:
                    SoundPlayer.playEngine(activity, !ignition);
                    break;
                case ARM:
                    SoundPlayer.playLock(activity);
                    break;
                case POKE:
                    SoundPlayer.playBeep(activity);
                    break;
                default:
                    break;
            }
        }

    }

    private void showArbDialog(final ArbDialogFragment.Listener listener)
    {
        // A missing hijack value counts as 0, so the switch-on dialog is shown; any nonzero value,
        // such as 1, shows the switch-off dialog.
        DeviceState state = DeviceStore.getInstance().getDeviceState();
        if (state != null)
        {
            Integer hijack = state.getHijack() != null ? state.getHijack() : 0;
            boolean isArbOnDialog = (hijack == 0);
            ArbDialogFragment arbDialogFragment;
            if (isArbOnDialog)
            {
                arbDialogFragment = ArbOnDialogFragment.newInstance();
            }
            else
            {
                arbDialogFragment = ArbOffDialogFragment.newInstance();
            }
            arbDialogFragment.setListener(listener);
            arbDialogFragment.show(fragmentManager, arbDialogFragment.getTagName());
        }
    }

    /**
     * Used when a press ends; the pressed button itself is never touched, and all six fields must
     * be non-null here.
     */
    private void enableControlButtonsExcept(ControlButton controlButton)
    {
        if (controlButton != leftOne)
        {
            leftOne.setEnabled(true);
        }
        if (controlButton != leftTwo)
        {
            leftTwo.setEnabled(true);
        }
        if (controlButton != centerOne)
        {
            centerOne.setEnabled(true);
        }
        if (controlButton != centerTwo)
        {
            centerTwo.setEnabled(true);
        }
        if (controlButton != rightOne)
        {
            rightOne.setEnabled(true);
        }
        if (controlButton != rightTwo)
        {
            rightTwo.setEnabled(true);
        }
    }

    /**
     * Used while a press is in progress, so only the pressed button stays usable.
     */
    private void disableControlButtonsExcept(ControlButton controlButton)
    {
        if (controlButton != leftOne)
        {
            leftOne.setEnabled(false);
        }
        if (controlButton != leftTwo)
        {
            leftTwo.setEnabled(false);
        }
        if (controlButton != centerOne)
        {
            centerOne.setEnabled(false);
        }
        if (controlButton != centerTwo)
        {
            centerTwo.setEnabled(false);
        }
        if (controlButton != rightOne)
        {
            rightOne.setEnabled(false);
        }
        if (controlButton != rightTwo)
        {
            rightTwo.setEnabled(false);
        }
    }

    /**
     * Passes this presenter as the key to StarLineAPI.cancelAll.
     */
    public void cancelRequests()
    {
        StarLineAPI.cancelAll(this);
    }

    public interface InnerCallback
    {
        public void onEnd();
    }

    /**
     * The pages are inflated without attaching (false) because the pager adapter adds them itself.
     * The indicator dots are bound to the same pager.
     */
    public CarActionPresenter4(LifecycleActivity activity, FragmentManager fragmentManager, LinearLayout linearLayout)
    {
        this.activity = activity;
        this.fragmentManager = fragmentManager;

        ViewPager viewPager = (ViewPager) linearLayout.findViewById(R.id.car_action_pager);
        View pageOne = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_one2, viewPager, false);
        View pageTwo = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_two2, viewPager, false);
        CarActionPagerAdapter adapter = new CarActionPagerAdapter(asList(pageOne, pageTwo));
        viewPager.setAdapter(adapter);
        CirclePageIndicator titleIndicator = (CirclePageIndicator)linearLayout.findViewById(R.id.car_action_circle);
        titleIndicator.setViewPager(viewPager);
        
        // initUI must come first, since init matches controls against the controlButtons array
        // that initUI fills.
        initUI(pageOne, pageTwo);
        init();
    }

    /**
     * Public so the buttons can be remapped and repainted after the stored device changes. With no
     * device, only a tracking warning is recorded and the buttons keep their initial off look.
     */
    public void init()
    {
        Device device = DeviceStore.getInstance().getDevice();
        if (device != null)
        {
            initControls(getControls(device));
            initState(getState(device));
        }
        else
        {
            TrackingUtil.trackDeviceWarning("CarActionPresenter", "device is null from init");
        }
    }

    /**
     * Controls are assigned by position, and extra items beyond six are ignored. For example,
     * eight controls fill all six buttons and drop the last two. With four controls, buttons five
     * and six keep whatever control id they already had.
     */
    private void initControls(List<DeviceInfo.Control> controlList)
    {
        Control control;
        ControlButton controlButton;
        if(controlList == null || controlList.size() == 0)
        {
            TrackingUtil.trackDeviceWarning("CarActionPresenter", "no_controls_data");
        }
        else
        {
            for (int i = 0; i < controlList.size() && i < controlButtons.length; i++)
            {
                control = controlList.get(i);
                controlButton = controlButtons[i];
                controlButton.setControlId(control.getId());
                controlButton.setIconOn(findIconOn(control));
                controlButton.setIconOff(findIconOff(control));
            }
        }
    }

    /**
     * Applies a state snapshot to the buttons. CALL is always shown off. When hijack or valet is
     * active, every button is locked and shaded first, then only the active mode's button is
     * unlocked and unshaded so it can be pressed to leave that mode. For example, valet 1 and
     * hijack 0 leave only the valet button usable. The per-control calls must follow the bulk
     * calls or they would be overwritten.
     */
    private void initState(DeviceState state)
    {
        if (state != null)
        {
            online = BoolUtil.getValue(state.getOnline());
            boolean ignOn = BoolUtil.getValue(state.getIgn());
            boolean armOn = BoolUtil.getValue(state.getArm());
            boolean pokeOn = BoolUtil.getValue(state.getPoke());
            boolean hijackOn = BoolUtil.getValue(state.getHijack());
            boolean outOn = BoolUtil.getValue(state.getOut());
            boolean valetOn = BoolUtil.getValue(state.getValet());
            setControlButtonOn(Control.IGN, ignOn);
            setControlButtonOn(Control.ARM, armOn);
            setControlButtonOn(Control.POKE, pokeOn);
            setControlButtonOn(Control.HIJACK, hijackOn);
            setControlButtonOn(Control.OUT, outOn);
            setControlButtonOn(Control.CALL, false);
            setControlButtonOn(Control.VALET, valetOn);
            if (hijackOn || valetOn)
            {
                disableControlButtons();
                shadowControlButtons();
                setControlButtonEnabled(Control.HIJACK, hijackOn);
                setControlButtonEnabled(Control.VALET, valetOn);
                setControlButtonShadowVisible(Control.HIJACK, !hijackOn);
                setControlButtonShadowVisible(Control.VALET, !valetOn);
            }
            else
            {
                enableControlButtons();
                unshadowControlButtons();
            }

        }
    }

    /**
     * Named for greenrobot EventBus delivery on the main thread, so this runs only while the
     * presenter is registered with the bus. Events without a state are ignored.
     */
    public void onEventMainThread(DeviceStateEvent deviceStateEvent)
    {
        if (deviceStateEvent != null && deviceStateEvent.getDeviceState() != null)
        {
            DeviceState state = deviceStateEvent.getDeviceState();
            initState(state);
        }
    }
    /**
     * Skips fields already nulled by onDestroyView; the disable and shadow helpers below do the
     * same.
     */
    private void enableControlButtons()
    {
        if (leftOne != null)
        {
            leftOne.setEnabled(true);
        }
        if (leftTwo != null)
        {
            leftTwo.setEnabled(true);
        }
        if (centerOne != null)
        {
            centerOne.setEnabled(true);
        }
        if (centerTwo != null)
        {
            centerTwo.setEnabled(true);
        }
        if (rightOne != null)
        {
            rightOne.setEnabled(true);
        }
        if (rightTwo != null)
        {
            rightTwo.setEnabled(true);
        }
    }

    private void initUI(View pageOne, View pageTwo)
    {
        leftOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_left_one);
        centerOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_center_one);
        rightOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_right_one);

        leftTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_left_two);
        centerTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_center_two);
        rightTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_right_two);

        // The array order fixes which control each button gets in initControls.
        controlButtons = new ControlButton[]{leftOne, centerOne, rightOne, leftTwo, centerTwo, rightTwo};

        // Page one and page two share the left, center and right backgrounds. Each button starts
        // off, with this presenter as its progress, long-tap and tap listener.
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

    private void disableControlButtons()
    {
        if (leftOne != null)
        {
            leftOne.setEnabled(false);
        }
        if (leftTwo != null)
        {
            leftTwo.setEnabled(false);
        }
        if (centerOne != null)
        {
            centerOne.setEnabled(false);
        }
        if (centerTwo != null)
        {
            centerTwo.setEnabled(false);
        }
        if (rightOne != null)
        {
            rightOne.setEnabled(false);
        }
        if (rightTwo != null)
        {
            rightTwo.setEnabled(false);
        }
    }

    private void shadowControlButtons()
    {
        if (leftOne != null)
        {
            leftOne.setShadowVisible(true);
        }
        if (leftTwo != null)
        {
            leftTwo.setShadowVisible(true);
        }
        if (centerOne != null)
        {
            centerOne.setShadowVisible(true);
        }
        if (centerTwo != null)
        {
            centerTwo.setShadowVisible(true);
        }
        if (rightOne != null)
        {
            rightOne.setShadowVisible(true);
        }
        if (rightTwo != null)
        {
            rightTwo.setShadowVisible(true);
        }
    }

    private void unshadowControlButtons()
    {
        if (leftOne != null)
        {
            leftOne.setShadowVisible(false);
        }
        if (leftTwo != null)
        {
            leftTwo.setShadowVisible(false);
        }
        if (centerOne != null)
        {
            centerOne.setShadowVisible(false);
        }
        if (centerTwo != null)
        {
            centerTwo.setShadowVisible(false);
        }
        if (leftOne != null)
        {
            rightOne.setShadowVisible(false);
        }
        if (rightTwo != null)
        {
            rightTwo.setShadowVisible(false);
        }
    }

    /**
     * Matches buttons by control id, so every button with that id is changed and a control mapped
     * to no button is a no-op; the next two helpers match the same way.
     */
    private void setControlButtonShadowVisible(Control control, boolean shadow)
    {
        for (ControlButton button : controlButtons)
        {
            if (control.getId() == button.getControlId())
            {
                button.setShadowVisible(shadow);
            }
        }
    }

    private void setControlButtonEnabled(Control control, boolean enabled)
    {
        for (ControlButton button : controlButtons)
        {
            if (control.getId() == button.getControlId())
            {
                button.setEnabled(enabled);
            }
        }
    }

    public void setControlButtonOn(Control control, boolean on)
    {
        for (ControlButton button : controlButtons)
        {
            if (control.getId() == button.getControlId())
            {
                button.setOn(on);
            }
        }
    }

    /**
     * Returns the first button mapped to the control, or null when none is mapped.
     */
    private ControlButton findControlButton(Control control)
    {
        ControlButton result = null;
        for (ControlButton button : controlButtons)
        {
            if (control.getId() == button.getControlId())
            {
                result = button;
                break;
            }
        }
        return result;
    }

    /**
     * Only the seven listed controls get an icon; others, such as WEBASTO, get null. findIconOff
     * follows the same rule.
     */
    private Bitmap findIconOn(Control control)
    {
        Bitmap result = null;
        switch (control)
        {
            case ARM:
                result = SLResources.getInstance().getArmIconOn(activity);
                break;
            case HIJACK:
                result = SLResources.getInstance().getHijackIconOn(activity);
                break;
            case OUT:
                result = SLResources.getInstance().getOutIconOn(activity);
                break;
            case POKE:
                result = SLResources.getInstance().getPokeIconOn(activity);
                break;
            case IGN:
                result = SLResources.getInstance().getIgnIconOn(activity);
                break;
            case VALET:
                result = SLResources.getInstance().getValetIconOn(activity);
                break;
            case CALL:
                result = SLResources.getInstance().getCallIconOn(activity);
                break;
        }
        return result;
    }

    private Bitmap findIconOff(Control control)
    {
        Bitmap result = null;
        switch (control)
        {
            case ARM:
                result = SLResources.getInstance().getArmIconOff(activity);
                break;
            case HIJACK:
                result = SLResources.getInstance().getHijackIconOff(activity);
                break;
            case OUT:
                result = SLResources.getInstance().getOutIconOff(activity);
                break;
            case POKE:
                result = SLResources.getInstance().getPokeIconOff(activity);
                break;
            case IGN:
                result = SLResources.getInstance().getIgnIconOff(activity);
                break;
            case VALET:
                result = SLResources.getInstance().getValetIconOff(activity);
                break;
            case CALL:
                result = SLResources.getInstance().getCallIconOff(activity);
                break;
        }
        return result;
    }

    private Resources getResources()
    {
        return activity.getResources();
    }

    /**
     * Null-safe accessors, so init can hand a missing state or control list to initState and
     * initControls, which handle null.
     */
    private DeviceState getState(Device device)
    {
        return device == null ? null : device.getState();
    }

    private List<Control> getControls(Device device)
    {
        return (device == null || device.getInfo() == null) ? null : device.getInfo().getControls();
    }

    /**
     * List order sets page order in the pager: page one first.
     */
    private List<View> asList(View pageOne, View pageTwo)
    {
        List<View> views = new ArrayList<View>();
        views.add(pageOne);
        views.add(pageTwo);
        return views;
    }

    public void onDestroy()
    {

    }

    /**
     * Releases each button and drops the field references. The controlButtons array is not reset,
     * and the null-guarded helpers above do nothing afterwards.
     */
    public void onDestroyView()
    {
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
}
