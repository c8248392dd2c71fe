/*
 * Renders one device's car status snapshot into a card of indicator views: updateState takes a
 * Device, pulls its CarState, CarAlrState and RStart, and passes them to one private init method
 * per indicator group. Most indicators are hidden when their flag is off, shown normally when only
 * the CarState flag is set, and shown in alarm style when the CarAlrState flag (or, for some, the
 * CarState alarm flag) is set. Beyond the bound views, the methods share only the hood animation
 * and the countdown subscription, which initRSTimer replaces on each update. ButterKnife fills the
 * view fields in the constructor, and destroyView clears them.
 */
package ru.gardavex.wear2.mvp.main.management;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

public class StateViewHolder extends ManagementAdapter.ViewHolder {

    private static final String TAG = "CarIndicationViewHolder";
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

    @BindView(R.id.car_indication_sensor_left)
    ImageView leftSensorView;

    @BindView(R.id.car_indication_sensor_tilt)
    ImageView tiltSensorView;

    @BindView(R.id.car_indication_sensor_shock_2)
    ImageView shockSensorView2;

    @BindView(R.id.car_indication_sensor_right)
    ImageView rightSensorView;

    /**
     * Formats a duration in milliseconds as minutes and seconds, e.g. 125000 ms gives 02:05; only
     * mm and ss are printed, so an hour or more shows just the part past whole hours. Though
     * static and shared, it is only touched from the countdown callback, which runs on the main
     * thread.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        // GMT keeps the millisecond value from being shifted by the device's zone offset; with a
        // zone of +05:30, 0 ms would print 30:00 instead of 00:00.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * The layout passed to the constructor; initSections uses its context to load a fresh blink
     * animation.
     */
    private final View rootView;
    /**
     * Returned by ButterKnife.bind; destroyView calls unbind, which nulls every bound view field.
     */
    private Unbinder unbinder;
    /**
     * Loaded once from anim_hide and used only for the hood indicator.
     */
    private Animation animation;
    /**
     * The running countdown for rsRemainView; replaced on every full updateState and cancelled in
     * destroyView.
     */
    private Subscription rsSubscription;

