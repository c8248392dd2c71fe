/*
 * Renders a car status panel with five section indicators from the device held by DeviceStore. The
 * constructor binds the views and maps the device state onto them, and init repeats that mapping
 * on the same views. Only the state is read: the background views are bound but never switched,
 * and the layout has no key indicator. All five sections follow the same arm and alarm flags, and
 * onDestroyView drops every view reference, so init must not run after it.
 */
package ru.gardavex.main.control.indication;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.util.BoolUtil;
import ru.gardavex.util.IntUtil;
import ru.gardavex.util.TrackingUtil;

public class CarIndicationPresenter3
{
	/**
	 * Codes for the per-part fields: 0 hides the indicator, 1 shows it normally and 2 shows it
	 * with alarm set; any other value leaves the view as it was.
	 */
	public static final int STATE_OK_PASSIVE = 0;
	public static final int STATE_OK_ACTIVE  = 1;
	public static final int STATE_ALARM      = 2;

	/**
	 * Used by initSections to load a fresh animation on every render that has alarm set.
	 */
	private final FragmentActivity activity;

	private ImageView simpleBG;
	private ImageView advancedBG;

	private IndicationView hoodView;
	private IndicationView doorView;
	private IndicationView trunkView;
	private IndicationView smokeView;
	private IndicationView inMotionView;
	private IndicationView parkingView;
	private IndicationView firstSectionView;
	private IndicationView secondSectionView;
	private IndicationView thirdSectionView;
	private IndicationView fourthSectionView;
	private IndicationView fifthSectionView;

	private ImageView leftSensorView;
	private ImageView tiltSensorView;
	private ImageView shockSensorView2;
	private ImageView rightSensorView;

	private LinearLayout arbView;
	private LinearLayout serviceView;

	/**
	 * Blink used only by the hood; the sections load their own instance.
	 */
	private Animation animation;

	public CarIndicationPresenter3(FragmentActivity activity, ViewGroup rootView)
	{
		this.activity = activity;
		this.animation = AnimationUtils.loadAnimation(activity, R.anim.anim_hide);
		// The animation and the views must exist before the first render below, since initHood and
		// the view setters use them.
		initUI(rootView);

		Device device = DeviceStore.getInstance().getDevice();

		if (device != null)
		{
			DeviceState state = device.getState();
			initState(state);
		}
		else
		{
			// Without a device nothing is drawn, and the views keep their layout defaults until
			// init runs.
			TrackingUtil.trackDeviceWarning("CarIndicationPresenter3", "device is null from constructor");
		}
	}

	/**
	 * Redraws the current stored state on the views bound by the constructor; it depends on those
	 * references, so it must precede onDestroyView.
	 */
	public void init()
	{
		Device device = DeviceStore.getInstance().getDevice();

		if (device != null)
		{
			DeviceState state = device.getState();
			initState(state);
		}
		else
		{
			TrackingUtil.trackDeviceWarning("CarIndicationPresenter3", "device is null from init");
		}
	}

	/**
	 * Each id is looked up in the given root and cast; the mode ids are cast to LinearLayout here,
	 * so the layout must declare them as that type. An id that is not found leaves its field null.
	 */
	private void initUI(ViewGroup rootView)
	{
		simpleBG = (ImageView) rootView.findViewById(R.id.car_indication_bg_guard_simple);
		advancedBG = (ImageView) rootView.findViewById(R.id.car_indication_bg_guard_adv);

		hoodView = (IndicationView) rootView.findViewById(R.id.car_indication_hood);
		doorView = (IndicationView) rootView.findViewById(R.id.car_indication_door);
		trunkView = (IndicationView) rootView.findViewById(R.id.car_indication_trunk);
		smokeView = (IndicationView) rootView.findViewById(R.id.car_indication_smoke);
		inMotionView = (IndicationView) rootView.findViewById(R.id.car_indication_in_motion);
		parkingView = (IndicationView) rootView.findViewById(R.id.car_indication_parking);
		firstSectionView = (IndicationView) rootView.findViewById(R.id.car_indication_sectors_1);
		secondSectionView = (IndicationView) rootView.findViewById(R.id.car_indication_sectors_2);
		thirdSectionView = (IndicationView) rootView.findViewById(R.id.car_indication_sectors_3);
		fourthSectionView = (IndicationView) rootView.findViewById(R.id.car_indication_sectors_4);
		fifthSectionView = (IndicationView) rootView.findViewById(R.id.car_indication_sectors_5);

		leftSensorView = (ImageView) rootView.findViewById(R.id.car_indication_sensor_left);
		tiltSensorView = (ImageView) rootView.findViewById(R.id.car_indication_sensor_tilt);
		shockSensorView2 = (ImageView) rootView.findViewById(R.id.car_indication_sensor_shock_2);
		rightSensorView = (ImageView) rootView.findViewById(R.id.car_indication_sensor_right);

		arbView = (LinearLayout) rootView.findViewById(R.id.car_indication_mode_arb);
		serviceView = (LinearLayout) rootView.findViewById(R.id.car_indication_mode_service);
	}

