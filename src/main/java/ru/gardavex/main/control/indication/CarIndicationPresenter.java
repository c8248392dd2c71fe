/*
 * Mirrors the stored car alarm device state onto the car control screen's indicator widgets. The
 * constructor loads a blink animation, binds all views from the given root, and applies the state
 * from the DeviceStore singleton once. init() reapplies that state and also sets the standalone
 * panel, but only while no command is running. Most integer state codes map the same way: 0 hides
 * a view, 1 shows it normally, 2 shows it in alarm. onDestroyView clears every view reference, so
 * state must be applied only between construction and that call.
 */
package ru.gardavex.main.control.indication;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.service.cmd.CmdStore;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.util.BoolUtil;
import ru.gardavex.util.IntUtil;
import ru.gardavex.util.TrackingUtil;

/**
 * Контроллер для управления индикацией на экране управления автомобилем
 */
public class CarIndicationPresenter {

    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String TAG = CarIndicationPresenter.class.getSimpleName();

    /**
     * Context for loading animations and for the CmdStore, DemoUtil and SLApplication checks.
     */
    @NonNull
    private final FragmentActivity activity;

    /**
     * Indicator fields are filled by initUI and set to null again by onDestroyView.
     */
    @Nullable
    private IndicationView hoodView;
    @Nullable
    private IndicationView doorView;
    @Nullable
    private IndicationView trunkView;
    @Nullable
    private IndicationView keyView;
    @Nullable
    private IndicationView smokeView;
    @Nullable
    private IndicationView inMotionView;
    @Nullable
    private IndicationView parkingView;
    @Nullable
    private IndicationView hFreeView;
    @Nullable
    private IndicationView neutralView;
    @Nullable
    private IndicationView pMovingView;
    @Nullable
    private IndicationView firstSectionView;
    @Nullable
    private IndicationView secondSectionView;
    @Nullable
    private IndicationView thirdSectionView;
    @Nullable
    private IndicationView fourthSectionView;
    @Nullable
    private IndicationView fifthSectionView;
    /**
     * Shown only when the additional shock sensor code equals 2; rightSensorView matches code 3.
     */
    @Nullable
    private ImageView leftSensorView;
    @Nullable
    private ImageView tiltSensorView;
    @Nullable
    private ImageView shockSensorView2;
    @Nullable
    private ImageView rightSensorView;
    /**
     * Shown while the hijack flag is set; serviceView follows the valet flag in the same way.
     */
    @Nullable
    private LinearLayout arbView;
    @Nullable
    private LinearLayout serviceView;
    /**
     * Set only by init, showStandalone and hideStandalone, never by initState.
     */
    @Nullable
    private LinearLayout standaloneView;
    /**
     * Shared blink animation, loaded once in the constructor and used only for the hood; the
     * sections load their own instance.
     */
    @Nullable
    private Animation animation;

    /**
     * The activity is stored before the animation is loaded because loading needs a context.
     * initUI must run before initState, which writes to the views without null checks. With no
     * device, only a warning is tracked and the views keep their layout defaults. The standalone
     * panel is not touched here.
     */
    public CarIndicationPresenter(@NonNull FragmentActivity activity, @NonNull ViewGroup rootView) {
        this.activity = activity;
        animation = AnimationUtils.loadAnimation(activity, R.anim.anim_hide);
        initUI(rootView);
        Device device = DeviceStore.getInstance().getDevice();
        if (device != null) {
            initState(device.getState());
        } else {
            TrackingUtil.trackDeviceWarning("CarIndicationPresenter3", "device is null from constructor");
        }
    }

    /**
     * While CmdStore reports a running command, nothing is refreshed, not even the standalone
     * panel; only a log line is written. Otherwise the state is reapplied. Demo mode always hides
     * the standalone panel, whatever SLApplication.isStandalone returns.
     */
    public void init() {
        if (CmdStore.isCmdRunning(activity)) {
            Log.i(TAG, "Cmd running");
        } else {
            Device device = DeviceStore.getInstance().getDevice();
            if (device != null) {
                initState(device.getState());
            } else {
                TrackingUtil.trackDeviceWarning("CarIndicationPresenter3", "device is null from init");
            }
            if (DemoUtil.isDemoMode(activity)) {
                hideStandalone();
            } else {
                if (SLApplication.isStandalone(activity)) {
                    showStandalone();
                } else {
                    hideStandalone();
                }
            }
        }
    }

