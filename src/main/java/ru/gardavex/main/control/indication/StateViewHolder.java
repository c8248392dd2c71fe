/*
 * Binds the car indicator panel to a device snapshot. updateState reads the device's car state,
 * alarm state and remote-start record, and passes them to one init method per indicator. Each init
 * method sets visibility, an IndicationView's alarm flag or an animation. Most indicators show a
 * plain icon when the car state reports a condition. They switch to the alarm look when the alarm
 * state reports it, or when the car state's alarm flag is also set. A remote-start countdown runs
 * as an Rx interval on the main thread and is restarted on every update. The constructor binds the
 * views, and destroyView releases them together with the countdown.
 */
package ru.gardavex.main.control.indication;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.core.BoolUtil;
import ru.gardavex.slnet.model.device.CarAlrState;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.RStart;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StateViewHolder {

    private static final String TAG = StateViewHolder.class.getSimpleName();
    /**
     * Shared static formatter that prints a millisecond duration as minutes:seconds. The countdown
     * uses it from the main thread only.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        // With GMT no local zone offset is added, so 125000 ms formats as 02:05 in every zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Kept only to get a Context when initSections loads a fresh animation.
     */
    private final View rootView;
    /**
     * Holds the result of ButterKnife.bind. destroyView calls unbind on it, which sets every bound
     * view field to null, so updateState must not run after that.
     */
    private Unbinder unbinder;

    /**
     * Состояния
     */
    @BindView(R.id.car_indication_rs_ts)
    TextView rsRemainView;
    @BindView(R.id.car_indication_hood)
    IndicationView hoodView;
    @BindView(R.id.car_indication_door)
    IndicationView doorView;
    @BindView(R.id.car_indication_trunk)
    IndicationView trunkView;
    @BindView(R.id.car_indication_key)
    IndicationView keyView;
    @BindView(R.id.car_indication_smoke)
    IndicationView smokeView;
    @BindView(R.id.car_indication_in_motion)
    IndicationView inMotionView;
    @BindView(R.id.car_indication_parking)
    IndicationView parkingView;
    @BindView(R.id.car_indication_hfree)
    IndicationView hFreeView;
    @BindView(R.id.car_indication_neutral)
    IndicationView neutralView;
    @BindView(R.id.car_indication_p_moving)
    IndicationView pMovingView;

    /**
     * Сектора
     */
    @BindView(R.id.car_indication_sectors_1)
    IndicationView firstSectionView;
    @BindView(R.id.car_indication_sectors_2)
    IndicationView secondSectionView;
    @BindView(R.id.car_indication_sectors_3)
    IndicationView thirdSectionView;
    @BindView(R.id.car_indication_sectors_4)
    IndicationView fourthSectionView;
    @BindView(R.id.car_indication_sectors_5)
    IndicationView fifthSectionView;

    /**
     * Датчики
     */
    @BindView(R.id.car_indication_sensor_left)
    ImageView leftSensorView;
    @BindView(R.id.car_indication_sensor_tilt)
    ImageView tiltSensorView;
    @BindView(R.id.car_indication_sensor_shock_2)
    ImageView shockSensorView2;
    @BindView(R.id.car_indication_sensor_right)
    ImageView rightSensorView;

    /**
     * Режимы
     */
    @BindView(R.id.car_indication_mode_arb)
    LinearLayout arbView;
    @BindView(R.id.car_indication_mode_service)
    LinearLayout serviceView;
    @BindView(R.id.car_indication_mode_standalone)
    LinearLayout standaloneView;
    /**
     * Fade animation loaded once in the constructor and reused by the hood indicator. destroyView
     * sets it to null.
     */
    private Animation animation;

    /**
     * The running remote-start countdown, or null before the first one starts. It is unsubscribed
     * before each new countdown and on destroy.
     */
    private Subscription rsSubscription;

    public StateViewHolder(ViewGroup viewGroup) {
        rootView = viewGroup;
        // Fills every @BindView field from the given group. Each lookup is required, so the layout
        // must contain all of these ids.
        unbinder = ButterKnife.bind(this, viewGroup);
        animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.anim_hide);
    }

    public void destroyView() {
        unbinder.unbind();
        animation = null;
        if (rsSubscription != null) {
            rsSubscription.unsubscribe();
        }
    }

    public void setStandaloneVisible(boolean visible) {
        // The null check lets this run after destroyView, when unbind has cleared the field.
        if (standaloneView != null) {
            standaloneView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null device or car state leaves every indicator as it was. The alarm state and
     * remote-start record may be null; each init method treats a missing source as all of its
     * flags being false.
     */
    public void updateState(Device device) {

        if (device == null || device.getCarState() == null) {
            return;
        }

        RStart rStart = device.getRStart();
        CarState carState = device.getCarState();
        CarAlrState carAlrState = device.getCarAlrState();

        initRSTimer(rStart, carState);
        initHood(carState, carAlrState);
        initDoor(carState, carAlrState);
        initTrunk(carState, carAlrState);
        initKey(carState, carAlrState);
        initSmoke(carState, carAlrState);
        initInMotion(carState, carAlrState);
        initParking(carState, carAlrState);
        initHFree(carState, carAlrState);
        initNeutral(carState, carAlrState);
        initArmMovingPb(carState, carAlrState);
        initSections(carState);
        initSensors(carAlrState);
        initMode(carState, carAlrState);
    }

    private void initRSTimer(RStart rs, CarState carState) {
        // The previous countdown is cancelled first, so two intervals never write to the same text
        // view.
        if (rsSubscription != null) {
            rsSubscription.unsubscribe();
        }
        // A countdown starts only when the remaining time is known and the car's ignition flag
        // reads true. Otherwise the text is cleared.
        if (rs != null && rs.getRemained() != null && carState != null && BoolUtil.getValue(carState.getIgn())) {
            final int remained = rs.getRemained();
            // обратный отсчёт оставшегося времени раз в секунду
            rsSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .takeWhile(v -> v <= remained)
                    .subscribe(tick -> {
                        // Ticks start at 0 with no initial delay, and takeWhile lets ticks 0
                        // through remained pass. For remained = 90 the view shows 01:30, counts
                        // down to 00:00, and then the stream completes.
                        long t = TimeUnit.SECONDS.toMillis(remained - tick);
                        rsRemainView.setText(format.format(t));
                    });
        } else {
            rsRemainView.setText(null);
        }
    }

    private void initInMotion(CarState carState, CarAlrState alrState) {
        // Movement reported by the alarm state takes priority over movement in the car state. A
        // null Boolean counts as false in both.
        final boolean alrMove = alrState != null && alrState.getMove() != null && alrState.getMove();
        final boolean riskMove = carState != null && carState.getMove() != null && carState.getMove();
        if (alrMove) {
            inMotionView.setVisibility(View.VISIBLE);
            inMotionView.setAlarm(true);
        } else if (riskMove) {
            inMotionView.setVisibility(View.VISIBLE);
            inMotionView.setAlarm(false);
        } else {
            inMotionView.setVisibility(View.GONE);
            inMotionView.setAlarm(false);
        }
    }

    private void initSmoke(CarState carState, CarAlrState alrState) {
        // This indicator is driven by ignition, not by any smoke flag. Ignition on shows it, and
        // the car's alarm flag together with ignition gives the alarm look.
        final boolean alarmed = carState != null && carState.getAlarm() != null && carState.getAlarm();
        final boolean ignitionOn = carState != null && carState.getIgn() != null && carState.getIgn();
        if (ignitionOn && alarmed) {
            smokeView.setVisibility(View.VISIBLE);
            smokeView.setAlarm(true);
        } else if (ignitionOn) {
            smokeView.setVisibility(View.VISIBLE);
            smokeView.setAlarm(false);
        } else {
            smokeView.setVisibility(View.GONE);
            smokeView.setAlarm(false);
        }
    }

    private void initParking(CarState carState, CarAlrState alrState) {
        final boolean alarmed = carState != null && carState.getAlarm() != null && carState.getAlarm();
        // hbrake is the car state's handbrake flag, or null when unknown. absentHBrake is true
        // only when that flag is true.
        final Boolean hbrake = carState != null && carState.getHbrake() != null ? carState.getHbrake() : null;
        final boolean absentHBrake = hbrake != null && carState.getHbrake();
        // The alarm look appears when the alarm state reports the handbrake, or when the car
        // reports it while the car's alarm flag is set. A car-state handbrake alone shows the
        // plain icon.
        if ((alrState != null && alrState.getHbrake() != null && alrState.getHbrake()) || (absentHBrake && alarmed)) {
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setAlarm(true);
        } else if (absentHBrake) {
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setAlarm(false);
        } else {
            parkingView.setVisibility(View.GONE);
            parkingView.setAlarm(false);
        }
    }

    private void initHFree(CarState carState, CarAlrState alrState) {
        // Only visibility changes here, and the alarm flag is always reset to false. The alarm
        // state is not consulted; the neutral and moving indicators below follow the same pattern.
        final boolean isHfree = carState != null && carState.getHfree() != null && carState.getHfree();
        if (isHfree) {
            hFreeView.setVisibility(View.VISIBLE);
            hFreeView.setAlarm(false);
        } else {
            hFreeView.setVisibility(View.GONE);
            hFreeView.setAlarm(false);
        }
    }

    private void initNeutral(CarState carState, CarAlrState alrState) {
        final boolean neutralOn = carState != null && carState.getNeutral() != null && carState.getNeutral();
        if (neutralOn) {
            neutralView.setVisibility(View.VISIBLE);
            neutralView.setAlarm(false);
        } else {
            neutralView.setVisibility(View.GONE);
            neutralView.setAlarm(false);
        }
    }

    private void initArmMovingPb(CarState carState, CarAlrState alrState) {
        final boolean armMovingPbOn = carState != null && carState.getArmMovingPb() != null && carState.getArmMovingPb();
        if (armMovingPbOn) {
            pMovingView.setVisibility(View.VISIBLE);
            pMovingView.setAlarm(false);
        } else {
            pMovingView.setVisibility(View.GONE);
            pMovingView.setAlarm(false);
        }
    }

    private void initTrunk(CarState carState, CarAlrState alrState) {
        final boolean alrTrunk = alrState != null && alrState.getTrunk() != null && alrState.getTrunk();
        final boolean risTrunk = carState != null && carState.getTrunk() != null && carState.getTrunk();
        if (alrTrunk) {
            trunkView.setVisibility(View.VISIBLE);
            trunkView.setAlarm(true);
        } else if (risTrunk) {
            trunkView.setVisibility(View.VISIBLE);
            trunkView.setAlarm(false);
        } else {
            trunkView.setVisibility(View.GONE);
            trunkView.setAlarm(false);
        }
    }

    private void initKey(CarState carState, CarAlrState alrState) {
        final boolean alarmed = carState != null && carState.getAlarm() != null && carState.getAlarm();
        // The plain case uses the car's run flag, not its ignition flag. The alarm state's
        // ignition flag, or run together with the car's alarm flag, gives the alarm look.
        final boolean risIgn = carState != null && carState.getRun() != null && carState.getRun();
        final boolean alrIgn = alrState != null && alrState.getIgn() != null && alrState.getIgn();
        if (alrIgn || (alarmed && risIgn)) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setAlarm(true);
        } else if (risIgn) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setAlarm(false);
        } else {
            keyView.setVisibility(View.GONE);
            keyView.setAlarm(false);
        }
    }

    private void initDoor(CarState carState, CarAlrState alrState) {
        final boolean alrDoor = alrState != null && alrState.getDoor() != null && alrState.getDoor();
        final boolean risDoor = carState != null && carState.getDoor() != null && carState.getDoor();
        if (alrDoor) {
            doorView.setVisibility(View.VISIBLE);
            doorView.setAlarm(true);
        } else if (risDoor) {
            doorView.setVisibility(View.VISIBLE);
            doorView.setAlarm(false);
        } else {
            doorView.setVisibility(View.GONE);
            doorView.setAlarm(false);
        }
    }

    private void initHood(CarState carState, CarAlrState alrState) {
        final boolean alrHood = alrState != null && alrState.getHood() != null && alrState.getHood();
        final boolean risHood = carState != null && carState.getHood() != null && carState.getHood();
        // Unlike the others, the hood indicator never changes visibility. The plain case plays the
        // shared fade animation instead, and both other cases stop it.
        if (alrHood) {
            hoodView.clearAnimation();
            hoodView.setAlarm(true);
        } else if (risHood) {
            hoodView.setAlarm(false);
            hoodView.startAnimation(animation);
        } else {
            hoodView.clearAnimation();
            hoodView.setAlarm(false);
        }
    }

    private void initSections(CarState carState) {
        // All five sector views follow one rule: they are visible only while armed, and take the
        // alarm look whenever the car's alarm flag is set, even while hidden.
        final boolean alrm = BoolUtil.getValue(carState != null ? carState.getAlarm() : null);
        final boolean arm = BoolUtil.getValue(carState != null ? carState.getArm() : null);
        firstSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
        secondSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
        thirdSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
        fourthSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
        fifthSectionView.setVisibility(arm ? View.VISIBLE : View.GONE);
        firstSectionView.setAlarm(alrm);
        secondSectionView.setAlarm(alrm);
        thirdSectionView.setAlarm(alrm);
        fourthSectionView.setAlarm(alrm);
        fifthSectionView.setAlarm(alrm);
        if (alrm) {
            // A new animation instance is loaded on each alarmed update and started on all five
            // views so they fade together. clearAnimation stops them once the alarm flag is false.
            Animation animation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.anim_hide);
            firstSectionView.startAnimation(animation);
            secondSectionView.startAnimation(animation);
            thirdSectionView.startAnimation(animation);
            fourthSectionView.startAnimation(animation);
            fifthSectionView.startAnimation(animation);
        } else {
            firstSectionView.clearAnimation();
            secondSectionView.clearAnimation();
            thirdSectionView.clearAnimation();
            fourthSectionView.clearAnimation();
            fifthSectionView.clearAnimation();
        }
    }

    private void initSensors(CarAlrState state) {
        // Each sensor icon is visible only while its alarm-state flag is set. Shock comes from
        // shockL or shockH, tilt from tilt, left from addL or addH, and right from addH alone. A
        // null state hides all four.
        final boolean armed = BoolUtil.getValue(state != null ? state.getShockL() : null)
                || BoolUtil.getValue(state != null ? state.getShockH() : null);
        final boolean tilt = BoolUtil.getValue(state != null ? state.getTilt() : null);
        final boolean negative = BoolUtil.getValue(state != null ? state.getAddL() : null)
                || BoolUtil.getValue(state != null ? state.getAddH() : null);
        final boolean positive = BoolUtil.getValue(state != null ? state.getAddH() : null);

        leftSensorView.setVisibility(negative ? View.VISIBLE : View.GONE);
        tiltSensorView.setVisibility(tilt ? View.VISIBLE : View.GONE);
        shockSensorView2.setVisibility(armed ? View.VISIBLE : View.GONE);
        rightSensorView.setVisibility(positive ? View.VISIBLE : View.GONE);
    }

    private void initMode(CarState carState, CarAlrState alrState) {
        // Hijack drives the arb panel and valet drives the service panel. The standalone panel is
        // set separately through setStandaloneVisible.
        final boolean arb = carState != null && carState.isHijack();
        final boolean service = BoolUtil.getValue(carState != null ? carState.getValet() : null);

        arbView.setVisibility(arb ? View.VISIBLE : View.GONE);
        serviceView.setVisibility(service ? View.VISIBLE : View.GONE);
    }
}
