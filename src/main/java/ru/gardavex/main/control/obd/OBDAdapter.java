/*
 * Shows OBD errors in a RecyclerView: setItems replaces the adapter's own list and refreshes it,
 * onCreateViewHolder inflates a row and caches its three text views, and onBindViewHolder copies
 * one item's strings into them.
 */
package ru.gardavex.main.control.obd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;

/**
 * OBD error list: one row per error with its code, time and description.
 */
public class OBDAdapter extends RecyclerView.Adapter<OBDAdapter.ViewHolder> {

    /**
     * Immutable row data, and the strings are displayed exactly as given with no formatting.
     */
    public static class OBDErrorItem {
        public final String code;
        public final String time;
        public final String description;

        public OBDErrorItem(String code, String time, String description) {
            this.code = code;
            this.time = time;
            this.description = description;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView code;
        final TextView time;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.main_obd_error_code);
            time = itemView.findViewById(R.id.main_obd_error_time);
            description = itemView.findViewById(R.id.main_obd_error_description);
        }
    }

    private final LayoutInflater inflater;
    /**
     * setItems copies the caller's elements into this list, so later changes to the passed list do
     * not show until setItems is called again.
     */
    private final List<OBDErrorItem> items = new ArrayList<>();

    public OBDAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clearing before addAll makes each call fully replace the rows, and notifyDataSetChanged
     * redraws every row because no per-item changes are computed.
     */
    public void setItems(List<OBDErrorItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row its layout params.
        return new ViewHolder(inflater.inflate(R.layout.main_obd_error_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OBDErrorItem item = items.get(position);
        holder.code.setText(item.code);
        holder.time.setText(item.time);
        holder.description.setText(item.description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
