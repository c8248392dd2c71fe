/*
 * Shows OBD readings for the selected device in three cards (fuel level, mileage and OBD error
 * count), plus a condition note and an empty-state message. onViewCreated binds the cards hidden
 * and disabled and starts the presenter's device stream, and each onResume asks the presenter to
 * reload the params. showObdParams fills and reveals only the cards whose data arrived. The error
 * card's refresh button checks the last device passed to showDevice before starting CANService,
 * and showEvent stops the spinning icon and reports the refresh outcome in a dialog.
 */
package ru.gardavex.main.control.obd;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.app.event.device.UpdateErrorEvent;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.v1.device.obd.Fuel;
import ru.gardavex.slnet.api.v1.device.obd.Mileage;
import ru.gardavex.slnet.api.v1.device.obd.OBDErrors;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamResponse;
import ru.gardavex.slnet.api.v1.device.obd.Requirements;
import ru.gardavex.slnet.model.device.Device;

import rx.android.schedulers.AndroidSchedulers;

public class OBDInfoFragment extends MvpFragment<OBDInfoView, OBDInfoPresenter> implements OBDInfoView{

    /**
     * Error counts above this make the error card red and clickable; it is also the starting
     * count, so the card opens nothing before a count arrives.
     */
    public static final int MIN_ERRORS_COUNT = 0;
    /**
     * Treats getTs() as seconds; for example, a ts of 1,500 becomes 1,500,000 ms for Date.
     */
    public static final long MS = 1000L;
    /**
     * 2 × 60 × 1000 = 120,000 ms, two minutes.
     */
    public static final int DELAY_MILLIS = 2 * 60 * 1000;
    public static final int ANIM_DURATION = 700;
    public static final float PIVOT_VALUE = 0.5f;
    /**
     * Ending one degree short of a full turn keeps the repeat, which restarts at 0, from showing
     * the same angle twice.
     */
    public static final int DEGREES = 359;

