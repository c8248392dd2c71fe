/*
 * Shows a vehicle's SIM balance, battery voltage and cabin and engine temperatures for the device
 * held in DeviceStore, and offers two buttons that ask the backend to refresh the balance or the
 * info. The constructor binds the views and builds the voltage formatter. It then applies the
 * device's function list and advanced state, and requests the available controls asynchronously;
 * init() later repeats the first two steps only. Each button is usable only when clickable, which
 * comes from the function list and standalone mode, and enabled, which comes from the control
 * descriptions. Each button throttles itself with a per-device timestamp in AppStore, and every
 * request is tagged with this presenter so cancelRequests() can drop them.
 */
package ru.gardavex.main.control.status;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.controls.GetControlDescriptionsRequest;
import ru.gardavex.backend.api.device.controls.GetControlDescriptionsResponse;
import ru.gardavex.backend.api.device.controls.model.ControlDescription;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.AdvancedDeviceState;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.v1.device.GetBalanceRequest;
import ru.gardavex.backend.api.v1.device.StatusResponse;
import ru.gardavex.backend.api.v1.device.UpdateInfoRequest;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.info.NotSupportedInfoActivity;
import ru.gardavex.util.ThemeUtil;
import ru.gardavex.util.TrackingUtil;

public class CarStatusPresenter {
    private final static String TAG = CarStatusPresenter.class.getSimpleName();

    /**
     * Voltages strictly below this turn the battery icon and text red; exactly 11.5 still counts
     * as normal.
     */
    private final static double MIN_BATTERY_VALUE = 11.5;
    /**
     * Balances at or below this are shown in red, so 20 is red and 21 is normal.
     */
    private final static int MIN_BALANCE = 20;

    private final static int MIN_UPDATE_TIME = 5;
    /**
     * Five minutes expressed in milliseconds (5 × 60000 = 300000), the least time allowed between
     * two refresh requests of the same kind for one device.
     */
    private final static int MIN_TIME_UPDATE_MS = (60 * 1000 * MIN_UPDATE_TIME);
    private final static int MIN_IN_MS = 60 * 1000;

    /**
     * Placeholder text shown for any value that is missing, before the unit suffix is appended.
     */
    private final static String NONE = "--";

    private final FragmentActivity activity;

    private ImageView balanceImage;
    private ImageView batteryImage;
    private TextView balanceView;
    private TextView batteryView;

    private TextView cabinTemperatureView;
    private TextView engineTemperatureView;

    private View disabledView;

    /**
     * Built once in initDecimalFormat and reused for every battery value.
     */
    private DecimalFormat decimalFormat;

    /**
     * Starts disabled in initUI and is enabled only if the device's control descriptions list the
     * matching control.
     */
    private LinearLayout balanceUpdate;
    private View infoUpdate;

    /**
     * The order matters: initUI must run before the init calls because they write to the views it
     * looks up, and initFunctions must follow the click listeners because it overrides the
     * clickability they set.
     */
    public CarStatusPresenter(FragmentActivity activity, ViewGroup rootView) {
        this.activity = activity;

        Device device = DeviceStore.getInstance().getDevice();

        initUI(rootView);
        initDecimalFormat();

        if (device != null) {
            initFunctions(device.getInfo() != null ? device.getInfo().getFunctions() : null);
            initAdvancedState(device.getAdvancedState());
            initControls(device.getInfo() != null ? device.getInfo().getDeviceId() : null);
        } else {
            TrackingUtil.trackDeviceWarning("CarIndicationPresenter2", "device is null from constructor");
        }
    }

    /**
     * Refreshes the function-based availability and the displayed values from the current
     * DeviceStore device, without re-requesting control descriptions.
     */
    public void init() {
        Device device = DeviceStore.getInstance().getDevice();

        if (device != null) {
            initFunctions(device.getInfo() != null ? device.getInfo().getFunctions() : null);
            initAdvancedState(device.getAdvancedState());
        } else {
            TrackingUtil.trackDeviceWarning(TAG, "device is null from init");
        }
    }

