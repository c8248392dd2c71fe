/*
 * Backs a sidebar list whose first row is a blank spacer of sidebar_header_height, followed by one
 * row per DeviceBrief. setItems rebuilds the list with a HeaderItem placeholder at index 0.
 * getItemViewType recognises that placeholder, so getView returns the shared spacer for it instead
 * of inflating a device row. Device rows are recycled through a ViewHolder and coloured from theme
 * attributes resolved once in the constructor, with the online flag choosing between the online
 * and offline variants. Lookups by device id walk the list in order and return the first match.
 */
package ru.gardavex.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.backend.api.user.device.model.DeviceBrief;
import ru.gardavex.logger.Log;
import ru.gardavex.util.ThemeUtil;

public class SidebarAdapter extends BaseAdapter {

    /**
     * Single spacer view reused for every header row and also exposed through getHeaderView.
     */
    private final View headerView;

    private Context context;
    private final List<DeviceBrief> devices;
    /**
     * Position of the highlighted row, which is painted by hand only on platforms before
     * Honeycomb; -1 highlights nothing.
     */
    private int activatedItemPosition = -1;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DEVICE = 1;
    private static final int VIEW_TYPE_COUNT = 2;
    private int nameOnlineColor;
    private int nameOfflineColor;
    private int typeNameOnlineColor;
    private int typeNameOfflineColor;
    private int onlineColor;
    private int offlineColor;
    /**
     * Formats last-activity times as day.month.year hour:minute in the default locale.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    private Drawable deviceStatusOnline;
    private Drawable deviceStatusOffline;

    public SidebarAdapter(Context context) {
        this.context = context;

        headerView = new View(context);
        // AbsListView.LayoutParams are used because the spacer is placed directly as a list row,
        // with full width and the header height in pixels.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.sidebar_header_height)));

        devices = new ArrayList<>();
        deviceStatusOnline = ThemeUtil.getDrawable(context, R.attr.sidebarItemStatusOnline);
        deviceStatusOffline = ThemeUtil.getDrawable(context, R.attr.sidebarItemStatusOffline);
        nameOnlineColor = ThemeUtil.getColor(context, R.attr.sidebarItemTitleTextOnline);
        nameOfflineColor = ThemeUtil.getColor(context, R.attr.sidebarItemTitleTextOffline);
        typeNameOnlineColor = ThemeUtil.getColor(context, R.attr.sidebarItemBodyTextOnline);
        typeNameOfflineColor = ThemeUtil.getColor(context, R.attr.sidebarItemBodyTextOffline);
        onlineColor = ThemeUtil.getColor(context, R.attr.onlineColor);
        offlineColor = ThemeUtil.getColor(context, R.attr.offlineColor);
    }

    public View getHeaderView(){
        return headerView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle device rows separately from the spacer, so a
        // recycled view handed to a device row comes from a device row.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        DeviceBrief item = devices.get(position);
        // The type comes from the placeholder class, not from the position, so the spacer is
        // recognised wherever the HeaderItem sits.
        return item instanceof HeaderItem ? VIEW_TYPE_HEADER : VIEW_TYPE_DEVICE;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    public int getItemPosition(DeviceBrief item){
        // Returns the index in the full list, header included, so after setItems the first device
        // is at 1; matching uses DeviceBrief.equals.
        return devices.indexOf(item);
    }

    public boolean contains(Long deviceId){
        // A null id never matches, and devices without an id are skipped.
        if(deviceId != null) {
            for (DeviceBrief device : devices){
                if(device != null && device.getDeviceId() != null && device.getDeviceId().equals(deviceId)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null deviceId is not rejected up front, but equals is called on the device's non-null id,
     * so null still finds nothing and returns -1.
     */
    public int getItemPosition(Long deviceId){
        for (int index = 0; index < devices.size(); index++) {
            DeviceBrief device = devices.get(index);

            if(device != null && device.getDeviceId() != null && device.getDeviceId().equals(deviceId)){
                return index;
            }
        }

        return -1;
    }

    public DeviceBrief getItemById(Long deviceId){
        if(deviceId != null) {
            for (DeviceBrief device : devices){
                if(device != null && device.getDeviceId() != null && device.getDeviceId().equals(deviceId)){
                    return device;
                }
            }
        }

        return null;
    }

