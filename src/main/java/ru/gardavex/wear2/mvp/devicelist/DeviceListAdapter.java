/*
 * RecyclerView adapter that draws each Device as a row showing its alias, an icon and a selected
 * state, and forwards row taps to DeviceListPresenter.select. Rows come from an internal list that
 * setItems appends to. The highlighted row is the one whose id equals selectedId, which
 * searchAndSelect sets.
 */
package ru.gardavex.wear2.mvp.devicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.util.ThemeUtil;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    private List<Device> deviceList = new ArrayList<>();
    private final DeviceListPresenter presenter;
    private final Context context;

    /**
     * Starts at 0, so no row is highlighted before searchAndSelect runs unless some device has id
     * 0.
     */
    private long selectedId;

    public DeviceListAdapter(DeviceListPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {

        final Device device = deviceList.get(position);
        holder.textView.setText(device.getAlias());

        // A device for which hasIconHere is true gets the location icon; any other device gets the
        // car icon.
        int imageResource = device.hasIconHere() ?
                R.drawable.ic_location_on : R.drawable.ic_directions_car;

        // Both branches set the state because holders are reused; without the else, a recycled row
        // would keep an old highlight.
        if (device.getId() == selectedId)
            holder.layout.setSelected(true);
        else holder.layout.setSelected(false);

        holder.imageView.setImageResource(imageResource);
        // Offline devices use the theme's disabled text color and online ones the normal text
        // color. Setting the color in both cases resets recycled rows.
        if (!device.isOnline()) {
            holder.textView.setTextColor(ThemeUtil.getColor(context, R.attr.disabled_text_light));
        } else holder.textView.setTextColor(ThemeUtil.getColor(context, R.attr.text_color));

        // The lambda captures the device bound at this position, so a tap selects that device's
        // id.
        holder.layout.setOnClickListener(view -> presenter.select(device.getId()));
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Appends to the existing rows rather than replacing them, then redraws every row.
     */
    public void setItems(List<Device> deviceList) {
        this.deviceList.addAll(deviceList);
        notifyDataSetChanged();
    }

    /**
     * Only stores the id. Rows already on screen keep their old state until they are bound again.
     */
    public void searchAndSelect(long deviceId){
        this.selectedId = deviceId;
    }

    /**
     * Empties the backing list; no change notification is sent here.
     */
    public void clear(){
        deviceList.clear();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout) LinearLayout layout;
        @BindView(R.id.image_icon) ImageView imageView;
        @BindView(R.id.text_view) TextView textView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
