/*
 * Fills a car status panel from a Device: SIM balance, storage battery voltage, and cabin and
 * engine temperature. The constructor binds the views through ButterKnife and leaves both update
 * buttons disabled until setBalanceEnabled or setInfoEnabled is called. showDevice then runs one
 * init method per value. Each falls back to "--" when the value is absent and switches icon and
 * text colour to the red theme attributes when the balance is low or the voltage is below
 * MIN_BATTERY_VALUE. Clicks on the update buttons go to the Listener, and destroyView releases the
 * bindings.
 */
package ru.gardavex.main.control.status;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.info.NotSupportedInfoActivity;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.model.device.Balance;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.util.ThemeUtil;

public class AdvStateViewHolder {

    private static final String TAG = "AdvStateViewHolder";

    private static final int MIN_BALANCE = 20;
    /**
     * Compared against the parsed battery string: a value of 11.4 turns red, while 11.5 stays
     * normal.
     */
    public static final double MIN_BATTERY_VALUE = 11.5;
    private static final String NONE = "--";

    @BindView(R.id.car_status_sim_image)
    ImageView balanceImage;

    @BindView(R.id.car_status_storage_battery_image)
    ImageView batteryImage;

    @BindView(R.id.balance_update)
    LinearLayout balanceUpdate;

    @BindView(R.id.car_status_sim)
    TextView balanceView;

    @BindView(R.id.car_status_storage_battery)
    TextView batteryView;

    @BindView(R.id.car_status_cabin_temperature)
    TextView cabinTemperatureView;

    @BindView(R.id.car_status_engine_temperature)
    TextView engineTemperatureView;

    @BindView(R.id.car_status_disabled_cover)
    View disabledView;

    @BindView(R.id.info_update)
    View infoUpdate;

    /**
     * May be null; the click handlers then do nothing.
     */
    private final Listener listener;

    /**
     * Kept so destroyView can clear the bound views and their click listeners.
     */
    private Unbinder unbinder;

    private DecimalFormat decimalFormat;

