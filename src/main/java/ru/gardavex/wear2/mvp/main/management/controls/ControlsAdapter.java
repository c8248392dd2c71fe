/*
 * Maps each item of the controls list to one of two row layouts. The car indication item gets a
 * state row inflated from main_car_indication, and every other item gets an action_item row held
 * by a ControlItemView. Item storage and binding come from ManagementAdapter, so this subclass
 * only picks the view type and creates the holder.
 */
package ru.gardavex.wear2.mvp.main.management.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.gardavex.R;
import ru.gardavex.wear2.mvp.main.management.ManagementAdapter;
import ru.gardavex.wear2.mvp.main.management.StateViewHolder;

public class ControlsAdapter extends ManagementAdapter {

    /**
     * These are the view-type codes returned by getItemViewType and checked in onCreateViewHolder;
     * any type other than 0 falls into the control-row branch.
     */
    private final static int CAR_INDICATION_TYPE = 0;
    private final static int CONTROL_ITEM_TYPE = 1;

    ControlsAdapter(ArrayList<Item> controlItems, Controller callbackListener) {
        super(controlItems, callbackListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CAR_INDICATION_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_car_indication, parent, false);
            // StateViewHolder receives the inner group found by id, not the inflated root view.
            ViewGroup viewGroup = itemView.findViewById(R.id.main_car_indication_layout);
            return new StateViewHolder(viewGroup);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.action_item, parent, false);
            return new ControlsController.ControlItemView(itemView);
        }
    }

    @Override
    public int getItemViewType(Item item) {
        return (item instanceof ControlsController.CarIndicationItem) ? CAR_INDICATION_TYPE : CONTROL_ITEM_TYPE;
    }
}