    /**
     * Scratch text shared by the three init methods, so after a load it holds whatever card was
     * filled last.
     */
    private String title;
    private String subtitle;
    /**
     * Last device from showDevice; the refresh click handler reads its online, service and engine
     * flags.
     */
    private Device device;
    /**
     * Set from each error load and checked before opening the error list.
     */
    private int obdErrorsCount = MIN_ERRORS_COUNT;
    private ImageButton updateErrors;
    private RotateAnimation anim;
    /**
     * Day, short month name, year and 24-hour time, in the device's default locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());

    private FuelViewHolder fuelViewHolder;
    private MileageViewHolder mileageViewHolder;
    private ErrorsViewHolder errorsViewHolder;
    private View progressView;
    private TextView emptyOBDInfo;
    private TextView conditionInfo;
    private TextView progressTextView;

    public static OBDInfoFragment newInstance() {
        return new OBDInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.obd_info_fragment, container, false);
    }

    @Override
    public OBDInfoPresenter createPresenter() {
        // The main-thread scheduler makes the presenter call the view back on the UI thread.
        return new OBDInfoPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fuelViewHolder = new FuelViewHolder(view.findViewById(R.id.fuel));
        mileageViewHolder = new MileageViewHolder(view.findViewById(R.id.mileage));
        errorsViewHolder = new ErrorsViewHolder(view.findViewById(R.id.obd_errors));

        // Cards start hidden; each one is shown only when its part of the response is non-null.
        fuelViewHolder.root.setVisibility(View.GONE);
        mileageViewHolder.root.setVisibility(View.GONE);
        errorsViewHolder.root.setVisibility(View.GONE);

        // Disabled cards ignore clicks; only the error card is later enabled, and only when it has
        // errors.
        fuelViewHolder.root.setEnabled(false);
        mileageViewHolder.root.setEnabled(false);
        errorsViewHolder.root.setEnabled(false);

        // Platform ids are used for the loading block and its label.
        progressView = view.findViewById(android.R.id.progress);
        progressTextView = (TextView) view.findViewById(android.R.id.secondaryProgress);

        // The refresh button sits inside the error card's layout, not in the fragment's root.
        updateErrors = (ImageButton) errorsViewHolder.root.findViewById(R.id.update_obd_icon);
        // RELATIVE_TO_SELF with 0.5 on both axes spins the icon around its own centre.
        anim = new RotateAnimation(0.0f, DEGREES, Animation.RELATIVE_TO_SELF, PIVOT_VALUE
                , Animation.RELATIVE_TO_SELF, PIVOT_VALUE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(ANIM_DURATION);

        // Opens the error list in place of this screen inside R.id.obd_activity; addToBackStack
        // lets Back return here, which runs onResume and reloads the params.
        errorsViewHolder.root.setOnClickListener(v -> {
            // Checked even when the card is enabled, because a later load with zero errors does
            // not disable it again.
            if (obdErrorsCount > 0) {
                OBDErrorsFragment obdErrorsFragment = OBDErrorsFragment.newInstance();
                // The simple class name serves as the tag, so the fragment can be found again by
                // tag.
                String fragmentTag = obdErrorsFragment.getClass().getSimpleName();

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.obd_activity, obdErrorsFragment, fragmentTag)
                        .addToBackStack(null)
                        .commit();
            }
        });

        emptyOBDInfo = (TextView) view.findViewById(R.id.empty_obd_info);
        conditionInfo = (TextView) view.findViewById(R.id.obd_condition);

        // Started after the views are bound so showDevice has somewhere to land, and early so
        // device is set before the user can press refresh.
        getPresenter().observeDevice();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set once the hosting activity exists.
        getActivity().setTitle(R.string.control_can);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the error list.
        getPresenter().getObdParams();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showProgress() {
        // The condition note is hidden while loading; initConditionInfo shows it again if the
        // response carries requirements.
        progressTextView.setText(R.string.data_loading);
        conditionInfo.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showDevice(Device device) {
        SLog.v(TAG, "[showDevice] %s", device);
        this.device = device;
    }

    @Override
    public void showObdParams(OBDParamResponse result) {
        SLog.v(TAG, "[showObdParams] result: %s", result);
        // A null result changes nothing: cards from an earlier load stay and no empty message is
        // shown.
        if (result != null) {
            initFuelView(result.getFuel());
            initMileageView(result.getMileage());
            initErrorsView(result.getErrors());
            // Runs before initConditionInfo, so a requirements note still appears even when the
            // all-empty case has just hidden it.
            initNoDataView(result.getFuel(), result.getMileage(), result.getErrors());
            initConditionInfo(result.getRequirements());
        }
    }

    @Override
    public void showError(Throwable error) {
        SLog.v(TAG, "[showError] error: %s", error);
        // Cards filled by an earlier load stay visible under the empty message.
        conditionInfo.setVisibility(View.GONE);
        emptyOBDInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEvent(final UpdateErrorEvent event) {
        SLog.v(TAG, "[showEvent] event: %s", event);
        // The spinner stops and the button works again whatever the outcome; on success the
        // presenter also schedules a reload.
        anim.cancel();
        updateErrors.setEnabled(true);
        if (event.isSuccess()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.updating_data))
                    .setMessage(getString(R.string.updating_data_text))
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.update_data_error))
                    .setMessage(getString(R.string.update_data_error_text))
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
        }
    }

    /**
     * The three holders look up the same child ids inside their own card root, so each card layout
     * must define those ids.
     */
    private class FuelViewHolder {
        private View root;
        private TextView obdTitle;
        private TextView obdSubtitle;
        private ImageView itemIcon;

        FuelViewHolder(View root) {
            this.root = root;
            obdTitle = (TextView) root.findViewById(R.id.obd_title);
            obdSubtitle = (TextView) root.findViewById(R.id.obd_subtitle);
            itemIcon = (ImageView) root.findViewById(R.id.item_icon);
        }
    }

    private class MileageViewHolder {
        private View root;
        private TextView obdTitle;
        private TextView obdSubtitle;
        private ImageView itemIcon;

        MileageViewHolder(View root) {
            this.root = root;
            obdTitle = (TextView) root.findViewById(R.id.obd_title);
            obdSubtitle = (TextView) root.findViewById(R.id.obd_subtitle);
            itemIcon = (ImageView) root.findViewById(R.id.item_icon);
        }
    }

    private class ErrorsViewHolder {
        private View root;
        private TextView obdTitle;
        private TextView obdSubtitle;
        private TextView obdErrorsDescription;
        private ImageView itemIcon;


        ErrorsViewHolder(View root) {
            this.root = root;
            obdTitle = (TextView) root.findViewById(R.id.obd_title);
            obdSubtitle = (TextView) root.findViewById(R.id.obd_subtitle);
            obdErrorsDescription = (TextView) root.findViewById(R.id.can_errors);
            itemIcon = (ImageView) root.findViewById(R.id.item_icon);
        }
    }

    /**
     * Builds the title from the label plus the unit-formatted value, and the subtitle from the
     * reading's time, then shows the card with the green icon.
     */
    private void initFuelView(Fuel fuelInfo) {
        if (fuelInfo != null) {
            Integer value = fuelInfo.getVal();
            String type = fuelInfo.getType();

            title = getString(R.string.can_info_fuel_level) + getFuelInfo(value, type);
            // A ts of 0 means no time, giving an empty subtitle instead of a date.
            subtitle = (fuelInfo.getTs() != 0) ? timeFormat.format(new Date(fuelInfo.getTs() * MS)) : "";

            fuelViewHolder.obdTitle.setText(title);
            fuelViewHolder.obdSubtitle.setText(subtitle);
            fuelViewHolder.itemIcon.setImageResource(R.drawable.can_info_fuel_green);
            fuelViewHolder.root.setVisibility(View.VISIBLE);
        }
    }