	/**
	 * After this, init and initState must not run, because they dereference these fields.
	 */
	public void onDestroyView()
	{
		simpleBG = null;
		advancedBG = null;
		hoodView = null;
		doorView = null;
		trunkView = null;
		smokeView = null;
		inMotionView = null;
		parkingView = null;
		firstSectionView = null;
		secondSectionView = null;
		thirdSectionView = null;
		fourthSectionView = null;
		fifthSectionView = null;
		leftSensorView = null;
		tiltSensorView = null;
		shockSensorView2 = null;
		rightSensorView = null;
		arbView = null;
		serviceView = null;
		animation = null;
	}

	public void onDestroy()
	{
	}

	/**
	 * A null state logs and returns before any view changes; otherwise each Integer code goes to
	 * its helper, where a null code keeps that view as it was.
	 */
	private void initState(DeviceState state)
	{
		if (state == null)
		{
			TrackingUtil.trackDeviceWarning("CarIndicationPresenter3", "no_state_data");
			return;
		}

		Integer hood = state.getHood();
		Integer door = state.getDoor();
		Integer trunk = state.getTrunk();
		state.getKey();
		Integer ign = state.getIgn();
		Integer run = state.getRun();
		Integer hbrake = state.getHBrake();

		boolean alarm = BoolUtil.getValue(state.getAlarm());
		boolean arm = BoolUtil.getValue(state.getArm());
		boolean shockSensor = BoolUtil.getValue(state.getShockSensor());
		boolean tiltSensor = BoolUtil.getValue(state.getTiltSensor());

		// One code drives two views: 2 lights the left sensor and 3 the right one, so at most one
		// shows; for example 2 gives left visible and right gone, and 0 hides both.
		int addShockSensor = IntUtil.getValue(state.getAddShockSensor());
		boolean leftShockSensor = addShockSensor == 2;
		boolean rightShockSensor = addShockSensor == 3;

		boolean hijack = BoolUtil.getValue(state.getHijack());
		boolean valet = BoolUtil.getValue(state.getValet());

		initHood(hood);
		initDoor(door);
		initTrunk(trunk);
		initSmoke(ign);
		initInMotion(run);
		initParking(hbrake);
		initSections(alarm, arm);

		// These views are set to shown or gone on every call, unlike the part indicators, which
		// keep their look on null or unknown codes.
		leftSensorView.setVisibility(leftShockSensor ? View.VISIBLE : View.GONE);
		tiltSensorView.setVisibility(tiltSensor ? View.VISIBLE : View.GONE);
		shockSensorView2.setVisibility(shockSensor ? View.VISIBLE : View.GONE);
		rightSensorView.setVisibility(rightShockSensor ? View.VISIBLE : View.GONE);

		arbView.setVisibility(hijack ? View.VISIBLE : View.GONE);
		serviceView.setVisibility(valet ? View.VISIBLE : View.GONE);
	}

	/**
	 * The same mapping as the smoke, parking, trunk and door helpers: run 1 shows the view without
	 * alarm, run 2 adds the alarm, run 0 hides it, and any other value changes nothing.
	 */
	private void initInMotion(Integer run)
	{
		if (run != null)
		{
			if (run.intValue() == STATE_OK_PASSIVE)
			{
				inMotionView.setVisibility(View.GONE);
				inMotionView.setAlarm(false);
			}
			else if (run.intValue() == STATE_OK_ACTIVE)
			{
				inMotionView.setVisibility(View.VISIBLE);
				inMotionView.setAlarm(false);
			}
			else if (run.intValue() == STATE_ALARM)
			{
				inMotionView.setVisibility(View.VISIBLE);
				inMotionView.setAlarm(true);
			}
		}
	}

