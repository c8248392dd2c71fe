/*
 * Builds the services list for one device: a car-state panel and five label-and-value rows (two
 * SIM balances, battery and two temperature readings) are filtered by getAdapter and handed to
 * ServicesAdapter. Every item reads the Device stored on it, so that field must be set before an
 * item is filtered or bound. Each value row shows "label: value" from a string resource and its
 * getValue, with the no_data string when the value is null, and redraws itself on update.
 * Constructing the controller also starts the presenter's device observation.
 */
package ru.gardavex.wear2.mvp.main.management.services;

import android.content.Context;
import android.support.wearable.view.BoxInsetLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.Balance;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.mvp.main.management.ManagementAdapter;
import ru.gardavex.wear2.mvp.main.management.ManagementPresenter;
import ru.gardavex.wear2.mvp.main.management.StateViewHolder;

class ServicesController implements ManagementAdapter.Controller {

    public static final String TAG = ServicesController.class.getSimpleName();
    private static final String CELSIUS_SYMBOL = "\u00b0C";
    private final Context context;

    /**
     * Created once per controller and reused by every getAdapter call and by the fragment, which
     * rewrites each item's device on later updates; this order is the on-screen order.
     * Arrays.asList gives a fixed-size list, so getAdapter copies it before removing items.
     */
    final List<ManagementAdapter.Item> CONTROL_ITEMS = Arrays.asList(
            new CarIndicationItem(),
            new SimServiceItem(R.drawable.ic_sim_card, R.string.sim),
            new Sim2ServiceItem(R.drawable.ic_no_sim, R.string.sim),
            new BatteryServiceItem(R.drawable.ic_battery_charging_full, R.string.battery),
            new TemperatureItem(R.drawable.ic_directions_car, R.string.temp_cabin),
            new EngineTempItem(R.drawable.ic_ign_on_light, R.string.temp_engine)
    );

    ServicesController(Context context, ManagementPresenter presenter) {
        this.context = context;
        presenter.observeDevice();
    }

    @Override
    public ManagementAdapter getAdapter(Device device) {
        ArrayList<ManagementAdapter.Item> displayedItems = new ArrayList<>(CONTROL_ITEMS);
        for (ManagementAdapter.Item item : CONTROL_ITEMS) {
            // Set before the checks below because getValue reads this field.
            item.device = device;
            // The car-state panel stays only when the device has controls and they are restricted,
            // the same condition under which the fragment uses a plain linear layout and update
            // boxes the rows.
            if (item instanceof CarIndicationItem && (!device.hasControls() || !device.hasControlsRestricted())) {
                displayedItems.remove(item);
            }
            // Rows without data are dropped rather than shown as no_data: a null or empty getValue
            // removes the row, so a device with no standby balance gets no second SIM row.
            if (item instanceof ServiceIndicationItem && TextUtils.isEmpty(((ServiceIndicationItem) item).getValue())) {
                displayedItems.remove(item);
            }
        }
        return new ServicesAdapter(displayedItems, this);
    }

    public abstract static class ViewHolder extends ManagementAdapter.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base for the label-and-value rows. It keeps an icon resource that subclasses may change, a
     * label string resource, and the ServiceItemView it was last bound to, so update can redraw
     * the row without going through the adapter.
     */
    public abstract class ServiceIndicationItem extends ManagementAdapter.Item {
        int icon;
        int text;
        private ServiceItemView itemView;

        ServiceIndicationItem(int icon, int text) {
            this.icon = icon;
            this.text = text;
        }

        abstract String getValue();

        @Override
        public void bind(ManagementAdapter.ViewHolder holder, ManagementAdapter.Controller controller) {
            itemView = (ServiceItemView) holder;
            String key = getKey();
            // getValue runs before the icon is applied because the SIM items pick their icon
            // inside it.
            String value = getValue();
            value = value == null ? context.getResources().getString(R.string.no_data) : value;
            itemView.textView.setText(String.format("%s: %s", key, value));
            itemView.imageView.setImageResource(icon);
            // update recomputes text and icon from the current device and applies the boxed-edge
            // rule, so bind repeats some of that work.
            update(device);
        }

        String getKey() {
            return context.getResources().getString(text);
        }

        @Override
        public void unbind() {

        }

