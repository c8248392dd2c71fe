/*
 * Abstract RecyclerView adapter in which each item binds its own view holder. Subclasses map items
 * to view types and create the holders; binding just hands the holder and the shared Controller to
 * the item at that position. updateItems and setStandaloneMode push a new device snapshot or the
 * standalone flag to every item, each item applying it itself.
 */
package ru.gardavex.wear2.mvp.main.management;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import java.util.ArrayList;

import ru.gardavex.slnet.model.device.Device;

public abstract class ManagementAdapter extends RecyclerView.Adapter<ManagementAdapter.ViewHolder> {

    /**
     * The list passed in is kept by reference, so outside changes to it alter what the adapter
     * shows; this class issues no notify calls for such changes.
     */
    protected final ArrayList<Item> dataSet;

    private final Controller controller;

    public ManagementAdapter(ArrayList<Item> dataSet, Controller controller) {
        this.dataSet = dataSet;
        this.controller = controller;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        dataSet.get(position).bind(holder, controller);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * No notify call follows, so any refresh of the rows depends on what each item does in update.
     */
    public void updateItems(Device device) {
        for (Item item : dataSet) {
            item.update(device);
        }
    }

    public void setStandaloneMode(boolean standalone) {
        for (Item item : dataSet) {
            item.setStandalone(standalone);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is resolved to its item and the view type comes from the subclass's
        // per-item mapping.
        return getItemViewType(dataSet.get(position));
    }

    public abstract int getItemViewType(Item item);

    @Override
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public interface Callback {
        boolean itemTouched(Item item, MotionEvent event);

        void itemLongClicked(Item item);
    }

    //==================================================================================================================
    // Item
    //==================================================================================================================

    public static abstract class Item {
        public Device device;

        public abstract void bind(ViewHolder holder, Controller controller);

        public abstract void update(Device device);

        public abstract void setStandalone(boolean standalone);

        public abstract void unbind();
    }

    //==================================================================================================================
    // VH
    //==================================================================================================================

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //==================================================================================================================
    // controller
    //==================================================================================================================

    public interface Controller {
        /**
         * Returns an adapter for a given device; items receive the controller in bind.
         */
        Adapter getAdapter(Device device);
    }
}