    public AdvStateViewHolder(ViewGroup container, Listener listener) {
        this.listener = listener;
        // Must precede the setEnabled calls below, which use fields filled by the binding.
        unbinder = ButterKnife.bind(AdvStateViewHolder.this, container);
        balanceUpdate.setEnabled(false);
        infoUpdate.setEnabled(false);
        // Gives a dot decimal separator and at most one fractional digit, truncating rather than
        // rounding, so 12.39 becomes 12.3.
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "UK"));
        decimalFormat.applyPattern("##.#");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    @OnClick(R.id.car_status_disabled_corner)
    void onDisabledInfoClick(View view) {
        NotSupportedInfoActivity.start(view.getContext());
    }

    @OnClick(R.id.balance_update)
    void onBalanceUpdateClick(View view) {
        if(listener != null) {
            listener.onBalanceUpdateClick(view);
        }
    }

    @OnClick(R.id.info_update)
    void onInfoUpdateClick(View view) {
        if(listener != null) {
            listener.onInfoUpdateClick(view);
        }
    }

    public void setBalanceEnabled(boolean enabled){
        balanceUpdate.setEnabled(enabled);
    }

    public void setInfoEnabled(boolean enabled){
        infoUpdate.setEnabled(enabled);
    }

    public void setOfflineVisible(boolean visible) {
        disabledView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null device leaves every view exactly as it was.
     */
    public void showDevice(Device device) {
        if(device == null) {
            SLog.w(TAG, "[showDevice] device is null");
            return;
        }

        SLog.d(TAG, "[showDevice] device: %s", device);
        initFunctions(device.getFunctions());
        initBalance(device.getBalance());
        initBattery(device.getBattery());
        initCabinTemperature(device.getCtemp());
        initEngineTemperature(device.getEtemp());
    }

    /**
     * Clickability of both update buttons follows whether the device lists ADV_STATE. With a null
     * or empty list, the previous clickable state stays untouched. The enabled state is set
     * separately through setBalanceEnabled and setInfoEnabled.
     */
    private void initFunctions(List<Device.Function> functions) {
        if(functions == null || functions.isEmpty()) {
            SLog.w(TAG, "[initFunctions] no functions: %s", functions);
            return;
        }

        SLog.d(TAG, "[initFunctions] functions: %s", functions);
        boolean clickable = functions.contains(Device.Function.ADV_STATE);
        balanceUpdate.setClickable(clickable);
        infoUpdate.setClickable(clickable);
    }

    /**
     * A null balance resets only the icon and the text to "--", leaving the text colour from any
     * earlier call. Otherwise the value and currency of the active entry go through
     * R.string.balance, and only isStateLow picks the red icon and colour, not the amount itself.
     */
    private void initBalance(Balance balance) {
        if(balance == null) {
            SLog.w(TAG, "[initBalance] no balance: %s", balance);
            balanceImage.setImageResource(ThemeUtil.getResId(balanceImage.getContext(), R.attr.carStatusSim));
            setBalanceText(NONE);
        } else {
            SLog.d(TAG, "[initBalance] balance: %s", balance);

            Integer balanceValue = null;
            if(balance.getActive() != null) {
                balanceValue = balance.getActive().getValue();
            }

            String balanceCurrency = "";
            if(balance.getActive() != null) {
                balanceCurrency = balance.getActive().getCurrency();
            }

            String text = NONE;
            if(balanceValue != null) {
                text = balanceView.getContext().getString(R.string.balance, balanceValue.toString(), balanceCurrency);
            }
            setBalanceText(text);
            // A missing active entry counts as not low, and its text stays "--".
            boolean isLow = balance.getActive() != null && balance.getActive().isStateLow();

            if(isLow) {
                balanceImage.setImageResource(ThemeUtil.getResId(balanceImage.getContext(), R.attr.carStatusSimRed));
                balanceView.setTextColor(ThemeUtil.getColor(balanceView.getContext(), R.attr.carStatusTextColorRed));
            } else {
                balanceImage.setImageResource(ThemeUtil.getResId(balanceImage.getContext(), R.attr.carStatusSim));
                balanceView.setTextColor(ThemeUtil.getColor(balanceView.getContext(), R.attr.carStatusTextColor));
            }
        }
    }

    /**
     * The text shown is the original string, not the parsed number; parsing only picks the style.
     * For example, "12.6" shows as given in the normal style. Null, empty or unparsable input such
     * as "abc" shows "--" with the normal icon and keeps the earlier text colour.
     */
    private void initBattery(String battery) {
        Double batteryVoltage = parseDouble(battery);
        if(battery == null || battery.isEmpty() || batteryVoltage == null) {
            SLog.w(TAG, "[initBattery] no battery: %s", battery);
            batteryImage.setImageResource(ThemeUtil.getResId(batteryImage.getContext(), R.attr.carStatusStorageBattery));
            setBatteryText(NONE);
        } else {
            SLog.d(TAG, "[initBattery] battery: %s, parsed: %s", battery, batteryVoltage);
            setBatteryText(battery);

            if(batteryVoltage < MIN_BATTERY_VALUE) {
                batteryImage.setImageResource(ThemeUtil.getResId(batteryImage.getContext(), R.attr.carStatusStorageBatteryRed));
                batteryView.setTextColor(ThemeUtil.getColor(batteryView.getContext(), R.attr.carStatusTextColorRed));
            } else {
                batteryImage.setImageResource(ThemeUtil.getResId(batteryImage.getContext(), R.attr.carStatusStorageBattery));
                batteryView.setTextColor(ThemeUtil.getColor(batteryView.getContext(), R.attr.carStatusTextColor));
            }
        }
    }

    /**
     * A null value shows "--" inside the celsius format. Negative values print with their sign
     * through Integer.toString.
     */
    private void initCabinTemperature(Integer cabinTemperature) {
        if(cabinTemperature == null) {
            SLog.w(TAG, "[initCabinTemperature] no cabinTemperature: %s", cabinTemperature);
            setCabinTemperatureText(NONE);
        } else {
            SLog.d(TAG, "[initCabinTemperature] cabinTemperature: %s", cabinTemperature);
            setCabinTemperatureText(cabinTemperature.toString());
        }
    }

    private void initEngineTemperature(Integer engineTemperature) {
        if(engineTemperature == null) {
            SLog.w(TAG, "[initEngineTemperature] no engineTemperature: %s", engineTemperature);
            setEngineTemperatureText(NONE);
        } else {
            SLog.d(TAG, "[initEngineTemperature] engineTemperature: %s", engineTemperature);
            setEngineTemperatureText(engineTemperature.toString());
        }
    }

    /**
     * Catches any Throwable, so null input (NullPointerException) and malformed text
     * (NumberFormatException) both come back as null instead of breaking showDevice.
     */
    private Double parseDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (Throwable e) {
            SLog.e(TAG, "[parseDouble] failed[%s]: %s", value, e);
            return null;
        }
    }

    /**
     * Unlike the battery and temperature setters, the text goes in without a format string, so
     * "--" appears bare.
     */
    private void setBalanceText(String text) {
        balanceView.setText(text);
    }

    private void setBatteryText(String text) {
        final String batteryText = batteryView.getContext().getString(R.string.volt, text);
        batteryView.setText(batteryText);
    }

    private void setCabinTemperatureText(String text) {
        final String cabinText = cabinTemperatureView.getContext().getString(R.string.celsius, text);
        cabinTemperatureView.setText(cabinText);
    }

    private void setEngineTemperatureText(String text) {
        final String engineText = engineTemperatureView.getContext().getString(R.string.celsius, text);
        engineTemperatureView.setText(engineText);
    }

    /**
     * Afterwards the bound fields are null, so showDevice and the setters must not be called
     * again. A second call throws inside the binding.
     */
    public void destroyView() {
        unbinder.unbind();
    }

    /**
     * Receives the clicked view. Calls arrive through ButterKnife's debounced click listeners.
     */
    public interface Listener {

        void onBalanceUpdateClick(View v);

        void onInfoUpdateClick(View v);
    }
}
