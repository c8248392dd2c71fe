/*
 * Builds the item list for the controls screen and ties each row to device state and touch
 * handling. getAdapter gives the device to a fixed list of one indication item and three command
 * items. It drops any command item whose state reads as null and wraps the rest in a
 * ControlsAdapter. When a row is bound, the item keeps its holder, fills in its text and icon, and
 * routes touches through the callback into its own TouchManager, whose long click asks the
 * callback to run the command. Later device updates refresh the button's activated flag and its
 * label.
 */
package ru.gardavex.wear2.mvp.main.management.controls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.mvp.main.management.ActionButton;
import ru.gardavex.wear2.mvp.main.management.ManagementAdapter;
import ru.gardavex.wear2.mvp.main.management.ManagementPresenter;
import ru.gardavex.wear2.mvp.main.management.StateViewHolder;
import ru.gardavex.wear2.mvp.main.management.TouchManager;

public class ControlsController implements ManagementAdapter.Controller {

    /**
     * The same four item objects are reused by every getAdapter call on this controller, so each
     * call overwrites their device field. Arrays.asList gives a fixed-size list, which is why
     * getAdapter copies it before removing entries.
     */
    final List<ManagementAdapter.Item> CONTROL_ITEMS = Arrays.asList(
            new CarIndicationItem(),
            new ControlItem(R.drawable.ic_ign_light, R.string.start_engine, Control.Type.IGN),
            new ControlItem(R.drawable.ic_arm_light, R.string.arm, Control.Type.ARM),
            new ControlItem(R.drawable.ic_communication_call, R.string.poke, Control.Type.POKE)
    );

    private final ManagementAdapter.Callback callbackListener;
    private final ManagementPresenter presenter;

    ControlsController(ManagementAdapter.Callback callbackListener, ManagementPresenter presenter) {
        this.callbackListener = callbackListener;
        this.presenter = presenter;
        // Device observation starts once per controller, as soon as it is built.
        presenter.observeDevice();
    }

    @Override
    public ControlsAdapter getAdapter(Device device) {
        // The loop walks CONTROL_ITEMS while removing from the copy, so the list being iterated
        // never changes. Example: with ign null and arm true, the IGN item is removed and the list
        // keeps the indication, ARM and POKE items. isActivated also rewrites the IGN and ARM
        // labels during this pass.
        ArrayList<ManagementAdapter.Item> items = new ArrayList<>(CONTROL_ITEMS);
        for (ManagementAdapter.Item controlItem : CONTROL_ITEMS) {
            controlItem.device = device;
            // Controls whose state is unknown for this device are not shown
            if (controlItem instanceof ControlItem && ((ControlItem) controlItem).isActivated(device) == null) {
                items.remove(controlItem);
            }
        }
        return new ControlsAdapter(items, this);
    }

    public class CarIndicationItem extends ManagementAdapter.Item {
        /**
         * This is set in bind; update relies on bind having run first.
         */
        private StateViewHolder itemView;

        CarIndicationItem() {
        }

        @Override
        public void bind(ManagementAdapter.ViewHolder itemView, ManagementAdapter.Controller controller) {
            this.itemView = (StateViewHolder) itemView;
            this.itemView.updateState(device);
        }

        @Override
        public void update(Device device) {
            this.device = device;
            this.itemView.updateState(device);
        }

        @Override
        public void setStandalone(boolean standalone) {
            // Before bind there is no holder, so the flag is ignored rather than stored.
            if (itemView != null) {
                itemView.setStandaloneVisible(standalone);
            }
        }

        @Override
        public void unbind() {

        }
    }


    public class ControlItem extends ManagementAdapter.Item {

        public ControlItemView itemView;

        /**
         * When true, the next update makes the row layout non-clickable.
         */
        private boolean standalone;
        /**
         * A new one is created on each bind, and the fragment's itemTouched forwards row events to
         * it.
         */
        public TouchManager touchManager;

        /**
         * These are drawable and string resource ids. isActivated rewrites text to match the
         * current IGN or ARM state.
         */
        int icon;
        int text;
        Control.Type type;

        ControlItem(int icon, int text, Control.Type type) {
            this.icon = icon;
            this.text = text;
            this.type = type;
        }

        @Override
        public void bind(ManagementAdapter.ViewHolder itemView, ManagementAdapter.Controller controller) {
            // A new TouchManager on each bind replaces any earlier one, and unbind clears the
            // current one.
            touchManager = new TouchManager();
            this.itemView = (ControlItemView) itemView;
            this.itemView.textView.setText(text);
            this.itemView.actionButton.setImageResource(icon);
            // The row and the button both send touches to the callback. ControlsFragment then
            // offsets the event by the list scroll and passes it to this item's TouchManager.
            this.itemView.layout.setOnTouchListener((view, event) -> callbackListener.itemTouched(this, event));
            this.itemView.actionButton.setOnTouchListener((view, event) -> callbackListener.itemTouched(this, event));
            // The TouchManager feeds the button and the presenter's layout listener. A long click
            // is consumed by returning true and is reported to the callback, which runs the
            // command.
            this.touchManager.addTouchListener(this.itemView.actionButton);
            TouchManager.TouchListener touchListener = presenter.getLayoutListener();
            touchManager.addTouchListener(touchListener);
            this.touchManager.setLongClickListener(view -> {
                callbackListener.itemLongClicked(this);
                return true;
            });
            // Applies the device set in getAdapter, so a newly bound row shows the current
            // activation and label.
            update(this.device);
        }

        @Override
        public void update(Device device) {
            // A null device leaves the row unchanged and keeps the previous device.
            if (device == null) {
                return;
            }
            this.device = device;
            if (itemView != null) {
                // A null state leaves the button's activated flag as it was, but the label is
                // still set, and isActivated may have just changed it. Example: ign true gives
                // activated true and the engine_stop text.
                Boolean activated = isActivated(device);
                if (activated != null) {
                    itemView.actionButton.setActivated(isActivated(device));
                }
                itemView.textView.setText(text);
                this.itemView.layout.setClickable(!standalone);
            }
        }

        @Override
        public void setStandalone(boolean standalone) {
            this.standalone = standalone;
            update(this.device);
        }

        @Override
        public void unbind() {
            // touchManager is only created in bind, so this needs bind to have run.
            this.touchManager.clear();
        }

        /**
         * Returns the car-state flag for IGN and ARM, which is null when unknown, and false for
         * every other type, so POKE is never filtered out. As a side effect it sets the label: ign
         * true gives engine_stop and false gives start_engine; arm true gives disarm and false
         * gives arm.
         */
        public Boolean isActivated(Device device) {
            Boolean activated;
            switch (type) {
                case IGN:
                    Boolean ign = device.getCarState().getIgn();
                    activated = ign;
                    if (ign != null) {
                        text = ign ? R.string.engine_stop : R.string.start_engine;
                    }
                    break;
                case ARM:
                    Boolean arm = device.getCarState().getArm();
                    activated = arm;
                    if (arm != null) {
                        text = arm ? R.string.disarm : R.string.arm;
                    }
                    break;
                default:
                    activated = false;
                    break;
            }
            return activated;
        }

    }

    public static class ControlItemView extends ManagementAdapter.ViewHolder {

        @BindView(R.id.layout) LinearLayout layout;
        @BindView(R.id.action_btn) ActionButton actionButton;
        @BindView(R.id.text_view) TextView textView;

        public ControlItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override public String toString() {
            return (String) textView.getText();
        }
    }
}
