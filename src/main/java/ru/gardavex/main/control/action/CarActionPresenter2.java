/*
 * Drives six car control buttons spread over two pager pages. It loads themed bitmaps, binds each
 * button to one control reported for the device, redraws the buttons' on, enabled and shadow state
 * from device state, and turns long taps into remote state changes. Data comes from DeviceStore's
 * current device into initControls and initState. A long tap passes network and online checks,
 * then reaches a per-control action that locks the buttons, sends a changeStateParam request
 * through the async device API and unlocks them in the callback. When the reply changes a flag,
 * the action writes it into the stored DeviceState and posts a DeviceStateEvent on EventBus, which
 * comes back through onEventMainThread into initState.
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
import ru.gardavex.app.event.device.DeviceStateEvent;
import ru.gardavex.backend.api.AsyncStarLineAPI;
import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.info.model.DeviceInfo.Control;
import ru.gardavex.backend.api.device.state.ChangeStateParamResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.dialog.AccidentalPressingDialogFragment;
import ru.gardavex.dialog.DemoModeErrorDialogFragment;
import ru.gardavex.dialog.NotAvailableErrorDialogFragment;
import ru.gardavex.dialog.ServerErrorDialogFragment;
import ru.gardavex.ui.ControlButton2;
import ru.gardavex.util.AccidentalPressingUtil;
import ru.gardavex.util.BoolUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.util.ThemeUtil;

/**
 * One instance is registered as all three listeners of every button, so it receives events from
 * all six and tells them apart by the control id each button got in initControls.
 */
