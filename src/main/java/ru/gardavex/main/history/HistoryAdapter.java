/*
 * Holds the history items shown in the list and binds each one to a row showing its time,
 * description and a background colour chosen by group. The list is owned here and changed only
 * through clear, addItem and addItems. None of these notify the RecyclerView, so callers must call
 * notifyDataSetChanged afterwards.
 */
package ru.gardavex.main.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.gardavex.R;
import ru.gardavex.sdk.history.domain.HistoryItem;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ItemViewHolder> {

    private DateFormat dateFormat = new SimpleDateFormat("d MMMM, EEEE", Locale.getDefault());

    /**
     * 24-hour clock, so rows show times such as 07:05 or 19:40.
     */
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Indexed by groupId - 1, so group 1 maps to the first colour and group 5 to the last.
     */
    private int[] colors = {
            R.color.common_events,
            R.color.sensor_events,
            R.color.alarm_events,
            R.color.arming_events,
            R.color.car_subsystem_events,
    };

    private final List<HistoryItem> items = new ArrayList<HistoryItem>();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_history_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        HistoryItem item = getItem(position);
        holder.historyTime.setText(timeFormat.format(item.time));
        holder.historyText.setText(item.description);
        holder.historyBg.setBackgroundColor(holder.itemView.getResources().getColor(nextColorResId(item.groupId)));
    }

    public void clear() {
        items.clear();
    }

    public void addItem(HistoryItem item) {
        items.add(item);
    }

    public void addItems(List<HistoryItem> allItems) {
        items.addAll(allItems);
    }

    /**
     * Returns null instead of throwing for positions outside the list, including -1. The date
     * decoration relies on this for rows without a position and for the item before position 0.
     */
    public HistoryItem getItem(int pos) {
        if (pos >= 0 && pos < items.size()) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private int nextColorResId(int groupId) {
        // A groupId below 1 or above the number of colours throws ArrayIndexOutOfBoundsException.
        return colors[groupId - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private View historyBg;
        private TextView historyTime;
        private TextView historyText;

        ItemViewHolder(View itemView) {
            super(itemView);
            historyBg = itemView.findViewById(R.id.filter_bg);
            historyTime = (TextView) itemView.findViewById(R.id.history_time);
            historyText = (TextView) itemView.findViewById(R.id.history_text);
        }

    }

}
