/*
 * Maps the services list's items to two row layouts. The car-state item gets a StateViewHolder
 * built from the main_car_indication layout, and every other item gets a ServiceItemView from
 * recycler_row_item. getItemViewType picks a type per item and onCreateViewHolder inflates the
 * matching row; ManagementAdapter holds the items and the controller.
 */
package ru.gardavex.wear2.mvp.main.management.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.gardavex.R;
import ru.gardavex.wear2.mvp.main.management.ManagementAdapter;
import ru.gardavex.wear2.mvp.main.management.StateViewHolder;

class ServicesAdapter extends ManagementAdapter {

    private static final int CAR_INDICATION_TYPE = 0;
    private static final int SERVICE_ITEM_TYPE = 1;

    ServicesAdapter(ArrayList<Item> items, Controller controller) {
        super(items, controller);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CAR_INDICATION_TYPE:
                View indicationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_car_indication, parent, false);
                // The holder is given the inner main_car_indication_layout group found in the
                // inflated view, not the inflated root.
                return new StateViewHolder((ViewGroup) indicationView.findViewById(R.id.main_car_indication_layout));
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row_item, parent, false);
                return new ServicesController.ServiceItemView(view);
        }
    }

    @Override
    public int getItemViewType(Item item) {
        // Only the runtime class decides, so any item that is not a CarIndicationItem gets a
        // service row.
        if (item instanceof ServicesController.CarIndicationItem) {
            return CAR_INDICATION_TYPE;
        } else {
            return SERVICE_ITEM_TYPE;
        }
    }
}
