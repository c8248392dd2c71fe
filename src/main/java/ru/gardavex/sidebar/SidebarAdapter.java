/*
 * Lists devices in a sidebar RecyclerView, colouring each row by whether the device is online and
 * marking the row whose id matches the selected device. Theme drawables and colours are resolved
 * once in the constructor and reused on every bind. setItems and clear replace the backing list,
 * while setSelected(Device) patches or extends it. The id-based lookups scan that list linearly.
 * Taps and long presses resolve the row's device and forward it to the Listener.
 */
package ru.gardavex.sidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.SharedDevice;
import ru.gardavex.util.ThemeUtil;

class SidebarAdapter extends RecyclerView.Adapter<SidebarAdapter.ViewHolder> {

    private static final String TAG = "SidebarAdapter";

    private final Context context;
    private final Listener listener;
    /**
     * Owned by the adapter; setItems copies callers' lists into it rather than keeping them.
     */
    private final List<Device> devices;

    /**
     * Compared by id, not reference, so a refreshed Device object with the same id still shows as
     * selected.
     */
    private Device selected;
    private int selectedPosition;

    private Drawable deviceStatusOnline;
    private Drawable deviceStatusOffline;
    private int nameOnlineColor;
    private int nameOfflineColor;
    private int typeNameOnlineColor;
    private int typeNameOfflineColor;
    private int onlineColor;
    private int offlineColor;

    SidebarAdapter(Context context, Listener listener) {

        this.context = context;
        this.listener = listener;

        devices = new ArrayList<>();

        // Theme attributes are looked up once here so binding needs no attribute resolution.
        deviceStatusOnline = ThemeUtil.getDrawable(context, R.attr.sidebarItemStatusOnline);
        deviceStatusOffline = ThemeUtil.getDrawable(context, R.attr.sidebarItemStatusOffline);
        nameOnlineColor = ThemeUtil.getColor(context, R.attr.sidebarItemTitleTextOnline);
        nameOfflineColor = ThemeUtil.getColor(context, R.attr.sidebarItemTitleTextOffline);
        typeNameOnlineColor = ThemeUtil.getColor(context, R.attr.sidebarItemBodyTextOnline);
        typeNameOfflineColor = ThemeUtil.getColor(context, R.attr.sidebarItemBodyTextOffline);
        onlineColor = ThemeUtil.getColor(context, R.attr.onlineColor);
        offlineColor = ThemeUtil.getColor(context, R.attr.offlineColor);

    }