    /**
     * Shrinks the card to half size on both axes and stretches it to the parent's width before
     * binding. Precondition: the group must already carry layout params, because getLayoutParams()
     * is dereferenced directly.
     */
    public StateViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
        rootView = viewGroup;
        viewGroup.setScaleX(0.5f);
        viewGroup.setScaleY(0.5f);

        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewGroup.setLayoutParams(layoutParams);
        // Binding must happen before any update, since every init method writes through these
        // fields.
        unbinder = ButterKnife.bind(this, viewGroup);
        animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.anim_hide);
    }

    /**
     * After this call the bound fields are null, so updateState must not be called again.
     * Cancelling the subscription stops further countdown ticks from writing to rsRemainView.
     */
    public void destroyView() {
        unbinder.unbind();
        animation = null;
        if (rsSubscription != null) {
            rsSubscription.unsubscribe();
        }
    }

    /**
     * Refreshes the indicators from one snapshot; the init methods overwrite their views' state
     * rather than merging with earlier updates. A null CarAlrState is tolerated because each
     * method guards it before reading.
     */
    public void updateState(Device device) {
        // With no device or no CarState the views keep whatever the previous update left,
        // including any running countdown.
        if (device == null || device.getCarState() == null) {
            return;
        }

        RStart rs = device.getRStart();
        CarState currentStateDto = device.getCarState();
        CarAlrState currentAlrDto = device.getCarAlrState();

        initRSTimer(rs, currentStateDto);
        initHood(currentStateDto, currentAlrDto);
        initDoor(currentStateDto, currentAlrDto);
        initTrunk(currentStateDto, currentAlrDto);

        initKey(currentStateDto, currentAlrDto);
        initSmoke(currentStateDto, currentAlrDto);
        initInMotion(currentStateDto, currentAlrDto);
        initParking(currentStateDto, currentAlrDto);

        initHFree(currentStateDto, currentAlrDto);
        initNeutral(currentStateDto, currentAlrDto);
        initArmMovingPb(currentStateDto, currentAlrDto);

        initSections(currentStateDto);

        initSensors(currentAlrDto);

        initMode(currentStateDto, currentAlrDto);

    }

    public void setStandaloneVisible(boolean visible) {
    }

    /**
     * Shows the remaining RStart time as an mm:ss countdown while ignition is on, otherwise blanks
     * the text.
     */
    private void initRSTimer(RStart start, CarState currentStateDto) {
        // Cancel first so only one countdown writes to the label at a time, even when updates
        // arrive before a countdown ends.
        if (rsSubscription != null) {
            rsSubscription.unsubscribe();
        }

        // Any missing piece, or ignition not reported as on by BoolUtil.getValue, clears the label
        // instead of starting a timer.
        if (start == null || start.getRemained() == null || currentStateDto == null || !BoolUtil.getValue(currentStateDto.getIgn())) {
            rsRemainView.setText(null);
        } else {
            // Trace for remain = 3: ticks t = 0, 1, 2, 3 print 00:03, 00:02, 00:01, 00:00, then t
            // = 4 fails takeWhile and the stream completes, so remain + 1 texts appear, the first
            // immediately since the initial delay is 0.
            int remain = start.getRemained();
            // counts down the remaining remote start time once per second
            rsSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .takeWhile(t -> t <= remain)
                .subscribe(t -> {
                    // remain - t gives the seconds left; converting them to milliseconds lets the
                    // GMT formatter print them as minutes and seconds.
                    rsRemainView.setText(format.format(Long.valueOf(TimeUnit.SECONDS.toMillis(remain - t))));
                });
        }
    }

    /**
     * Alarm-state movement wins and shows the alarm style; movement only in CarState shows the
     * normal style; otherwise the view is hidden.
     */
    private void initInMotion(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean alarmMove = currentAlrDto != null && currentAlrDto.getMove() != null && currentAlrDto.getMove();
        boolean normalMove = currentStateDto != null && currentStateDto.getMove() != null && currentStateDto.getMove();

        if (alarmMove) {
            inMotionView.setVisibility(View.VISIBLE);
            inMotionView.setAlarm(true);
        } else if (normalMove) {
            inMotionView.setVisibility(View.VISIBLE);
            inMotionView.setAlarm(false);
        } else {
            inMotionView.setVisibility(View.GONE);
            inMotionView.setAlarm(false);
        }
    }

    /**
     * Reads only CarState: visible while ignition is on, in alarm style when the CarState alarm
     * flag is also set.
     */
    private void initSmoke(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean alarmState = currentStateDto != null && currentStateDto.getAlarm() != null && currentStateDto.getAlarm();
        boolean engineRun = currentStateDto != null && currentStateDto.getIgn() != null && currentStateDto.getIgn();

        if (engineRun && alarmState) {
            smokeView.setVisibility(View.VISIBLE);
            smokeView.setAlarm(true);
        } else if (engineRun) {
            smokeView.setVisibility(View.VISIBLE);
            smokeView.setAlarm(false);
        } else {
            smokeView.setVisibility(View.GONE);
            smokeView.setAlarm(false);
        }
    }

    /**
     * Parking here is the CarState handbrake flag.
     */
    private void initParking(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean alarmState = currentStateDto != null && currentStateDto.getAlarm() != null && currentStateDto.getAlarm();
        boolean parking = currentStateDto != null && currentStateDto.getHbrake() != null && currentStateDto.getHbrake();
        parking = parking || currentStateDto != null && currentStateDto.getHbrake() != null && currentStateDto.getHbrake();
        boolean alarmParking = currentAlrDto != null && currentAlrDto.getHbrake() != null && currentAlrDto.getHbrake();

        // && binds tighter than ||, so alarm style applies when the CarAlrState handbrake flag is
        // set on its own, or when the CarState handbrake and alarm flags are both set. Example:
        // CarAlrState hbrake true with CarState hbrake false still shows the indicator in alarm
        // style.
        if (alarmParking || parking && alarmState) {
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setAlarm(true);
        } else if (parking) {
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setAlarm(false);
        } else {
            parkingView.setVisibility(View.GONE);
            parkingView.setAlarm(false);
        }
    }

    /**
     * Like initNeutral and initArmMovingPb, this shows or hides its view from one CarState flag
     * and never uses alarm style.
     */
    private void initHFree(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean hFree = currentStateDto != null && currentStateDto.getHfree() != null && currentStateDto.getHfree();

        if (hFree) {
            hFreeView.setVisibility(View.VISIBLE);
            hFreeView.setAlarm(false);
        } else {
            hFreeView.setVisibility(View.GONE);
            hFreeView.setAlarm(false);
        }
    }

    private void initNeutral(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean neutral = currentStateDto != null && currentStateDto.getNeutral() != null && currentStateDto.getNeutral();

        if (neutral) {
            neutralView.setVisibility(View.VISIBLE);
            neutralView.setAlarm(false);
        } else {
            neutralView.setVisibility(View.GONE);
            neutralView.setAlarm(false);
        }
    }

    private void initArmMovingPb(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean moving = currentStateDto != null && currentStateDto.getArmMovingPb() != null && currentStateDto.getArmMovingPb();

        if (moving) {
            pMovingView.setVisibility(View.VISIBLE);
            pMovingView.setAlarm(false);
        } else {
            pMovingView.setVisibility(View.GONE);
            pMovingView.setAlarm(false);
        }
    }

    /**
     * Same priority as initDoor: the CarAlrState flag first, then the CarState flag, else hidden.
     */
    private void initTrunk(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean alarmValue = currentAlrDto != null && currentAlrDto.getTrunk() != null && currentAlrDto.getTrunk();
        boolean stateValue = currentStateDto != null && currentStateDto.getTrunk() != null && currentStateDto.getTrunk();

        if (alarmValue) {
            trunkView.setVisibility(View.VISIBLE);
            trunkView.setAlarm(true);
        } else if (stateValue) {
            trunkView.setVisibility(View.VISIBLE);
            trunkView.setAlarm(false);
        } else {
            trunkView.setVisibility(View.GONE);
            trunkView.setAlarm(false);
        }
    }

    /**
     * Alarm style comes from the CarAlrState ignition flag alone, or from CarState run together
     * with the CarState alarm flag; run alone gives the normal style. Example: CarAlrState ign
     * true with run false still shows the key in alarm style.
     */
    private void initKey(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean alarmState = currentStateDto != null && currentStateDto.getAlarm() != null && currentStateDto.getAlarm();

        boolean ignValue = currentAlrDto != null && currentAlrDto.getIgn() != null && currentAlrDto.getIgn();
        boolean runValue = currentStateDto != null && currentStateDto.getRun() != null && currentStateDto.getRun();

        if (ignValue || alarmState && runValue) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setAlarm(true);
        } else if (runValue) {
            keyView.setVisibility(View.VISIBLE);
            keyView.setAlarm(false);
        } else {
            keyView.setVisibility(View.GONE);
            keyView.setAlarm(false);
        }
    }

    private void initDoor(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean alarmValue = currentAlrDto != null && currentAlrDto.getDoor() != null && currentAlrDto.getDoor();
        boolean stateValue = currentStateDto != null && currentStateDto.getDoor() != null && currentStateDto.getDoor();

        if (alarmValue) {
            doorView.setVisibility(View.VISIBLE);
            doorView.setAlarm(true);
        } else if (stateValue) {
            doorView.setVisibility(View.VISIBLE);
            doorView.setAlarm(false);
        } else {
            doorView.setVisibility(View.GONE);
            doorView.setAlarm(false);
        }
    }

    /**
     * Unlike the other indicators, the hood view's visibility is never changed; its state shows
     * only through alarm style and the shared anim_hide animation.
     */
    private void initHood(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean alarmValue = currentAlrDto != null && currentAlrDto.getHood() != null && currentAlrDto.getHood();
        boolean stateValue = currentStateDto != null && currentStateDto.getHood() != null && currentStateDto.getHood();

        if (alarmValue) {
            hoodView.clearAnimation();
            hoodView.setAlarm(true);
        } else if (stateValue) {
            hoodView.setAlarm(false);
            // Only this branch starts the animation and the other two clear it, so it runs just
            // while the hood flag is set in CarState but not in CarAlrState.
            hoodView.startAnimation(animation);
        } else {
            hoodView.clearAnimation();
            hoodView.setAlarm(false);
        }
    }

    /**
     * The five sector views change together: visibility follows the CarState arm flag and alarm
     * style follows the CarState alarm flag, both read through BoolUtil.getValue with null passed
     * when there is no CarState.
     */
    private void initSections(CarState currentStateDto) {
        boolean alarmState = BoolUtil.getValue(currentStateDto != null ? currentStateDto.getAlarm() : null);
        boolean isAlarmArmed = BoolUtil.getValue(currentStateDto != null ? currentStateDto.getArm() : null);

        //sectors
        firstSectionView.setVisibility(isAlarmArmed ? View.VISIBLE : View.GONE);
        secondSectionView.setVisibility(isAlarmArmed ? View.VISIBLE : View.GONE);
        thirdSectionView.setVisibility(isAlarmArmed ? View.VISIBLE : View.GONE);
        fourthSectionView.setVisibility(isAlarmArmed ? View.VISIBLE : View.GONE);
        fifthSectionView.setVisibility(isAlarmArmed ? View.VISIBLE : View.GONE);

        firstSectionView.setAlarm(alarmState);
        secondSectionView.setAlarm(alarmState);
        thirdSectionView.setAlarm(alarmState);
        fourthSectionView.setAlarm(alarmState);
        fifthSectionView.setAlarm(alarmState);

        if (alarmState) {
            // A fresh animation is loaded on each call and shared by all five views so they pulse
            // in step, leaving the hood's instance untouched.
            Animation alpha = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.anim_hide);
            firstSectionView.startAnimation(alpha);
            secondSectionView.startAnimation(alpha);
            thirdSectionView.startAnimation(alpha);
            fourthSectionView.startAnimation(alpha);
            fifthSectionView.startAnimation(alpha);
        } else {
            firstSectionView.clearAnimation();
            secondSectionView.clearAnimation();
            thirdSectionView.clearAnimation();
            fourthSectionView.clearAnimation();
            fifthSectionView.clearAnimation();
        }
    }

    /**
     * Maps CarAlrState sensor flags to four icons, each shown or hidden on its own; the shock icon
     * appears for either ShockL or ShockH.
     */
    private void initSensors(CarAlrState currentAlrDto) {
        boolean shockValue = BoolUtil.getValue(currentAlrDto != null ? currentAlrDto.getShockL() : null) || BoolUtil.getValue(currentAlrDto != null ? currentAlrDto.getShockH() : null);
        boolean tiltValue = BoolUtil.getValue(currentAlrDto != null ? currentAlrDto.getTilt() : null);
        boolean addValue = BoolUtil.getValue(currentAlrDto != null ? currentAlrDto.getAddL() : null) || BoolUtil.getValue(currentAlrDto != null ? currentAlrDto.getAddH() : null);
        // The right icon follows AddH alone while the left follows AddL or AddH, so AddH true
        // shows both icons and AddL true shows only the left one.
        boolean addHValue = BoolUtil.getValue(currentAlrDto != null ? currentAlrDto.getAddH() : null);

        leftSensorView.setVisibility(addValue ? View.VISIBLE : View.GONE);
        tiltSensorView.setVisibility(tiltValue ? View.VISIBLE : View.GONE);
        shockSensorView2.setVisibility(shockValue ? View.VISIBLE : View.GONE);
        rightSensorView.setVisibility(addHValue ? View.VISIBLE : View.GONE);
    }

    private void initMode(CarState currentStateDto, CarAlrState currentAlrDto) {
        boolean hijack = BoolUtil.getValue(currentStateDto != null ? currentStateDto.getHijack() : null);
        boolean valet = BoolUtil.getValue(currentStateDto != null ? currentStateDto.getValet() : null);
    }
}