        @Override
        public void update(Device device) {
            this.device = device;
            String value = getValue();
            value = value == null ? context.getResources().getString(R.string.no_data) : value;
            itemView.textView.setText(String.format("%s: %s", getKey(), value));
            itemView.imageView.setImageResource(icon);
            // In the restricted-controls case the row is boxed on its left and bottom edges only;
            // the cast expects the row layout's params to be BoxInsetLayout.LayoutParams.
            if (device.hasControls() && device.hasControlsRestricted()) {
                BoxInsetLayout.LayoutParams layoutParams = (BoxInsetLayout.LayoutParams) itemView.layout.getLayoutParams();
                layoutParams.boxedEdges = BoxInsetLayout.LayoutParams.BOX_LEFT | BoxInsetLayout.LayoutParams.BOX_BOTTOM;
                itemView.layout.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void setStandalone(boolean standaloneVisible) {

        }
    }

    /**
     * Row holder whose three view fields are filled by ButterKnife.bind in the constructor, so
     * they are usable once construction returns.
     */
    public static class ServiceItemView extends ViewHolder {

        @BindView(R.id.image_icon)
        ImageView imageView;
        @BindView(R.id.text_view)
        TextView textView;
        @BindView(R.id.layout)
        LinearLayout layout;

        public ServiceItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public String toString() {
            // Returns the row's current "label: value" text.
            return (String) textView.getText();
        }
    }

    /**
     * Car-state panel row. The StateViewHolder draws it from the device, and this item only keeps
     * the holder so that update and setStandalone can reach it.
     */
    public class CarIndicationItem extends ManagementAdapter.Item {

        private StateViewHolder itemView;

        CarIndicationItem() {
        }

        @Override
        public void bind(ManagementAdapter.ViewHolder holder, ManagementAdapter.Controller controller) {
            itemView = (StateViewHolder) holder;
            itemView.updateState(device);
        }

        @Override
        public void unbind() {

        }

        @Override
        public void setStandalone(boolean standaloneVisible) {
            // itemView is null until the first bind, so a standalone change made before then is
            // dropped.
            if (itemView != null) {
                itemView.setStandaloneVisible(standaloneVisible);
            }
        }

        @Override
        public void update(Device device) {
            this.device = device;
            itemView.updateState(device);
        }
    }

    class TemperatureItem extends ServiceIndicationItem {

        TemperatureItem(int icon, int text) {
            super(icon, text);
        }

        @Override
        String getValue() {
            Integer ctemp = device.getCtemp();
            // A null reading stays null, so the row shows no_data or is dropped by getAdapter; 21
            // becomes "21°C".
            return ctemp == null ? null : ctemp.toString().concat(CELSIUS_SYMBOL);
        }
    }

    class EngineTempItem extends ServiceIndicationItem {

        EngineTempItem(int icon, int text) {
            super(icon, text);
        }

        @Override
        String getValue() {
            Integer etemp = device.getEtemp();
            // Same formatting as TemperatureItem, but from getEtemp.
            return etemp == null ? null : etemp.toString().concat(CELSIUS_SYMBOL);
        }
    }

    class BatteryServiceItem extends ServiceIndicationItem {

        BatteryServiceItem(int icon, int text) {
            super(icon, text);
        }

        @Override
        String getValue() {
            // Returned unchanged; a null or empty string hides the row in getAdapter.
            return device.getBattery();
        }
    }

    class SimServiceItem extends ServiceIndicationItem {

        private final String SIM_1_INDICATION = " 1";

        SimServiceItem(int icon, int text) {
            super(icon, text);
        }

        @Override
        String getKey() {
            // With an active balance the label gets " 1" appended, e.g. the sim label followed by
            // " 1".
            if (device.getBalance() != null && device.getBalance().getActive() != null) {
                return super.getKey().concat(SIM_1_INDICATION);
            }
            return super.getKey();
        }

        @Override
        String getValue() {
            // Sets icon as a side effect: the SIM-card icon when there is an active balance, the
            // no-SIM icon otherwise.
            Balance balance = device.getBalance();
            if (balance != null && balance.getActive() != null) {
                icon = R.drawable.ic_sim_card;
                String currency = "";
                if (balance.getActive() != null) {
                    currency = balance.getActive().getCurrency();
                }
                // Amount followed directly by the currency with no separator, e.g. 150 and "RUB"
                // give "150RUB".
                return balance.getActive().getValue().toString().concat(currency);
            } else {
                icon = R.drawable.ic_no_sim;
                return null;
            }
        }
    }

    /**
     * Mirror of SimServiceItem for the standby balance, labelled with " 2".
     */
    class Sim2ServiceItem extends ServiceIndicationItem {

        private final String SIM_2_INDICATION = " 2";

        Sim2ServiceItem(int icon, int text) {
            super(icon, text);
        }

        @Override
        String getKey() {
            if (device.getBalance() != null && device.getBalance().getStandby() != null) {
                return super.getKey().concat(SIM_2_INDICATION);
            }
            return super.getKey();
        }

        @Override
        String getValue() {
            Balance balance = device.getBalance();
            if (balance != null && balance.getStandby() != null) {
                icon = R.drawable.ic_sim_card;
                String currency = "";
                if (balance.getStandby() != null) {
                    currency = balance.getStandby().getCurrency();
                }
                return balance.getStandby().getValue().toString().concat(currency);
            } else {
                icon = R.drawable.ic_no_sim;
                return null;
            }
        }
    }
}