    private void initMileageView(Mileage mileageInfo) {
        if (mileageInfo != null) {
            Integer value = mileageInfo.getVal();

            title = getString(R.string.can_info_mileage) + getMileageInfo(value);
            subtitle = (mileageInfo.getTs() != 0) ? timeFormat.format(new Date(mileageInfo.getTs() * MS)) : "";

            mileageViewHolder.obdTitle.setText(title);
            mileageViewHolder.obdSubtitle.setText(subtitle);
            mileageViewHolder.itemIcon.setImageResource(R.drawable.can_info_mileage_green);
            mileageViewHolder.root.setVisibility(View.VISIBLE);
        }
    }

    private void initErrorsView(OBDErrors obdErrors) {
        if (obdErrors != null) {
            Integer value = obdErrors.getVal();
            // Stored for the error card's click guard.
            obdErrorsCount = value;

            title = getString(R.string.can_info_OBD_errors) + obdErrors.getVal();
            subtitle = (obdErrors.getTs() != 0) ? timeFormat.format(new Date(obdErrors.getTs() * MS)) : "";

            errorsViewHolder.obdTitle.setText(title);
            errorsViewHolder.obdSubtitle.setText(subtitle);
            updateErrors.setVisibility(View.VISIBLE);
            // Replaced on every load. The checks run in order (offline, service mode, engine off),
            // and each failure shows its own dialog. Only when all three pass does the icon spin,
            // and it keeps spinning until showEvent receives an UpdateErrorEvent.
            updateErrors.setOnClickListener(view -> {
                if (!device.isOnline()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.could_not_refresh_data))
                            .setMessage(getString(R.string.online_device))
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                } else if (device.isServiced()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.could_not_refresh_data))
                            .setMessage(getString(R.string.disable_service_mode))
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                } else if (!device.isEngineOn()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.could_not_refresh_data))
                            .setMessage(getString(R.string.enable_engine))
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                } else {
                    updateErrors.startAnimation(anim);
                    // Disabling the button blocks repeat taps while a refresh runs.
                    updateErrors.setEnabled(false);
                    CANService.start(getActivity());
                }
            });

            // For example, a value of 3 gives a red icon, the diagnostic hint and an enabled card,
            // while 0 gives a green icon and no hint.
            if (value > MIN_ERRORS_COUNT) {
                errorsViewHolder.itemIcon.setImageResource(R.drawable.can_info_error_red);
                errorsViewHolder.obdErrorsDescription.setVisibility(View.VISIBLE);
                errorsViewHolder.obdErrorsDescription.setText(getString(R.string.can_errors_diagnostic));
                errorsViewHolder.root.setEnabled(true);
            } else {
                errorsViewHolder.itemIcon.setImageResource(R.drawable.can_info_error_green);
                errorsViewHolder.obdErrorsDescription.setVisibility(View.GONE);
            }
            errorsViewHolder.root.setVisibility(View.VISIBLE);
        }
    }

    private void initConditionInfo(final Requirements requirements) {
        if (requirements != null) {
            // The minimum version is inserted into the can_condition format string.
            conditionInfo.setText(String.format(getString(R.string.can_condition), requirements.getMinVersion()));
            conditionInfo.setVisibility(View.VISIBLE);
        }
    }

    private void initNoDataView(Fuel fuel, Mileage mileage, OBDErrors errors) {
        // The empty message appears only when all three parts are missing; any one of them is
        // enough to hide it.
        if (fuel == null && mileage == null && errors == null) {
            conditionInfo.setVisibility(View.GONE);
            emptyOBDInfo.setVisibility(View.VISIBLE);
        } else {
            emptyOBDInfo.setVisibility(View.GONE);
        }
    }

    /**
     * For a value of 45, "percents" gives "45%", "litres" gives 45 followed by the litres string,
     * and any other type gives the bare "45".
     */
    private String getFuelInfo(Integer value, String type) {
        if (type.equals("percents")) {
            return value.toString() + "%";
        } else if (type.equals("litres")) {
            return value.toString() + getString(R.string.litres);
        } else return value.toString();
    }

    /**
     * For example, 12345 followed by the km suffix string.
     */
    private String getMileageInfo(Integer value) {
        return value.toString() + getString(R.string.can_info_mileage_km);
    }
}
