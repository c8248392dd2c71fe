/*
 * Supplies RecyclerView rows for Bluetooth devices, one per distinct device, each showing its
 * name, its address and a status. The status is active for the current device id, occupied by some
 * stored device id, or blank. It is read from DeviceStore and W5Store on every bind, so after the
 * stored active address changes, callers redraw the affected rows with notifyItemChanged. Row
 * clicks reach the Listener as adapter positions. getItem and getPosition map between positions,
 * items and addresses.
 */
package ru.gardavex.settings.device.blew5;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.W5Store;

public class BondedDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * List order is row order. Entries are unique by device, as kept by addItem.
     */
    private ArrayList<Item> items = new ArrayList<>();

    /**
     * May be null, and clicks are then dropped.
     */
    private Listener listener;


    public BondedDeviceListAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * contains uses Item.equals, so a second item with the same BluetoothDevice is skipped. Each
     * item actually added triggers a full redraw.
     */
    public void addItem(Item item) {
        if (!items.contains(item)) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list without a change notification. The RecyclerView redraws at the next notify
     * call, for example the one in addItem.
     */
    public void clear() {
        this.items.clear();
    }

    /**
     * Uses the unknown_device text when the name is null or empty.
     */
    private String getDeviceName(Item item) {
        String deviceName = item.device.getName();
        if (deviceName == null || deviceName.length() <= 0) {
            deviceName = context.getResources().getString(R.string.unknown_device);
        }
        return deviceName;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bond_device_ble_w5_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loaded once per bind: the current device id and the address stored as active for it.
        // Every row is compared against both.
        Long deviceId = DeviceStore.getInstance().getDeviceId();
        String activeAddress = W5Store.getActiveAddress(context, deviceId);

        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = ((ViewHolder) viewHolder);
            Item item = items.get(position);
            String itemAddress = item.device.getAddress();
            holder.position = position;
            holder.deviceName.setText(getDeviceName(item));
            holder.deviceAddress.setText(itemAddress);

            // The stored device id for which this address is active, or null when it is not active
            // for any.
            Long itemDeviceId = W5Store.getActiveDeviceId(context, itemAddress);

            // With current id 7 and stored active address A, row A mapped to id 7 shows activated
            // in green. A row mapped to id 9 shows occupied in red, and so does a row mapped to id
            // 7 that is not A. An unmapped row shows no status.
            if (deviceId.equals(itemDeviceId) && itemAddress.equals(activeAddress)) {
                holder.deviceStatus.setText(R.string.activated);
                holder.deviceStatus.setTextColor(context.getResources().getColor(R.color.holo_green_light));
            } else if (itemDeviceId != null) {
                holder.deviceStatus.setText(R.string.occupied);
                holder.deviceStatus.setTextColor(context.getResources().getColor(R.color.holo_red_light));
            } else {
                // Clears text that a recycled holder may still show from an earlier row.
                holder.deviceStatus.setText(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public Item getItem(int position) {
        return items.get(position);
    }

    /**
     * Linear search that returns the first row whose address equals the argument, or -1. A null
     * argument never matches.
     */
    public int getPosition(String address) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.getDevice().getAddress().equals(address)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Row data. Only device takes part in equals and hashCode. activated, bonded and rssi play no
     * part in duplicate checks.
     */
    public static class Item {
        public BluetoothDevice device;
        public boolean activated;
        public boolean bonded;
        public int rssi;

        public BluetoothDevice getDevice() {
            return device;
        }

        public void setDevice(BluetoothDevice device) {
            this.device = device;
        }

        public boolean isActivated() {
            return activated;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }

        public boolean isBonded() {
            return bonded;
        }

        public void setBonded(boolean bonded) {
            this.bonded = bonded;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || !(o instanceof Item)) return false;

            Item item = (Item) o;
            if (getDevice() != null) {
                return getDevice().equals(item.getDevice());
            } else {
                if (item.getDevice() != null) return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = 0;
            result = (getDevice() != null ? getDevice().hashCode() : 0);

            return result;
        }
    }


    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView deviceName;
        public TextView deviceAddress;
        public TextView deviceStatus;
        /**
         * Set at bind time. Clicks use getAdapterPosition, which follows later moves of the row.
         */
        public int position;

        public ViewHolder(View view) {
            super(view);
            deviceName = (TextView) view.findViewById(R.id.txt_name);
            deviceAddress = (TextView) view.findViewById(R.id.txt_address);
            deviceStatus = (TextView) view.findViewById(R.id.txt_status);

            // Makes the whole row clickable.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Can be RecyclerView.NO_POSITION (-1) if the row is clicked while it is being
            // removed. Such a click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    public interface Listener {
        void onItemClick(int itemPosition);
    }
}