    /**
     * Shared formatter for the inactive-since time, fixed to the default locale at the moment the
     * adapter is created.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_sidebar_left_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Device device = getItem(position);
        if (device != null) {

            // Local shadowing the field: true only when a selected device exists and its id equals
            // this row's id.
            boolean selected = this.selected != null && this.selected.getId().equals(device.getId());

            holder.itemView.setSelected(selected);

            // Status 1 counts as online; every other status, including null, gets the offline
            // look.
            holder.statusView.setImageDrawable(getStatusDrawable(isOnline(device)));
            holder.nameView.setTextColor(getNameColor(isOnline(device)));
            holder.typeNameView.setTextColor(getTypeNameColor(isOnline(device)));
            holder.activeView.setTextColor(getActiveColor(isOnline(device)));

            holder.nameView.setText(getName(device));
            holder.typeNameView.setText(getTypeName(device));
            holder.activeView.setText(getActive(device));
            // Shared devices get a trailing icon; 0 removes any icon left over from a recycled
            // row.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, device instanceof SharedDevice ? R.drawable.ic_shared : 0, 0);

        }

    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public int getItemPosition(Device device) {
        // Relies on Device.equals, unlike the id-based overload below.
        return devices.indexOf(device);
    }

    public boolean contains(Long deviceId) {
        if (deviceId != null) {
            for (Device device : devices) {
                if (device != null && device.getId() != null && device.getId().equals(deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns -1 when no device has this id, including when deviceId is null, since equals never
     * matches null.
     */
    public int getItemPosition(Long deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device != null && device.getId() != null && device.getId().equals(deviceId)) {
                return i;
            }
        }
        return -1;
    }

    public Device getItemById(Long deviceId) {
        if (deviceId == null) {
            return null;
        }
        for (Device device : devices) {
            if (device != null && device.getId() != null && device.getId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    public Device getItem(int position) {
        // Out-of-range positions, such as -1 from a holder not yet laid out, yield null instead of
        // throwing.
        return devices != null && 0 <= position && position < getItemCount() ? devices.get(position) : null;
    }

    private boolean isOnline(Device device) {
        return device != null && device.getStatus() != null && device.getStatus() == 1;
    }

    /**
     * Status 1 reads as active. Status 2 with a known activity time appends that time, converted
     * from seconds to milliseconds (1500 s becomes 1,500,000 ms) before formatting. Anything else
     * reads as plain inactive.
     */
    private String getActive(Device device) {
        if (device != null && device.getStatus() != null) {
            if (device.getStatus() == 1) {
                return context.getString(R.string.active);
            } else if (device.getStatus() == 2 && device.getTsActivity() != null) {
                return (context.getString(R.string.inactive_since) + " " + dateFormat.format(new Date(TimeUnit.SECONDS.toMillis(device.getTsActivity()))));
            }
        }
        return context.getString(R.string.inactive);
    }

    private String getName(Device device) {
        return device.getAlias() != null ? device.getAlias() : context.getString(R.string.no_name);
    }

    private String getTypeName(Device device) {
        return device.getTypename() != null ? device.getTypename() : context.getString(R.string.unknown_type);
    }

    private int getNameColor(boolean isOnline) {
        return isOnline ? nameOnlineColor : nameOfflineColor;
    }

    private int getTypeNameColor(boolean isOnline) {
        return isOnline ? typeNameOnlineColor : typeNameOfflineColor;
    }

    private int getActiveColor(boolean isOnline) {
        return isOnline ? onlineColor : offlineColor;
    }

    public void clear() {
        if (devices != null) {
            devices.clear();
            notifyDataSetChanged();
        }
    }

    private Drawable getStatusDrawable(boolean online) {
        return online ? deviceStatusOnline : deviceStatusOffline;
    }

    /**
     * A null or empty list leaves the current items untouched, so emptying the sidebar goes
     * through clear.
     */
    public void setItems(List<Device> devices) {
        if (devices != null && !devices.isEmpty()) {
            this.devices.clear();
            this.devices.addAll(devices);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // replaces the matching device in the list, or appends it if absent
    public void setSelected(Device selected) {
        if (selected == null) return;
        this.selected = selected;
        // A device with a null id never matches here and is therefore appended.
        int position = getItemPosition(selected.getId());
        if (position >= 0 && position < devices.size()) {
            devices.set(position, selected);
        } else {
            devices.add(selected);
        }
    }

    public interface Listener {

        void onItemClick(int position, Device device);

        void onItemLongClick(int position, Device device);

    }

    /**
     * Stores the position only; highlighting in onBindViewHolder depends on the selected device's
     * id.
     */
    public void setSelected(int position) {
        selectedPosition = position;
    }

    /**
     * Row holder that caches the four views and acts as both click and long-click listener for its
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView statusView;
        private TextView nameView;
        private TextView typeNameView;
        private TextView activeView;

        ViewHolder(View view) {
            super(view);
            statusView = (ImageView) view.findViewById(R.id.device_status);
            nameView = (TextView) view.findViewById(R.id.device_name);
            typeNameView = (TextView) view.findViewById(R.id.device_type_name);
            activeView = (TextView) view.findViewById(R.id.device_active);
            view.setLongClickable(true);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is read at click time so the holder reports its current row after list
            // changes.
            int position = getAdapterPosition();

            Device device = getItem(position);
            if (device == null) {
                SLog.w(TAG, "[ViewHolder.onClick] no device found for position: %s", position);
                return;
            }
            if (listener != null) {
                listener.onItemClick(position, device);
            }

        }

        @Override
        public boolean onLongClick(View view) {

            int position = getAdapterPosition();

            Device device = getItem(position);
            if (device == null) {
                SLog.w(TAG, "[ViewHolder.onLongClick] no device found for position: %s", position);
                // Returning false leaves the long press unconsumed when no device matches the
                // position.
                return false;
            }
            if (listener != null) {
                listener.onItemLongClick(position, device);
            }

            // The press is consumed even when no listener is set.
            return true;

        }

    }

}