    /**
     * Инициализация элементов интерфейса
     *
     * @param rootView - корневая View
     */
    private void initUI(@NonNull ViewGroup rootView) {
        // Each id must exist in rootView's layout with a matching widget type, or the cast fails;
        // an id that is missing leaves its field null, and initState would then fail on it.
        hoodView = (IndicationView) rootView.findViewById(R.id.car_indication_hood);
        doorView = (IndicationView) rootView.findViewById(R.id.car_indication_door);
        trunkView = (IndicationView) rootView.findViewById(R.id.car_indication_trunk);
        keyView = (IndicationView) rootView.findViewById(R.id.car_indication_key);
        smokeView = (IndicationView) rootView.findViewById(R.id.car_indication_smoke);
        inMotionView = (IndicationView) rootView.findViewById(R.id.car_indication_in_motion);
        parkingView = (IndicationView) rootView.findViewById(R.id.car_indication_parking);
        hFreeView = (IndicationView) rootView.findViewById(R.id.car_indication_hfree);
        neutralView = (IndicationView) rootView.findViewById(R.id.car_indication_neutral);
        pMovingView = (IndicationView) rootView.findViewById(R.id.car_indication_p_moving);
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
        standaloneView = (LinearLayout) rootView.findViewById(R.id.car_indication_mode_standalone);
    }