public class CarActionPresenter2 implements ControlButton2.OnLongTapListener, ControlButton2.OnProgressUpdateListener,
		ControlButton2.OnTapListener {
	private LifecycleActivity activity;
	private FragmentManager fragmentManager;

	/**
	 * Online flag from the last state applied in initState; when false, onLongTap shows an
	 * unavailable dialog instead of sending any command other than CALL.
	 */
	private boolean online;

	/**
	 * Background bitmaps per button position (left, center, right); each is shared by the matching
	 * button on both pages, and the Pressed bitmap is set as that button's shadow.
	 */
	private Bitmap leftOn;
	private Bitmap leftOff;
	private Bitmap leftPressed;
	private Bitmap centerOn;
	private Bitmap centerOff;
	private Bitmap centerPressed;
	private Bitmap rightOn;
	private Bitmap rightOff;
	private Bitmap rightPressed;

	/**
	 * On and off icons per control kind, chosen by findIconOn and findIconOff when a control is
	 * bound to a button.
	 */
	private Bitmap engineIconOn;
	private Bitmap engineIconOff;
	private Bitmap lockIconOn;
	private Bitmap lockIconOff;
	private Bitmap beepIconOn;
	private Bitmap beepIconOff;
	private Bitmap arbIconOn;
	private Bitmap arbIconOff;
	private Bitmap addChannelIconOn;
	private Bitmap addChannelIconOff;
	private Bitmap phoneIconOn;
	private Bitmap phoneIconOff;
	private Bitmap serviceIconOn;
	private Bitmap serviceIconOff;

	private ControlButton2 leftOne;
	private ControlButton2 centerOne;
	private ControlButton2 rightOne;
	private ControlButton2 leftTwo;
	private ControlButton2 centerTwo;
	private ControlButton2 rightTwo;

	/**
	 * The six buttons in page order; index i receives the i-th control of the device info, and
	 * findControlButton searches it by control id.
	 */
	private ControlButton2[] controlButtons;

	/**
	 * Optional external bar that mirrors button progress; null until setProgressBar is called, and
	 * onProgressUpdate checks for that.
	 */
	private ProgressBar progressBar;

	/**
	 * Builds the pager UI inside rootView and draws the current device; the device argument is not
	 * read, the store's device is used instead.
	 */
	public CarActionPresenter2(final LifecycleActivity activity,
			final FragmentManager fragmentManager, LinearLayout rootView, Device device) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;


		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.car_action_pager);

		// Both pages are inflated against the pager for its layout params but not attached to it;
		// the adapter built from them receives both pages.
		View pageOne = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_one3, viewPager, false);
		View pageTwo = LayoutInflater.from(activity).inflate(R.layout.main_car_action_page_two3, viewPager, false);


		CarActionPagerAdapter adapter = new CarActionPagerAdapter(asList(pageOne, pageTwo));
		viewPager.setAdapter(adapter);

		CirclePageIndicator titleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.car_action_circle);
		titleIndicator.setViewPager(viewPager);
		// Order matters: bitmaps must exist before initUI hands them to the buttons, and initUI
		// must fill controlButtons before initControls indexes into it.
		initResources();
		initUI(pageOne, pageTwo);

		// A missing device or device info leaves the buttons unbound and off, since getControls
		// and getState turn that into null and both init steps then return early.
		Device currentDevice = DeviceStore.getInstance().getDevice();
		initControls(getControls(currentDevice));
		initState(getState(currentDevice));
	}

	/**
	 * Rebinds controls and redraws state from the store's current device, the same two steps that
	 * end the constructor.
	 */
	public void init(Device device) {
		Device currentDevice = DeviceStore.getInstance().getDevice();
		initControls(getControls(currentDevice));
		initState(getState(currentDevice));
	}

	/**
	 * Resolves each bitmap from a theme attribute through ThemeUtil; these references are recycled
	 * and dropped in onDestroy.
	 */
	private void initResources() {
		leftOn = ThemeUtil.getBitmap(activity, R.attr.carControlBtnLeftOn);
		leftOff = ThemeUtil.getBitmap(activity, R.attr.carControlBtnLeftOff);
		leftPressed = ThemeUtil.getBitmap(activity,
				R.attr.carControlBtnLeftPressed);

		centerOn = ThemeUtil.getBitmap(activity, R.attr.carControlBtnCentralOn);
		centerOff = ThemeUtil
				.getBitmap(activity, R.attr.carControlBtnCentralOff);
		centerPressed = ThemeUtil.getBitmap(activity,
				R.attr.carControlBtnCentralPressed);

		rightOn = ThemeUtil.getBitmap(activity, R.attr.carControlBtnRightOn);
		rightOff = ThemeUtil.getBitmap(activity, R.attr.carControlBtnRightOff);
		rightPressed = ThemeUtil.getBitmap(activity,
				R.attr.carControlBtnRightPressed);

		engineIconOn = ThemeUtil.getBitmap(activity, R.attr.carControlIconIgnOn);
		engineIconOff = ThemeUtil.getBitmap(activity, R.attr.carControlIconIgnOff);

		lockIconOn = ThemeUtil.getBitmap(activity, R.attr.carControlIconArmOn);
		lockIconOff = ThemeUtil.getBitmap(activity, R.attr.carControlIconArmOff);

		beepIconOn = ThemeUtil
				.getBitmap(activity, R.attr.carControlIconPokeOn);
		beepIconOff = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconPokeOff);

		arbIconOn = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconHijackOn);
		arbIconOff = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconHijackOff);

		addChannelIconOn = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconOutOn);
		addChannelIconOff = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconOutOff);

		phoneIconOn = ThemeUtil
				.getBitmap(activity, R.attr.carControlIconCallOn);
		phoneIconOff = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconCallOff);

		serviceIconOn = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconValetOn);
		serviceIconOff = ThemeUtil.getBitmap(activity,
				R.attr.carControlIconValetOff);
	}

	/**
	 * Looks up the three buttons of each page, gives each the background and shadow for its
	 * position, starts it off and registers this presenter for progress, long tap and tap
	 * callbacks. Icons and control ids are set later in initControls.
	 */
	private void initUI(View pageOne, View pageTwo) {
		leftOne = (ControlButton2) pageOne.findViewById(R.id.car_control_btn_left_one);
		centerOne = (ControlButton2) pageOne.findViewById(R.id.car_control_btn_center_one);
		rightOne = (ControlButton2) pageOne.findViewById(R.id.car_control_btn_right_one);

		leftTwo = (ControlButton2) pageTwo.findViewById(R.id.car_control_btn_left_two);
		centerTwo = (ControlButton2) pageTwo.findViewById(R.id.car_control_btn_center_two);
		rightTwo = (ControlButton2) pageTwo.findViewById(R.id.car_control_btn_right_two);

		controlButtons = new ControlButton2[] { leftOne, centerOne,
				rightOne, leftTwo, centerTwo, rightTwo };

		leftOne.setBackgroundOn(leftOn);
		leftOne.setBackgroundOff(leftOff);

		leftOne.setShadow(leftPressed);
		leftOne.setOn(false);

		leftOne.setOnProgressUpdateListener(this);
		leftOne.setOnLongTapListener(this);
		leftOne.setOnTapListener(this);

		centerOne.setBackgroundOn(centerOn);
		centerOne.setBackgroundOff(centerOff);

		centerOne.setShadow(centerPressed);
		centerOne.setOn(false);

		centerOne.setOnProgressUpdateListener(this);
		centerOne.setOnLongTapListener(this);
		centerOne.setOnTapListener(this);

		rightOne.setBackgroundOn(rightOn);
		rightOne.setBackgroundOff(rightOff);

		rightOne.setShadow(rightPressed);
		rightOne.setOn(false);

		rightOne.setOnProgressUpdateListener(this);
		rightOne.setOnLongTapListener(this);
		rightOne.setOnTapListener(this);

		leftTwo.setBackgroundOn(leftOn);
		leftTwo.setBackgroundOff(leftOff);

		leftTwo.setShadow(leftPressed);
		leftTwo.setOn(false);

		leftTwo.setOnProgressUpdateListener(this);
		leftTwo.setOnLongTapListener(this);
		leftTwo.setOnTapListener(this);

		centerTwo.setBackgroundOn(centerOn);
		centerTwo.setBackgroundOff(centerOff);

		centerTwo.setShadow(centerPressed);
		centerTwo.setOn(false);

		centerTwo.setOnProgressUpdateListener(this);
		centerTwo.setOnLongTapListener(this);
		centerTwo.setOnTapListener(this);

		rightTwo.setBackgroundOn(rightOn);
		rightTwo.setBackgroundOff(rightOff);

		rightTwo.setShadow(rightPressed);
		rightTwo.setOn(false);

		rightTwo.setOnProgressUpdateListener(this);
		rightTwo.setOnLongTapListener(this);
		rightTwo.setOnTapListener(this);
	}

	/**
	 * Binds buttons to controls by position: the i-th control goes to controlButtons[i]. With four
	 * controls, leftOne through leftTwo get ids and icons while centerTwo and rightTwo keep what
	 * they had; controls past the sixth are ignored. A null or empty list changes nothing, and
	 * each element must be non-null because findIconOn switches on it.
	 */
	private void initControls(List<Control> controls) {
		if (controls == null || controls.size() == 0) {
			return;
		}
		for (int i = 0; i < controls.size() && i < controlButtons.length; i++) {
			DeviceInfo.Control control = controls.get(i);
			ControlButton2 controlButton = controlButtons[i];
			controlButton.setControlId(control.getId());
			controlButton.setIconOn(findIconOn(control));
			controlButton.setIconOff(findIconOff(control));
		}
	}

	/**
	 * EventBus delivers each posted DeviceStateEvent here on the main thread once this object is
	 * registered; events without a state are ignored, otherwise every button is redrawn.
	 */
	public void onEventMainThread(DeviceStateEvent stateEvent) {
		if (stateEvent == null || stateEvent.getDeviceState() == null) {
			return;
		}
		DeviceState deviceState = stateEvent.getDeviceState();
		initState(deviceState);
	}

	/**
	 * Turns the nullable state flags into booleans with BoolUtil and pushes them to the button
	 * bound to each control; setControlButtonOn skips controls with no bound button. A null state
	 * changes nothing.
	 */
	private void initState(DeviceState deviceState) {
		if (deviceState == null) {
			return;
		}

		// Refreshed on every state, so an event that reports offline blocks commands from the next
		// long tap on.
		online = BoolUtil.getValue(deviceState.getOnline());

		boolean engine = BoolUtil.getValue(deviceState.getIgn());
		boolean lock = BoolUtil.getValue(deviceState.getArm());
		boolean beep = BoolUtil.getValue(deviceState.getPoke());
		boolean arb = BoolUtil.getValue(deviceState.getHijack());
		boolean out = BoolUtil.getValue(deviceState.getOut());
		boolean service = BoolUtil.getValue(deviceState.getValet());

		setControlButtonOn(Control.IGN, engine);
		setControlButtonOn(Control.ARM, lock);
		setControlButtonOn(Control.POKE, beep);
		setControlButtonOn(Control.HIJACK, arb);
		setControlButtonOn(Control.OUT, out);
		// CALL has no state flag and is always drawn off.
		setControlButtonOn(Control.CALL, false);
		setControlButtonOn(Control.VALET, service);

		// While hijack or valet mode is active, only the active mode's button stays usable
		if (arb || service) {
			disableControlButtons();
			shadowControlButtons();
			// The blanket calls above also disabled and shadowed the mode buttons, so they are set
			// again. Example: hijack on and valet off leaves HIJACK enabled with no shadow, while
			// VALET and the other buttons stay disabled and shadowed.
			setControlButtonEnabled(Control.HIJACK, arb);
			setControlButtonEnabled(Control.VALET, service);
			setControlButtonShadowVisible(Control.HIJACK, !arb);
			setControlButtonShadowVisible(Control.VALET, !service);

		} else {
			// Also undoes a previous hijack or valet lockdown once both flags are off.
			enableControlButtons();
			unshadowControlButtons();
		}
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Mirrors the progress on the external bar, then locks the other buttons while this one
	 * reports progress above zero and unlocks them when it falls back to zero. An active hijack or
	 * valet button is skipped so its progress cannot re-enable buttons that initState locked for
	 * that mode.
	 */
	@Override
	public void onProgressUpdate(ControlButton2 controlButton,
			int progress) {
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
		if (isHijackMode(controlButton) || isServiceMode(controlButton)) {
			return;
		}
		if (progress > 0) {
			disableControlButtonsExcept(controlButton);
		} else {
			enableControlButtonsExcept(controlButton);
		}
	}

	/**
	 * True when the button is bound to VALET and drawn on, which initState does only while the
	 * valet flag is set.
	 */
	private boolean isServiceMode(ControlButton2 controlButton) {
		return controlButton.getControlId() == Control.VALET.getId()
				&& controlButton.isOn();
	}

	/**
	 * Same check for HIJACK and the hijack flag.
	 */
	private boolean isHijackMode(ControlButton2 controlButton) {
		return controlButton.getControlId() == Control.HIJACK.getId()
				&& controlButton.isOn();
	}

	/**
	 * Shows the accidental-press dialog when AccidentalPressingUtil asks for it, then clears that
	 * setting so later taps skip it; returns true only for the tap that showed the dialog.
	 */
	@Override
	public boolean onTap(ControlButton2 controlButton, boolean isOn) {
		boolean result = false;
		if (AccidentalPressingUtil.shouldNotify(activity)) {
			AccidentalPressingDialogFragment.newInstance().showAllowingStateLoss(
					activity.getSupportFragmentManager(), AccidentalPressingDialogFragment.TAG);
			AccidentalPressingUtil.setShouldNotify(activity, false);
			result = true;
		}
		return result;
	}

	/**
	 * isOn is treated as the button's current state: actions request the opposite value and put
	 * the button back to isOn when nothing changes or something fails. Every control except CALL
	 * first needs a valid network and the online flag; on either failure the button is restored
	 * and nothing is sent.
	 */
	@Override
	public void onLongTap(final ControlButton2 controlButton,
			final boolean isOn) {
		boolean shouldCheckNetwork = needNetwork(controlButton);
		if (shouldCheckNetwork) {
			boolean isNetworkValid = NetworkUtil.validateNetwork(activity);
			if (!isNetworkValid) {
				controlButton.setOn(isOn);
				return;
			}
			if (!online) {
				NotAvailableErrorDialogFragment.newInstance().showAllowingStateLoss(
						fragmentManager, NotAvailableErrorDialogFragment.TAG);
				controlButton.setOn(isOn);
				return;
			}
		}
		// Dispatch by control id; an id that matches none of these controls does nothing.
		if (Control.IGN.getId() == controlButton.getControlId()) {
			doEngineButtonAction(controlButton, isOn);
		} else if (Control.ARM.getId() == controlButton.getControlId()) {
			doLockButtonAction(controlButton, isOn);
		} else if (Control.POKE.getId() == controlButton.getControlId()) {
			doBeepButtonAction(controlButton, isOn);
		} else if (Control.HIJACK.getId() == controlButton.getControlId()) {
			doArbButtonAction(controlButton, isOn);
		} else if (Control.OUT.getId() == controlButton.getControlId()) {
			doAddChannelButtonAction(controlButton, isOn);
		} else if (Control.CALL.getId() == controlButton.getControlId()) {
			doPhoneButtonAction(controlButton, isOn);
		} else if (Control.VALET.getId() == controlButton.getControlId()) {
			doServiceButtonAction(controlButton, isOn);
		}
	}

	/**
	 * Only CALL skips the checks, since its action places a phone call instead of a server
	 * request.
	 */
	private boolean needNetwork(ControlButton2 controlButton) {
		return controlButton == null
				|| controlButton.getControlId() != Control.CALL.getId();
	}

	/**
	 * Requests the opposite ignition state: isOn true sends ign=0, false sends 1. All buttons stay
	 * disabled until one of the callbacks re-enables them, so no other control can start while the
	 * request runs.
	 */
	private void doEngineButtonAction(final ControlButton2 controlButton,
			final boolean isOn) {
		Device device = DeviceStore.getInstance().getDevice();
		if (device == null || device.getInfo() == null || device.getInfo().getDeviceId() == null) {
			return;
		}
		disableControlButtons();
		long deviceId = DeviceStore.getInstance().getDevice().getInfo()
				.getDeviceId();
		String paramName = "ign";
		int value = isOn ? 0 : 1;
		AsyncStarLineAPI.getInstance().deviceAPI()
				.changeStateParam(deviceId, paramName, value,
						new Callback<ChangeStateParamResponse>() {

							@Override
							public void onSuccess(
									ChangeStateParamResponse response) {
								// Re-enabling comes first so every early return below still leaves
								// the buttons usable.
								enableControlButtons();

								if (response == null || response.getDeviceState() == null) {
									return;
								}
								if (response.getDeviceState().getIgn() == null) {
									return;
								}
								if (DeviceStore.getInstance().getDevice() == null ||
										DeviceStore.getInstance().getDevice().getState() == null) {
									return;
								}
								// Ignition is compared as an int. If the stored value is missing
								// or differs, the store is updated and the posted event redraws
								// all buttons through initState; otherwise the button is only
								// restored. Example: stored 0 and reply 1 posts an event; stored 1
								// and reply 1 just resets the button to isOn.
								int newEngineState = response.getDeviceState().getIgn().intValue();
								DeviceState deviceState = DeviceStore.getInstance().getDevice().getState();

								Integer engineState = deviceState.getIgn();
								if (engineState == null || engineState != newEngineState) {
									deviceState.setIgn(newEngineState);
									DeviceStateEvent event = new DeviceStateEvent(deviceState);
									EventBus.getDefault().post(event);
								} else {
									controlButton.setOn(isOn);
								}
							}

							@Override
							public void onFailure(SLException exception) {
								// The error goes to SLExceptionHandler with the activity after the
								// button and the others are restored.
								controlButton.setOn(isOn);
								enableControlButtons();
								SLExceptionHandler.handle(exception, activity);
							}
						});
	}

	/**
	 * Same flow as the engine action for the arm flag, except that both values are compared as
	 * booleans through BoolUtil and the reply's raw value is copied into the store.
	 */
	private void doLockButtonAction(final ControlButton2 controlButton,
			final boolean isOn) {
		Device device = DeviceStore.getInstance().getDevice();
		if (device == null || device.getInfo() == null || device.getInfo().getDeviceId() == null) {
			return;
		}
		disableControlButtons();
		long deviceId = DeviceStore.getInstance().getDevice().getInfo()
				.getDeviceId();
		String paramName = "arm";
		int value = isOn ? 0 : 1;
		AsyncStarLineAPI
				.getInstance()
				.deviceAPI()
				.changeStateParam(deviceId, paramName, value,
						new Callback<ChangeStateParamResponse>() {

							@Override
							public void onSuccess(
									ChangeStateParamResponse response) {
								enableControlButtons();

								if (response == null || response.getDeviceState() == null) {
									return;
								}
								if (response.getDeviceState().getArm() == null) {
									return;
								}
								if (DeviceStore.getInstance().getDevice() == null ||
										DeviceStore.getInstance().getDevice().getState() == null) {
									return;
								}
								boolean newLockState = BoolUtil.getValue(response.getDeviceState().getArm());
								DeviceState deviceState = DeviceStore.getInstance().getDevice().getState();

								boolean lockState = BoolUtil.getValue(deviceState.getArm());
								if (lockState != newLockState) {
									deviceState.setArm(response.getDeviceState().getArm());
									DeviceStateEvent event = new DeviceStateEvent(deviceState);
									EventBus.getDefault().post(event);
								} else {
									controlButton.setOn(isOn);
								}
							}

							@Override
							public void onFailure(SLException exception) {
								enableControlButtons();
								controlButton.setOn(isOn);
								SLExceptionHandler.handle(exception, activity);
							}
						});
	}

	/**
	 * Poke is a one-shot command: it always sends 1 whatever isOn is, and resets the button to off
	 * on success and failure alike without touching the stored state.
	 */
	private void doBeepButtonAction(final ControlButton2 controlButton,
			final boolean isOn) {
		Device device = DeviceStore.getInstance().getDevice();
		if (device == null || device.getInfo() == null || device.getInfo().getDeviceId() == null) {
			return;
		}
		disableControlButtons();
		long deviceId = DeviceStore.getInstance().getDevice().getInfo()
				.getDeviceId();
		String paramName = "poke";
		int value = 1;
		AsyncStarLineAPI.getInstance().deviceAPI()
				.changeStateParam(deviceId, paramName, value,
						new Callback<ChangeStateParamResponse>() {

							@Override
							public void onSuccess(
									ChangeStateParamResponse response) {
								enableControlButtons();
								controlButton.setOn(false);
							}

							@Override
							public void onFailure(SLException exception) {
								enableControlButtons();
								controlButton.setOn(false);
								SLExceptionHandler.handle(exception, activity);
							}
						});
	}

	/**
	 * Nothing is sent until the user confirms. The button is reset to isOn, then a dialog for
	 * turning hijack off (when on) or on (when off) is shown; its OK locks all buttons, starts the
	 * button animation and calls toggleArb.
	 */
	private void doArbButtonAction(final ControlButton2 controlButton,
			final boolean isOn) {
		controlButton.setOn(isOn);

		final ArbDialogFragment dialogFragment;
		if (isOn) {
			dialogFragment = new ArbOffDialogFragment();
		} else {
			dialogFragment = new ArbOnDialogFragment();
		}

		dialogFragment.setListener(new ArbDialogFragment.Listener() {
			@Override
			public void onOK() {
				disableControlButtons();
				controlButton.setAnimated();
				toggleArb(controlButton, isOn);
			}
		});
		dialogFragment.show(fragmentManager, isOn ? ArbOffDialogFragment.TAG : ArbOnDialogFragment.TAG);
	}

	/**
	 * Sends the opposite hijack value. The buttons were locked in onOK, so the early return for a
	 * missing device must unlock them and restore the button itself. A changed reply posts an
	 * event, and initState then applies or lifts the hijack lockdown.
	 */
	private void toggleArb(final ControlButton2 controlButton,
			final boolean isOn) {
		Device device = DeviceStore.getInstance().getDevice();
		if (device == null || device.getInfo() == null || device.getInfo().getDeviceId() == null) {
			enableControlButtons();
			controlButton.setOn(isOn);
			return;
		}
		long deviceId = DeviceStore.getInstance().getDevice().getInfo()
				.getDeviceId();
		String paramName = "hijack";
		int value = isOn ? 0 : 1;
		AsyncStarLineAPI
				.getInstance()
				.deviceAPI()
				.changeStateParam(deviceId, paramName, value,
						new Callback<ChangeStateParamResponse>() {

							@Override
							public void onSuccess(
									ChangeStateParamResponse response) {
								enableControlButtons();

								if (response == null || response.getDeviceState() == null) {
									return;
								}
								if (response.getDeviceState().getHijack() == null) {
									return;
								}
								if (DeviceStore.getInstance().getDevice() == null ||
										DeviceStore.getInstance().getDevice().getState() == null) {
									return;
								}
								boolean newHijackState = BoolUtil.getValue(response.getDeviceState().getHijack());
								DeviceState deviceState = DeviceStore.getInstance().getDevice().getState();

								boolean hijackState = BoolUtil.getValue(deviceState.getHijack());
								if (hijackState != newHijackState) {
									deviceState.setHijack(response.getDeviceState().getHijack());
									DeviceStateEvent event = new DeviceStateEvent(deviceState);
									EventBus.getDefault().post(event);
								} else {
									controlButton.setOn(isOn);
								}
							}

							@Override
							public void onFailure(SLException exception) {
								enableControlButtons();
								controlButton.setOn(isOn);
								SLExceptionHandler.handle(exception, activity);
							}
						});
	}

	/**
	 * Same flow as the arm action for the out flag; the device id is taken from the device already
	 * read at the start.
	 */
	private void doAddChannelButtonAction(final ControlButton2 controlButton,
			final boolean isOn) {
		Device device = DeviceStore.getInstance().getDevice();
		if (device == null || device.getInfo() == null || device.getInfo().getDeviceId() == null) {
			return;
		}
		disableControlButtons();
		long deviceId = device.getInfo().getDeviceId();
		String paramName = "out";
		int value = isOn ? 0 : 1;
		AsyncStarLineAPI
				.getInstance()
				.deviceAPI()
				.changeStateParam(deviceId, paramName, value,
						new Callback<ChangeStateParamResponse>() {

							@Override
							public void onSuccess(
									ChangeStateParamResponse response) {
								enableControlButtons();

								if (response == null || response.getDeviceState() == null) {
									return;
								}
								if (response.getDeviceState().getOut() == null) {
									return;
								}
								if (DeviceStore.getInstance().getDevice() == null ||
										DeviceStore.getInstance().getDevice().getState() == null) {
									return;
								}
								boolean newOutState = BoolUtil.getValue(response.getDeviceState().getOut());
								DeviceState deviceState = DeviceStore.getInstance().getDevice().getState();

								boolean outState = BoolUtil.getValue(deviceState.getOut());
								if (outState != newOutState) {
									deviceState.setOut(response.getDeviceState().getOut());
									DeviceStateEvent event = new DeviceStateEvent(deviceState);
									EventBus.getDefault().post(event);
								} else {
									controlButton.setOn(isOn);
								}
							}

							@Override
							public void onFailure(SLException exception) {
								enableControlButtons();
								controlButton.setOn(isOn);
								SLExceptionHandler.handle(exception, activity);
							}
						});
	}

	/**
	 * Needs no server request: the button is reset to isOn, then demo mode shows an error dialog,
	 * and otherwise ACTION_CALL dials the device's phone number with a plus sign put in front of
	 * it. Without a device or device info nothing is dialed.
	 */
	private void doPhoneButtonAction(final ControlButton2 controlButton,
			final boolean isOn) {
		controlButton.setOn(isOn);

		if (DemoUtil.isDemoMode(activity)) {
			DemoModeErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentManager,
					ServerErrorDialogFragment.TAG);

		} else if (DeviceStore.getInstance().getDevice() != null && DeviceStore.getInstance().getDevice().getInfo() != null) {
			String phone = DeviceStore.getInstance().getDevice().getInfo().getTel();

			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:+" + phone));
			activity.startActivity(callIntent);
		}
	}

	/**
	 * Same flow as the arm action for the valet flag; a changed reply makes initState apply or
	 * lift the valet lockdown.
	 */
	private void doServiceButtonAction(final ControlButton2 controlButton,
			final boolean isOn) {
		Device device = DeviceStore.getInstance().getDevice();
		if (device == null || device.getInfo() == null || device.getInfo().getDeviceId() == null) {
			return;
		}
		disableControlButtons();
		long deviceId = DeviceStore.getInstance().getDevice().getInfo()
				.getDeviceId();
		String paramName = "valet";
		int value = isOn ? 0 : 1;
		AsyncStarLineAPI
				.getInstance()
				.deviceAPI()
				.changeStateParam(deviceId, paramName, value,
						new Callback<ChangeStateParamResponse>() {

							@Override
							public void onSuccess(
									ChangeStateParamResponse response) {
								enableControlButtons();

								if (response == null || response.getDeviceState() == null) {
									return;
								}
								if (response.getDeviceState().getValet() == null) {
									return;
								}
								if (DeviceStore.getInstance().getDevice() == null ||
										DeviceStore.getInstance().getDevice().getState() == null) {
									return;
								}
								boolean newServiceState = BoolUtil.getValue(response.getDeviceState().getValet());
								DeviceState deviceState = DeviceStore.getInstance().getDevice().getState();

								boolean serviceState = BoolUtil.getValue(deviceState.getValet());
								if (serviceState != newServiceState) {
									deviceState.setValet(response.getDeviceState().getValet());
									DeviceStateEvent event = new DeviceStateEvent(deviceState);
									EventBus.getDefault().post(event);
								} else {
									controlButton.setOn(isOn);
								}

							}

							@Override
							public void onFailure(SLException exception) {
								enableControlButtons();
								controlButton.setOn(isOn);
								SLExceptionHandler.handle(exception, activity);
							}
						});
	}

	/**
	 * Compares by reference so exceptButton keeps its own enabled state. These fields are used
	 * without null checks, so this needs initUI to have run and onDestroyView not yet.
	 */
	private void enableControlButtonsExcept(ControlButton2 exceptButton) {
		if (exceptButton != leftOne) {
			leftOne.setEnabled(true);
		}

		if (exceptButton != centerOne) {
			centerOne.setEnabled(true);
		}

		if (exceptButton != rightOne) {
			rightOne.setEnabled(true);
		}

		if (exceptButton != leftTwo) {
			leftTwo.setEnabled(true);
		}

		if (exceptButton != centerTwo) {
			centerTwo.setEnabled(true);
		}

		if (exceptButton != rightTwo) {
			rightTwo.setEnabled(true);
		}
	}

	/**
	 * Counterpart called while a button reports progress above zero.
	 */
	private void disableControlButtonsExcept(ControlButton2 exceptButton) {
		if (exceptButton != leftOne) {
			leftOne.setEnabled(false);
		}

		if (exceptButton != centerOne) {
			centerOne.setEnabled(false);
		}

		if (exceptButton != rightOne) {
			rightOne.setEnabled(false);
		}

		if (exceptButton != leftTwo) {
			leftTwo.setEnabled(false);
		}

		if (exceptButton != centerTwo) {
			centerTwo.setEnabled(false);
		}

		if (exceptButton != rightTwo) {
			rightTwo.setEnabled(false);
		}
	}

	/**
	 * Null checks let callbacks that finish after onDestroyView nulled the fields run without
	 * touching those buttons.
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
	 * Used together with disableControlButtons for the hijack and valet lockdown, before the
	 * active mode button is unshadowed again.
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
	 * Hides every shadow for normal mode.
	 */
	private void unshadowControlButtons() {
		if (leftOne != null) {
			leftOne.setShadowVisible(false);
		}

		if (centerOne != null) {
			centerOne.setShadowVisible(false);
		}

		if (rightOne != null) {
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
	 * Per-control helpers like this one and the next two act only on the button bound to that
	 * control and ignore controls with no bound button.
	 */
	private void setControlButtonShadowVisible(
			Control control, boolean isVisible) {
		ControlButton2 controlButton = findControlButton(control);
		if (controlButton == null) {
			return;
		}
		controlButton.setShadowVisible(isVisible);
	}

	private void setControlButtonEnabled(Control control, boolean enabled) {
		ControlButton2 controlButton = findControlButton(control);
		if (controlButton == null) {
			return;
		}
		controlButton.setEnabled(enabled);
	}

	/**
	 * Public so a caller can set one control's on state directly.
	 */
	public void setControlButtonOn(Control control, boolean on) {
		ControlButton2 controlButton = findControlButton(control);
		if (controlButton == null) {
			return;
		}
		controlButton.setOn(on);
	}

	/**
	 * Linear search over the six buttons; returns the first whose id equals the control's id, or
	 * null when none is bound to it.
	 */
	private ControlButton2 findControlButton(Control control) {
		for (ControlButton2 controlButton : controlButtons) {
			if (control.getId() == controlButton.getControlId()) {
				return controlButton;
			}
		}
		return null;
	}

	/**
	 * Maps a control kind to its on icon; a kind not listed returns null.
	 */
	private Bitmap findIconOn(Control control) {
		Bitmap icon = null;
		switch (control) {
		case IGN:
			icon = engineIconOn;
			break;
		case ARM:
			icon = lockIconOn;
			break;
		case POKE:
			icon = beepIconOn;
			break;
		case HIJACK:
			icon = arbIconOn;
			break;
		case OUT:
			icon = addChannelIconOn;
			break;
		case CALL:
			icon = phoneIconOn;
			break;
		case VALET:
			icon = serviceIconOn;
			break;
		}
		return icon;
	}

	/**
	 * Same mapping for the off icons.
	 */
	private Bitmap findIconOff(Control control) {
		Bitmap icon = null;
		switch (control) {
		case IGN:
			icon = engineIconOff;
			break;
		case ARM:
			icon = lockIconOff;
			break;
		case POKE:
			icon = beepIconOff;
			break;
		case HIJACK:
			icon = arbIconOff;
			break;
		case OUT:
			icon = addChannelIconOff;
			break;
		case CALL:
			icon = phoneIconOff;
			break;
		case VALET:
			icon = serviceIconOff;
			break;
		}
		return icon;
	}

	private Resources getResources() {
		return activity.getResources();
	}

	/**
	 * Null-tolerant accessors so a missing device flows into initState and initControls, which
	 * treat null as nothing to do.
	 */
	private DeviceState getState(Device device) {
		return device == null ? null : device.getState();
	}

	private List<DeviceInfo.Control> getControls(Device device) {
		return device != null && device.getInfo() != null ? device.getInfo().getControls() : null;
	}

	/**
	 * Pages in pager order: index 0 is page one.
	 */
	private List<View> asList(View one, View two) {
		List<View> result = new ArrayList<View>();

		result.add(one);
		result.add(two);

		return result;
	}

	/**
	 * Clears each button and drops this presenter's references to them, so the null-checked
	 * helpers do nothing afterward.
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
	 * Recycles every themed bitmap and drops the references; the buttons must not draw these
	 * bitmaps afterward, and a second call would hit the nulled fields.
	 */
	public void onDestroy() {
		leftOn.recycle();
		leftOff.recycle();
		leftPressed.recycle();

		centerOn.recycle();
		centerOff.recycle();
		centerPressed.recycle();

		rightOn.recycle();
		rightOff.recycle();
		rightPressed.recycle();

		engineIconOn.recycle();
		engineIconOff.recycle();

		lockIconOn.recycle();
		lockIconOff.recycle();

		beepIconOn.recycle();
		beepIconOff.recycle();

		arbIconOn.recycle();
		arbIconOff.recycle();

		addChannelIconOn.recycle();
		addChannelIconOff.recycle();

		phoneIconOn.recycle();
		phoneIconOff.recycle();

		serviceIconOn.recycle();
		serviceIconOff.recycle();

		leftOn = null;
		leftOff = null;
		leftPressed = null;

		centerOn = null;
		centerOff = null;
		centerPressed = null;

		rightOn = null;
		rightOff = null;
		rightPressed = null;

		engineIconOn = null;
		engineIconOff = null;

		lockIconOn = null;
		lockIconOff = null;

		beepIconOn = null;
		beepIconOff = null;

		arbIconOn = null;
		arbIconOff = null;

		addChannelIconOn = null;
		addChannelIconOff = null;

		phoneIconOn = null;
		phoneIconOff = null;

		serviceIconOn = null;
		serviceIconOff = null;
	}
}