	private void initSmoke(Integer ign)
	{
		if (ign != null)
		{
			if (ign.intValue() == STATE_OK_PASSIVE)
			{
				smokeView.setVisibility(View.GONE);
				smokeView.setAlarm(false);
			}
			else if (ign.intValue() == STATE_OK_ACTIVE)
			{
				smokeView.setVisibility(View.VISIBLE);
				smokeView.setAlarm(false);
			}
			else if (ign.intValue() == STATE_ALARM)
			{
				smokeView.setVisibility(View.VISIBLE);
				smokeView.setAlarm(true);
			}
		}
	}

	private void initParking(Integer hbrake)
	{
		if (hbrake != null)
		{
			if (hbrake.intValue() == STATE_OK_PASSIVE)
			{
				parkingView.setVisibility(View.GONE);
				parkingView.setAlarm(false);
			}
			else if (hbrake.intValue() == STATE_OK_ACTIVE)
			{
				parkingView.setVisibility(View.VISIBLE);
				parkingView.setAlarm(false);
			}
			else if (hbrake.intValue() == STATE_ALARM)
			{
				parkingView.setVisibility(View.VISIBLE);
				parkingView.setAlarm(true);
			}
		}
	}

	private void initTrunk(Integer trunk)
	{
		if (trunk != null)
		{
			if (trunk.intValue() == STATE_OK_PASSIVE)
			{
				trunkView.setVisibility(View.GONE);
				trunkView.setAlarm(false);
			}
			else if (trunk.intValue() == STATE_OK_ACTIVE)
			{
				trunkView.setVisibility(View.VISIBLE);
				trunkView.setAlarm(false);
			}
			else if (trunk.intValue() == STATE_ALARM)
			{
				trunkView.setVisibility(View.VISIBLE);
				trunkView.setAlarm(true);
			}
		}
	}

	private void initDoor(Integer door)
	{
		if (door != null)
		{
			if (door.intValue() == STATE_OK_PASSIVE)
			{
				doorView.setVisibility(View.GONE);
				doorView.setAlarm(false);
			}
			else if (door.intValue() == STATE_OK_ACTIVE)
			{
				doorView.setVisibility(View.VISIBLE);
				doorView.setAlarm(false);
			}
			else if (door.intValue() == STATE_ALARM)
			{
				doorView.setVisibility(View.VISIBLE);
				doorView.setAlarm(true);
			}
		}
	}

	/**
	 * The hood's visibility is never changed: code 1 starts the shared blink, 0 and 2 stop it, and
	 * only 2 sets the alarm.
	 */
	private void initHood(Integer hood)
	{
		if (hood != null)
		{
			if (hood.intValue() == STATE_OK_PASSIVE)
			{
				hoodView.clearAnimation();
				hoodView.setAlarm(false);
			}
			else if (hood.intValue() == STATE_OK_ACTIVE)
			{
				hoodView.setAlarm(false);
				hoodView.startAnimation(animation);
			}
			else if (hood.intValue() == STATE_ALARM)
			{
				hoodView.clearAnimation();
				hoodView.setAlarm(true);
			}
		}
	}

	/**
	 * Visibility follows arm and the alarm flag follows alarm, separately for each of the five
	 * views. With arm false and alarm true, the sections are hidden yet still flagged and
	 * animated.
	 */
	private void initSections(boolean alarm, boolean arm)
	{
		firstSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
		secondSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
		thirdSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
		fourthSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
		fifthSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);

		firstSectionView.setAlarm(alarm);
		secondSectionView.setAlarm(alarm);
		thirdSectionView.setAlarm(alarm);
		fourthSectionView.setAlarm(alarm);
		fifthSectionView.setAlarm(alarm);

		if (alarm)
		{
			// A new animation is loaded on each render that has alarm set, and the five sections
			// share this single instance so they blink together.
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_hide);

			firstSectionView.startAnimation(animation);
			secondSectionView.startAnimation(animation);
			thirdSectionView.startAnimation(animation);
			fourthSectionView.startAnimation(animation);
			fifthSectionView.startAnimation(animation);
		}
		else
		{
			// Without an alarm, every section stops blinking, including any blink started by an
			// earlier render.
			firstSectionView.clearAnimation();
			secondSectionView.clearAnimation();
			thirdSectionView.clearAnimation();
			fourthSectionView.clearAnimation();
			fifthSectionView.clearAnimation();
		}
	}
}