    /**
     * Инициализация состояния устройства
     *
     * @param state - состояние устройства
     */
    private void initState(@Nullable DeviceState state) {
        // Without state, a warning is tracked and every view keeps what it showed before.
        if (state == null) {
            TrackingUtil.trackDeviceWarning("CarIndicationPresenter3","no_state_data");
        } else {
            Integer hood = state.getHood();
            Integer door = state.getDoor();
            Integer trunk = state.getTrunk();
            Integer key = state.getKey();
            Integer ign = state.getIgn();
            Integer run = state.getRun();
            Integer hBrake = state.getHBrake();
            Integer hFree = state.getHFree();
            Integer neutral = state.getNeutral();
            Integer armMovingPb = state.getArmMovingPb();
            // The boolean and int values are read through BoolUtil and IntUtil rather than unboxed
            // directly from the nullable getters.
            boolean alarm = BoolUtil.getValue(state.getAlarm());
            boolean arm = BoolUtil.getValue(state.getArm());
            boolean shockSensor = BoolUtil.getValue(state.getShockSensor());
            boolean tiltSensor = BoolUtil.getValue(state.getTiltSensor());
            int addShockSensor = IntUtil.getValue(state.getAddShockSensor());
            // One code selects the side, so at most one side sensor is shown. For example, 3 makes
            // leftSensor false and rightSensor true, while 0 or 1 hides both.
            boolean leftSensor = addShockSensor == 2;
            boolean rightSensor = addShockSensor == 3;
            boolean hijack = BoolUtil.getValue(state.getHijack());
            boolean valet = BoolUtil.getValue(state.getValet());
            // These Integer codes go to the tri-state handlers unconverted, so each handler
            // decides for itself how to treat null.
            initHood(hood);
            initDoor(door);
            initTrunk(trunk);
            initKey(key);
            initSmoke(ign);
            initInMotion(run);
            initParking(hBrake);
            initHFree(hFree);
            initNeutral(neutral);
            initArmMovingPb(armMovingPb);
            initSections(alarm, arm);
            // Each of these views is GONE whenever its flag is false.
            leftSensorView.setVisibility(leftSensor ? View.VISIBLE : View.GONE);
            tiltSensorView.setVisibility(tiltSensor ? View.VISIBLE : View.GONE);
            shockSensorView2.setVisibility(shockSensor ? View.VISIBLE : View.GONE);
            rightSensorView.setVisibility(rightSensor ? View.VISIBLE : View.GONE);
            arbView.setVisibility(hijack ? View.VISIBLE : View.GONE);
            serviceView.setVisibility(valet ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Инициализация индикации в движении
     *
     * @param run - значение для индикации
     */
    private void initInMotion(@Nullable Integer run) {
        // Unlike the other handlers, a null run leaves the view untouched instead of hiding it.
        // Codes outside 0 to 2 also change nothing.
        if (run != null) {
            if (run == 0) {
                inMotionView.setVisibility(View.GONE);
                inMotionView.setAlarm(false);
            } else if (run == 1) {
                inMotionView.setVisibility(View.VISIBLE);
                inMotionView.setAlarm(false);
            } else if (run == 2) {
                inMotionView.setVisibility(View.VISIBLE);
                inMotionView.setAlarm(true);
            }
        }
    }

    /**
     * Инициализация индикации зажигания
     *
     * @param ign - значение для индикации
     */
    private void initSmoke(@Nullable Integer ign) {
        // Null counts as 0. For example, ign = 2 shows the view in alarm, while ign = 5 matches no
        // branch and keeps the previous look.
        if (ign == null || ign == 0) {
            smokeView.setVisibility(View.GONE);
            smokeView.setAlarm(false);
        } else if (ign == 1) {
            smokeView.setVisibility(View.VISIBLE);
            smokeView.setAlarm(false);
        } else if (ign == 2) {
            smokeView.setVisibility(View.VISIBLE);
            smokeView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации на ручнике
     *
     * @param hBrake - значение для индикации
     */
    private void initParking(@Nullable Integer hBrake) {
        // Handbrake code, with null treated as 0. For example, hBrake = 1 shows the parking icon
        // without alarm.
        if (hBrake == null || hBrake == 0) {
            parkingView.setVisibility(View.GONE);
            parkingView.setAlarm(false);
        } else if (hBrake == 1) {
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setAlarm(false);
        } else if (hBrake == 2) {
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации hands free
     *
     * @param hFree - значение для индикации
     */
    private void initHFree(@Nullable Integer hFree) {
        // Hands-free code, with null treated as 0. For example, a value of 2 shows the icon in
        // alarm.
        if (hFree == null || hFree == 0) {
            hFreeView.setVisibility(View.GONE);
            hFreeView.setAlarm(false);
        } else if (hFree == 1) {
            hFreeView.setVisibility(View.VISIBLE);
            hFreeView.setAlarm(false);
        } else if (hFree == 2) {
            hFreeView.setVisibility(View.VISIBLE);
            hFreeView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации нейтральной передачи
     *
     * @param neutral - значение для индикации
     */
    private void initNeutral(@Nullable Integer neutral) {
        // Neutral-gear code, with null treated as 0. Unknown codes keep the previous visibility
        // and alarm.
        if (neutral == null || neutral == 0) {
            neutralView.setVisibility(View.GONE);
            neutralView.setAlarm(false);
        } else if (neutral == 1) {
            neutralView.setVisibility(View.VISIBLE);
            neutralView.setAlarm(false);
        } else if (neutral == 2) {
            neutralView.setVisibility(View.VISIBLE);
            neutralView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации движения при постановке на охрану
     *
     * @param armMovingPb - значение для индикации
     */
    private void initArmMovingPb(@Nullable Integer armMovingPb) {
        // Code for movement while arming drives pMovingView, with null treated as 0. For example,
        // 2 shows it in alarm.
        if (armMovingPb == null || armMovingPb == 0) {
            pMovingView.setVisibility(View.GONE);
            pMovingView.setAlarm(false);
        } else if (armMovingPb == 1) {
            pMovingView.setVisibility(View.VISIBLE);
            pMovingView.setAlarm(false);
        } else if (armMovingPb == 2) {
            pMovingView.setVisibility(View.VISIBLE);
            pMovingView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации багажник
     *
     * @param trunk - значение для индикации
     */
    private void initTrunk(@Nullable Integer trunk) {
        // Trunk code, with null treated as 0. For example, 1 shows the icon without alarm.
        if (trunk == null || trunk == 0) {
            trunkView.setVisibility(View.GONE);
            trunkView.setAlarm(false);
        } else if (trunk == 1) {
            trunkView.setVisibility(View.VISIBLE);
            trunkView.setAlarm(false);
        } else if (trunk == 2) {
            trunkView.setVisibility(View.VISIBLE);
            trunkView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации замка зажигание
     *
     * @param key - значение для индикации
     */
    private void initKey(@Nullable Integer key) {
        // Ignition-lock code, with null treated as 0. Codes above 2 change nothing.
        if (key == null || key == 0) {
            keyView.setVisibility(View.GONE);
            keyView.setAlarm(false);
        } else if (key == 1) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setAlarm(false);
        } else if (key == 2) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации двери
     *
     * @param door - значение для индикации
     */
    private void initDoor(@Nullable Integer door) {
        // Door code, with null treated as 0. For example, 0 hides the door icon and clears its
        // alarm.
        if (door == null || door == 0) {
            doorView.setVisibility(View.GONE);
            doorView.setAlarm(false);
        } else if (door == 1) {
            doorView.setVisibility(View.VISIBLE);
            doorView.setAlarm(false);
        } else if (door == 2) {
            doorView.setVisibility(View.VISIBLE);
            doorView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации капота
     *
     * @param hood - значение для индикации
     */
    private void initHood(@Nullable Integer hood) {
        // The hood's visibility is never changed. Code 1 blinks it with the shared animation, and
        // codes 0 and 2 stop the blinking. Code 2 shows the alarm without blinking. Null counts as
        // 0.
        if (hood == null || hood == 0) {
            hoodView.clearAnimation();
            hoodView.setAlarm(false);
        } else if (hood == 1) {
            hoodView.setAlarm(false);
            hoodView.startAnimation(animation);
        } else if (hood == 2) {
            hoodView.clearAnimation();
            hoodView.setAlarm(true);
        }
    }

    /**
     * Инициализация индикации арма и срабатывания сигнализации
     *
     * @param alarm - индикация тревоги
     * @param arm   - индикация вооруженности
     */
    private void initSections(boolean alarm, boolean arm) {
        // Visibility depends only on arm, and the alarm flag is applied even to hidden sections.
        // For example, arm false with alarm true hides all five sections but still sets their
        // alarm and starts their animation.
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
        // A new animation instance is loaded on each call and shared by all five sections. This
        // one is separate from the hood's field.
        if (alarm) {
            // анимируем
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_hide);
            firstSectionView.startAnimation(animation);
            secondSectionView.startAnimation(animation);
            thirdSectionView.startAnimation(animation);
            fourthSectionView.startAnimation(animation);
            fifthSectionView.startAnimation(animation);
        } else {
            // убираем анимацию
            firstSectionView.clearAnimation();
            secondSectionView.clearAnimation();
            thirdSectionView.clearAnimation();
            fourthSectionView.clearAnimation();
            fifthSectionView.clearAnimation();
        }
    }

    /**
     * Releases every view and the hood animation once the fragment's view goes away. After this,
     * only hideStandalone and showStandalone can handle the null fields; init or initState would
     * dereference them.
     */
    public void onDestroyView() {
        hoodView = null;
        doorView = null;
        trunkView = null;
        keyView = null;
        smokeView = null;
        inMotionView = null;
        parkingView = null;
        hFreeView = null;
        neutralView = null;
        pMovingView = null;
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
        standaloneView = null;
        animation = null;
    }

    /**
     * Empty: nothing else is held that would need releasing here.
     */
    public void onDestroy() {

    }

    /**
     * The null check turns this into a no-op after onDestroyView or when the layout has no
     * standalone panel.
     */
    public void hideStandalone() {
        if (standaloneView != null) {
            standaloneView.setVisibility(View.GONE);
        }
    }

    /**
     * Same null guard as hideStandalone; it makes the standalone mode panel visible.
     */
    public void showStandalone() {
        if (standaloneView != null) {
            standaloneView.setVisibility(View.VISIBLE);
        }
    }

}