    /**
     * Looks up every view once, wires the not-supported corner and both refresh buttons, and
     * leaves the buttons disabled until initControls enables them.
     */
    private void initUI(ViewGroup rootView) {
        balanceImage = (ImageView) rootView.findViewById(R.id.car_status_sim_image);
        batteryImage = (ImageView) rootView.findViewById(R.id.car_status_storage_battery_image);
        balanceUpdate = (LinearLayout) rootView.findViewById(R.id.balance_update);
        infoUpdate = rootView.findViewById(R.id.info_update);

        balanceView = (TextView) rootView.findViewById(R.id.car_status_sim);
        batteryView = (TextView) rootView.findViewById(R.id.car_status_storage_battery);
        cabinTemperatureView = (TextView) rootView.findViewById(R.id.car_status_cabin_temperature);
        engineTemperatureView = (TextView) rootView.findViewById(R.id.car_status_engine_temperature);
        disabledView = rootView.findViewById(R.id.car_status_disabled_cover);

        View disabledInfoView = rootView.findViewById(R.id.car_status_disabled_corner);
        disabledInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NotSupportedInfoActivity.class);
                activity.startActivity(intent);
            }
        });

        // Setting an OnClickListener makes a view clickable, so enabled and clickable are tracked
        // separately here and in initFunctions.
        balanceUpdate.setEnabled(false);
        infoUpdate.setEnabled(false);

        balanceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long deviceId = DeviceStore.getInstance().getDeviceId();
                if (deviceId == null) {
                    Toast.makeText(v.getContext(), R.string.main_no_device, Toast.LENGTH_SHORT).show();
                } else {
                    long balanceLastUpdate = AppStore.getInstance(activity).getBalanceLastUpdate(deviceId);
                    long diffTime = SystemClock.elapsedRealtime() - balanceLastUpdate;

                    // The stored time comes from elapsedRealtime, which counts from boot, so a
                    // value recorded before a reboot can be larger than the current clock; such a
                    // value is treated as expired rather than as a very long wait.
                    boolean isFutureTime = balanceLastUpdate > SystemClock.elapsedRealtime();
                    // The comparison is strict, so a difference of exactly 300000 ms is still
                    // throttled.
                    boolean isTimeoutOver = diffTime > MIN_TIME_UPDATE_MS;
                    if (isFutureTime || isTimeoutOver) {
                        getBalance(deviceId);
                    } else {
                        // Remaining whole minutes, rounded by integer division: 120000 ms elapsed
                        // gives 5 − 2 = 3, and 299999 ms elapsed gives 5 − 4 = 1.
                        long minutes = MIN_UPDATE_TIME - (diffTime / MIN_IN_MS);
                        String msg = activity.getResources().getString(R.string.balance_interval_info, minutes);

                        ErrorDialogFragment.newInstance(msg).show(activity.getSupportFragmentManager(), ErrorDialogFragment.TAG);
                    }
                }
            }
        });

        infoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long deviceId = DeviceStore.getInstance().getDeviceId();
                if (deviceId == null) {
                    Toast.makeText(v.getContext(), R.string.main_no_device, Toast.LENGTH_SHORT).show();
                } else {
                    // todo Нужно ли глобальное хранилище для разных типов запросов?
                    long infoLastUpdate = AppStore.getInstance(activity).getInfoLastUpdate(deviceId);
                    // Same throttle as the balance button, but with its own per-device timestamp,
                    // so each kind of request has an independent five-minute window.
                    long diffTime = SystemClock.elapsedRealtime() - infoLastUpdate;

                    boolean isFutureTime = infoLastUpdate > SystemClock.elapsedRealtime();
                    boolean isTimeoutOver = diffTime > MIN_TIME_UPDATE_MS;
                    if (isFutureTime || isTimeoutOver) {
                        updateInfo(deviceId);
                    } else {
                        long minutes = MIN_UPDATE_TIME - (diffTime / MIN_IN_MS);
                        String msg = activity.getResources().getString(R.string.battery_temperature_interval_info, minutes);

                        ErrorDialogFragment.newInstance(msg).show(activity.getSupportFragmentManager(), ErrorDialogFragment.TAG);
                    }
                }
            }
        });
    }

    /**
     * Sends the balance request; the timestamp is saved only on a response with a status, so a
     * failed or empty reply does not start the five-minute wait.
     */
    private void getBalance(final Long deviceId) {
        GetBalanceRequest request = new GetBalanceRequest(deviceId);
        // The tag lets cancelRequests find and cancel this call.
        request.setTag(this);

        StarLineAPI.async().execute(request, new Callback<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse response) {
                if (response != null && response.getStatus() != null) {
                    ErrorDialogFragment.newInstance(R.string.balance_update_info).show(activity.getSupportFragmentManager(), ErrorDialogFragment.TAG);
                    AppStore.getInstance(activity).setBalanceLastUpdate(deviceId, SystemClock.elapsedRealtime());
                }
            }

            @Override
            public void onFailure(SLException ex) {
                Log.e(TAG, ex.getMessage(), ex);
                ErrorDialogFragment.newInstance(R.string.info_exception_title, R.string.balance_error_info).show(activity.getSupportFragmentManager(), ErrorDialogFragment.TAG);
            }
        });
    }

    /**
     * Mirrors getBalance for the battery and temperature refresh, using the info timestamp and the
     * matching messages.
     */
    private void updateInfo(final Long deviceId) {
        UpdateInfoRequest request = new UpdateInfoRequest(deviceId);
        request.setTag(this);
        StarLineAPI.async().execute(request, new Callback<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse response) {
                if (response != null && response.getStatus() != null) {
                    ErrorDialogFragment.newInstance(R.string.battery_temperature_update_info).show(activity.getSupportFragmentManager(), ErrorDialogFragment.TAG);
                    AppStore.getInstance(activity).setInfoLastUpdate(deviceId, SystemClock.elapsedRealtime());
                }
            }

            @Override
            public void onFailure(SLException ex) {
                Log.e(TAG, ex.getMessage(), ex);
                ErrorDialogFragment.newInstance(R.string.info_exception_title, R.string.battery_temperature_error_info).show(activity.getSupportFragmentManager(), ErrorDialogFragment.TAG);
            }
        });
    }

    /**
     * Shows the disabled cover and makes both buttons unclickable unless the list contains
     * ADV_STATE and the app is not standalone; a null or empty list only records a warning and
     * leaves the views as they were.
     */
    private void initFunctions(List<DeviceInfo.Function> functions) {
        if (functions == null || functions.size() == 0) {
            TrackingUtil.trackDeviceWarning(TAG, "no_functions_data");
        } else {
            boolean enable = functions.contains(DeviceInfo.Function.ADV_STATE) && !AppStore.getInstance(activity).isStandalone();
            disabledView.setVisibility(enable ? View.GONE : View.VISIBLE);
            balanceUpdate.setClickable(enable);
            infoUpdate.setClickable(enable);
        }
    }


    /**
     * Fetches the control descriptions for the device and enables each refresh button only if its
     * control is listed; a null id sends nothing, and an empty or missing list leaves both buttons
     * disabled.
     */
    public void initControls(Long deviceId) {
        if (deviceId != null) {

            GetControlDescriptionsRequest controlsRequest = new GetControlDescriptionsRequest(deviceId);
            controlsRequest.setTag(this);

            StarLineAPI.async().execute(controlsRequest, new Callback<GetControlDescriptionsResponse>() {
                @Override
                public void onSuccess(GetControlDescriptionsResponse response) {
                    if (response != null && response.getControls() != null && response.getControls().size() > 0) {
                        boolean isGetBalance = isGetBalance(response.getControls());
                        boolean isUpdateInfo = isUpdateInfo(response.getControls());

                        balanceUpdate.setEnabled(isGetBalance);
                        infoUpdate.setEnabled(isUpdateInfo);
                    }
                }

                @Override
                public void onFailure(SLException ex) {
                    // In standalone mode the failure is ignored silently, and the buttons keep
                    // their disabled state.
                    if (!AppStore.getInstance(activity).isStandalone()) {
                        SLExceptionHandler.handle(ex, activity);
                    }
                }
            });
        }
    }

    /**
     * Returns true at the first description whose name equals the GET_BALANCE control's name.
     */
    private boolean isGetBalance(List<ControlDescription> descriptionList) {
        boolean result  = false;
        for (ControlDescription description : descriptionList) {
            if (description.getControlName().equals(DeviceInfo.Control.GET_BALANCE.getName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same linear search as isGetBalance, but matched against the literal name "update_info".
     */
    private boolean isUpdateInfo(List<ControlDescription> descriptionList) {
        boolean result  = false;
        for (ControlDescription description : descriptionList) {
            if (description.getControlName().equals("update_info")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The English locale gives a dot as the separator, and the pattern with DOWN rounding keeps at
     * most one decimal, truncated: 12.68 becomes "12.6" and 12.0 becomes "12".
     */
    private void initDecimalFormat() {
        Locale locale = new Locale("en", "UK");
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        decimalFormat.applyPattern("##.#");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    /**
     * With no state, every field shows the placeholder and both icons take their normal variant;
     * otherwise each value is shown or replaced by the placeholder on its own, and colors change
     * only for values that are present.
     */
    private void initAdvancedState(AdvancedDeviceState advancedState) {
        if (advancedState == null) {
            TrackingUtil.trackDeviceWarning(TAG, "no_advanced_state_data");

            balanceImage.setImageResource(ThemeUtil.getResId(activity, R.attr.carStatusSim));
            batteryImage.setImageResource(ThemeUtil.getResId(activity, R.attr.carStatusStorageBattery));

            setBalanceText(NONE);
            setBatteryText(NONE);

            setCabinTemperatureText(NONE);
            setEngineTemperatureText(NONE);
        } else {
            Integer balance = advancedState.getBalance();
            Double battery = advancedState.getBattery();
            Integer cabinTemperature = advancedState.getCabinTemperature();
            Integer engineTemperature = advancedState.getEngineTemperature();

            setBalanceText(balance != null ? balance.toString() : NONE);
            // The text is truncated, but the color check below uses the raw value, so 11.49 shows
            // "11.4" in red and 11.5 shows "11.5" in normal color.
            setBatteryText(battery != null ? decimalFormat.format(battery) : NONE);
            setCabinTemperatureText(cabinTemperature != null ? cabinTemperature.toString() : NONE);
            setEngineTemperatureText(engineTemperature != null ? engineTemperature.toString() : NONE);

            // A missing balance leaves the icon and color from the previous call untouched.
            if (balance != null) {
                if (balance <= MIN_BALANCE) {
                    balanceImage.setImageResource(ThemeUtil.getResId(activity, R.attr.carStatusSimRed));
                    balanceView.setTextColor(ThemeUtil.getColor(activity, R.attr.carStatusTextColorRed));
                } else {
                    balanceImage.setImageResource(ThemeUtil.getResId(activity, R.attr.carStatusSim));
                    balanceView.setTextColor(ThemeUtil.getColor(activity, R.attr.carStatusTextColor));
                }
            }

            if (battery != null) {
                if (battery < MIN_BATTERY_VALUE) {
                    batteryImage.setImageResource(ThemeUtil.getResId(activity, R.attr.carStatusStorageBatteryRed));
                    batteryView.setTextColor(ThemeUtil.getColor(activity, R.attr.carStatusTextColorRed));
                } else {
                    batteryImage.setImageResource(ThemeUtil.getResId(activity, R.attr.carStatusStorageBattery));
                    batteryView.setTextColor(ThemeUtil.getColor(activity, R.attr.carStatusTextColor));
                }
            }
        }
    }

    /**
     * Appends the currency suffix to any text, including the placeholder.
     */
    public void setBalanceText(String balanceText) {
        balanceView.setText(balanceText + " Р.");
    }

    /**
     * The unit comes from the string resource, separated by a space.
     */
    public void setBatteryText(String batteryText) {
        batteryView.setText(batteryText + " " + activity.getString(R.string.volt));
    }

    public void setCabinTemperatureText(String cabinTemperatureText) {
        cabinTemperatureView.setText(cabinTemperatureText + "°C");
    }

    public void setEngineTemperatureText(String engineTemperatureText) {
        engineTemperatureView.setText(engineTemperatureText + "°C");
    }

    /**
     * Cancels every in-flight request tagged with this presenter, so their callbacks no longer
     * reach the views or the activity.
     */
    public void cancelRequests() {
        StarLineAPI.cancelAll(this);
    }

    /**
     * Drops the references to the value views and the two status icons; the refresh buttons, the
     * cover view and the formatter stay referenced.
     */
    public void onDestroyView() {
        balanceImage = null;
        batteryImage = null;
        balanceView = null;
        batteryView = null;

        cabinTemperatureView = null;
        engineTemperatureView = null;
    }

    public void onDestroy() {

    }
}