    @Override
    public DeviceBrief getItem(int position) {
        // Positions out of range return null rather than throwing.
        return devices != null && position >= 0 && position < getCount() ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        int viewItemType = getItemViewType(position);
        if (viewItemType == VIEW_TYPE_HEADER) {
            result = headerView;
        } else {
            ViewHolder viewHolder;

            // A new row is inflated once and its child views are cached in its tag; a recycled row
            // reuses that cached holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_sidebar_left_item, parent, false);
                viewHolder.statusView = (ImageView) convertView.findViewById(R.id.device_status);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.device_name);
                viewHolder.typeNameView = (TextView) convertView.findViewById(R.id.device_type_name);
                viewHolder.activeView = (TextView) convertView.findViewById(R.id.device_active);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Before Honeycomb rows have no activated state, so the highlight is painted directly.
            // Every other row has its background removed, which also clears a highlight left on a
            // recycled view.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                if(activatedItemPosition == position){
                    convertView.setBackgroundColor(ThemeUtil.getColor(parent.getContext(), R.attr.sidebarItemBackgroundDefault));
                }else{
                    convertView.setBackgroundDrawable(null);
                }
            }

            DeviceBrief device = getItem(position);

            if (device != null) {
                // Each helper treats a null online flag as offline and logs a warning, so one such
                // device logs four warnings each time it is bound.
                viewHolder.statusView.setImageDrawable(getStatusDrawable(device.getOnline()));
                viewHolder.nameView.setTextColor(getNameColor(device.getOnline()));
                viewHolder.typeNameView.setTextColor(getTypeNameColor(device.getOnline()));
                viewHolder.activeView.setTextColor(getActiveColor(device.getOnline()));

                viewHolder.nameView.setText(getName(device));
                viewHolder.typeNameView.setText(getTypeName(device));
                viewHolder.activeView.setText(getActive(device));
            }

            result = convertView;
        }

        return result;
    }

    private String getActive(DeviceBrief device) {
        // Only online equal to true gives the active text. When online is null or false, a known
        // activity time gives the inactive-since text followed by the formatted time; otherwise
        // the plain inactive text is used.
        String active;

        if (device.getOnline() == null && device.getActivity() != null) {
            active = context.getString(R.string.inactive_since) + " " + dateFormat.format(device.getActivity());
        } else if (device.getOnline() == null) {
            active = context.getString(R.string.inactive);
        } else {
            Boolean online = device.getOnline();
            active = online ? context.getString(R.string.active) : (device.getActivity() != null ? context.getString(R.string.inactive_since) + " " + dateFormat.format(device.getActivity()) : context.getString(R.string.inactive));
        }

        return active;
    }

    private String getName(DeviceBrief device) {
        return device.getName() != null ? device.getName() : context.getString(R.string.no_name);
    }

    private String getTypeName(DeviceBrief device) {
        return device.getTypeName() != null ? device.getTypeName() : context.getString(R.string.unknown_type);
    }

    /**
     * A null flag falls back to the offline colour after logging; the other colour helpers and the
     * drawable helper follow the same rule.
     */
    private int getNameColor(Boolean online) {
        int nameColor;
        if (online != null) {
            nameColor = online ? nameOnlineColor : nameOfflineColor;
        } else {
            Log.w("DeviceBrief.online is null");
            nameColor = nameOfflineColor;
        }

        return nameColor;
    }

    private int getTypeNameColor(Boolean online) {
        int typeNameColor;
        if (online != null) {
            typeNameColor = online ? typeNameOnlineColor : typeNameOfflineColor;
        } else {
            Log.w("DeviceBrief.online is null");
            typeNameColor = typeNameOfflineColor;
        }

        return typeNameColor;
    }

    private int getActiveColor(Boolean online) {
        int color;
        if (online != null) {
            color = online ? onlineColor : offlineColor;
        } else {
            Log.w("DeviceBrief.online is null");
            color = offlineColor;
        }

        return color;
    }

    public void clear() {
        // Also removes the header placeholder, so the list shows nothing until setItems adds it
        // back.
        if(devices != null){
            devices.clear();
            notifyDataSetChanged();
        }
    }

    private Drawable getStatusDrawable(Boolean online) {
        Drawable drawable;
        if (online != null) {
            drawable = online ? deviceStatusOnline : deviceStatusOffline;
        } else {
            Log.w("DeviceBrief.online is null");
            drawable = deviceStatusOffline;
        }

        return drawable;
    }

    public void setActivatedItemPosition(int activatedItemPosition){
        this.activatedItemPosition = activatedItemPosition;
    }

    public void setItems(List<DeviceBrief> devices) {
        // Clears first, then puts a HeaderItem at index 0, so every device moves one position
        // down. For example, three devices give a count of 4 with the devices at 1 to 3. A null
        // list makes addAll throw.
        this.devices.clear();
        this.devices.add(new HeaderItem());
        this.devices.addAll(devices);

        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView statusView;
        private TextView nameView;
        private TextView typeNameView;
        private TextView activeView;
    }

    /**
     * Placeholder that only marks the spacer row; getView never reads its fields.
     */
    private static class HeaderItem extends DeviceBrief {

        public HeaderItem() {
            super(-1L, "header_stub", "tel", false, "view", true);
        }
    }
}
