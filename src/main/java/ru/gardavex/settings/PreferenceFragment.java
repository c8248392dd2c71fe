/*
 * Builds an abstract settings screen: a Fragment whose ListView is filled by a PreferenceAdapter
 * holding Item objects. Subclasses create categories, dividers and preference items, then add them
 * through getAdapter() after onCreateView has run. Every BaseItem takes its sort index from the
 * fragment's shared counter when it is constructed, so rows appear in creation order, not in the
 * order they are added. For each position the adapter picks a view type from the item's class,
 * inflates or reuses a row, and binds it through the matching view holder's apply method. Helper
 * methods show or hide the progress and empty views that onCreateView looks up.
 */
package ru.gardavex.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.util.ThemeUtil;

/**
 * The class stays abstract because it does not implement onItemClick from
 * AdapterView.OnItemClickListener, so each subclass must supply it; onItemClick receives taps only
 * on rows the adapter reports as enabled.
 */
abstract public class PreferenceFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String EXTRA_POSITION = "ru.gardavex.settings.extra.POSITION";
    private static final String EXTRA_LIST_TOP = "ru.gardavex.settings.extra.LIST_TOP";

    /**
     * These views are assigned in onCreateView and stay null before it runs.
     */
    private TextView emptyView;
    private ListView listView;

    /**
     * A new adapter is made on every onCreateView, so items added to a previous view's adapter are
     * not carried over.
     */
    private PreferenceAdapter adapter;
    private TextView progressTextView;
    private View progressView;

    /**
     * Source of every BaseItem index; it rises by one per item constructed (dividers included) and
     * is never reset. An item created later therefore always sorts after an earlier one within
     * this fragment instance.
     */
    private int counter = 0;

    /**
     * Row whose body shows a preview of the widget above a slider; moving the slider changes the
     * preview background's alpha, stores the fraction in the bound SliderPreferenceItem and saves
     * it through SettingsManager.
     */
    private class WidgetTransparencyPreferenceViewHolder extends PreferenceViewHolder {
        protected AppCompatSeekBar sliderView;

        protected View widgetView;

        private SliderPreferenceItem boundItem;

        /**
         * The slider layout goes into bodyFrame rather than widgetFrame, so the preview takes the
         * full row width; bodyFrame is already looked up by the base constructor.
         */
        public WidgetTransparencyPreferenceViewHolder(View contentView, Item item) {
            super(contentView);

            ImageView backgroundView;

            View view = LayoutInflater.from(contentView.getContext())
                    .inflate(R.layout.preference_widget_slider, bodyFrame, false);

            sliderView = (AppCompatSeekBar) view.findViewById(R.id.preference_widget_slider);
            sliderView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Turns progress into a fraction from 0 to 1; with a maximum of 100, progress
                    // 40 gives alpha 0.4.
                    float alpha = (float) progress / sliderView.getMax();

                    widgetView.findViewById(R.id.widget_background).setAlpha(alpha);

                    // Writing back to the item lets a later rebind of this row restore the same
                    // slider position.
                    boundItem.setValue(alpha);

                    // fromUser is not checked, so programmatic changes made by apply are also
                    // saved here, not only drags.
                    SettingsManager.setWidgetTransparency(getContext(), alpha);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The listener reads widgetView only when progress changes, which happens after this
            // assignment.
            widgetView = view.findViewById(R.id.widget_main);

            // Forces the preview into the state that shows the car span, with the init layout
            // hidden.
            widgetView.findViewById(R.id.widget_main_init).setVisibility(View.GONE);
            widgetView.findViewById(R.id.widget_car_span).setVisibility(View.VISIBLE);

            // Fills the preview's images and text colours from the active theme before the
            // background is set below.
            initThemeResources(widgetView);

            backgroundView = (ImageView) widgetView.findViewById(R.id.widget_background);
            // This background is the view whose alpha the slider controls.
            backgroundView.setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetBackground));

            bodyFrame.addView(view);
        }

        /**
         * Resolves each preview drawable and text colour through ThemeUtil from theme attributes,
         * so the preview follows the current theme; it also hides the update-time warning, shows
         * the update title, and uses the red variants for the SIM status.
         */
        private void initThemeResources(View view) {
            ((ImageView) view.findViewById(R.id.car_indication_frontlight_left)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetFrontlightLeftDefault));
            ((ImageView) view.findViewById(R.id.car_indication_frontlight_right)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetFrontlightRightDefault));
            ((ImageView) view.findViewById(R.id.car_indication_car)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetBody));
            ((ImageView) view.findViewById(R.id.widget_update_btn)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetUpdateIcon));
            ((ImageView) view.findViewById(R.id.widget_update_time_warning)).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.widget_fullscreen_btn)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetFullscreenIcon));
            ((TextView) view.findViewById(R.id.widget_update_title)).setTextColor(ThemeUtil.getColor(getContext(), R.attr.widgetTextColor));
            ((TextView) view.findViewById(R.id.widget_update_title)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.car_indication_hood)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetHoodDefault));

            ((ImageView) view.findViewById(R.id.car_indication_sectors_1)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetSectorDefault1));
            // All five sector images receive their default drawables and are forced visible,
            // whatever their layout default is.
            view.findViewById(R.id.car_indication_sectors_1).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.car_indication_sectors_2)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetSectorDefault2));
            view.findViewById(R.id.car_indication_sectors_2).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.car_indication_sectors_3)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetSectorDefault3));
            view.findViewById(R.id.car_indication_sectors_3).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.car_indication_sectors_4)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetSectorDefault4));
            view.findViewById(R.id.car_indication_sectors_4).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.car_indication_sectors_5)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.widgetSectorDefault5));
            view.findViewById(R.id.car_indication_sectors_5).setVisibility(View.VISIBLE);

            ((ImageView) view.findViewById(R.id.car_status_sim_image)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.carStatusSimRed));
            ((TextView) view.findViewById(R.id.car_status_sim)).setTextColor(ThemeUtil.getColor(getContext(), R.attr.carStatusTextColorRed));
            ((ImageView) view.findViewById(R.id.car_status_storage_battery_image)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.carStatusStorageBattery));
            ((TextView) view.findViewById(R.id.car_status_storage_battery)).setTextColor(ThemeUtil.getColor(getContext(), R.attr.carStatusTextColor));
            ((ImageView) view.findViewById(R.id.car_status_cabin_temperature_image)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.carStatusCabinTemperature));
            ((TextView) view.findViewById(R.id.car_status_cabin_temperature)).setTextColor(ThemeUtil.getColor(getContext(), R.attr.carStatusTextColor));
            ((ImageView) view.findViewById(R.id.car_status_engine_temperature_image)).setImageResource(ThemeUtil.getResId(getContext(), R.attr.carStatusEngineTemperature));
            ((TextView) view.findViewById(R.id.car_status_engine_temperature)).setTextColor(ThemeUtil.getColor(getContext(), R.attr.carStatusTextColor));
        }

        @Override
        protected void apply(PreferenceItem baseItem) {
            // The base class binds title, summary, icon and highlight first; this override then
            // adds the slider state.
            super.apply(baseItem);

            SliderPreferenceItem item = (SliderPreferenceItem) baseItem;
            // boundItem must be set before setProgress, because setProgress can trigger
            // onProgressChanged, which writes to boundItem.
            boundItem = item;

            // Inverse of the listener's formula; the cast truncates, so value 0.399 with a maximum
            // of 100 gives progress 39, not 40.
            sliderView.setProgress((int) (item.value * sliderView.getMax()));
            widgetView.findViewById(R.id.widget_background).setAlpha(item.value);
        }
    }

    /**
     * The switch must be assigned to compoundButton in the constructor, because
     * CompoundPreferenceViewHolder.apply dereferences it on every bind.
     */
    private class SwitchPreferenceViewHolder extends CompoundPreferenceViewHolder {

        public SwitchPreferenceViewHolder(View contentView) {
            super(contentView);
            compoundButton = (CompoundButton) LayoutInflater.from(contentView.getContext())
                    .inflate(R.layout.preference_widget_switch, widgetFrame, false);
            widgetFrame.addView(compoundButton);
        }
    }

    /**
     * Row with a check image in widgetFrame; only the chosen item shows it.
     */
    private class ChoicePreferenceViewHolder extends PreferenceViewHolder {

        protected ImageView choiceView;

        public ChoicePreferenceViewHolder(View contentView) {
            super(contentView);
            choiceView = (ImageView) LayoutInflater.from(contentView.getContext())
                    .inflate(R.layout.preference_widget_choice, widgetFrame, false);
            widgetFrame.addView(choiceView);
        }

        @Override
        protected void apply(PreferenceItem baseItem) {
            super.apply(baseItem);

            ChoicePreferenceItem item = (ChoicePreferenceItem) baseItem;

            // Hiding the whole widgetFrame with GONE, instead of just the image, also frees its
            // space in unchosen rows.
            if (item.isChosen()) {
                widgetFrame.setVisibility(View.VISIBLE);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Row with two buttons taken from the inflated layout by the android.R.id.button1 and button2
     * IDs.
     */
    private class OnOffPreferenceViewHolder extends PreferenceViewHolder {

        protected Button onButton;
        protected Button offButton;

        public OnOffPreferenceViewHolder(View contentView) {
            super(contentView);

            View view = LayoutInflater.from(contentView.getContext())
                    .inflate(R.layout.preference_widget_on_off, widgetFrame, false);

            onButton = (Button) view.findViewById(android.R.id.button1);
            offButton = (Button) view.findViewById(android.R.id.button2);

            widgetFrame.addView(view);
        }

        @Override
        protected void apply(PreferenceItem baseItem) {
            super.apply(baseItem);

            OnOffPreferenceItem item = (OnOffPreferenceItem) baseItem;

            // Listeners are set again on every bind, because a recycled row may still hold the
            // listeners of the item it showed before.
            onButton.setOnClickListener(item.onListener);
            offButton.setOnClickListener(item.offListener);
        }
    }

    /**
     * Shared binding for checkbox and switch rows; each subclass must create compoundButton and
     * add it to widgetFrame.
     */
    private abstract class CompoundPreferenceViewHolder extends PreferenceViewHolder {

        protected CompoundButton compoundButton;

        private CompoundPreferenceViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        protected void apply(PreferenceItem baseItem) {
            super.apply(baseItem);

            CompoundPreferenceItem item = (CompoundPreferenceItem) baseItem;

            // State flows only from the item to the button here; this holder writes no toggle back
            // to the item.
            compoundButton.setChecked(item.checked);
            compoundButton.setEnabled(item.isEnabled());
        }
    }

    private class CheckBoxPreferenceViewHolder extends CompoundPreferenceViewHolder {
        private CheckBoxPreferenceViewHolder(View contentView) {
            super(contentView);
            compoundButton = (CompoundButton) LayoutInflater.from(contentView.getContext())
                    .inflate(R.layout.preference_widget_checkbox, widgetFrame, false);
            widgetFrame.addView(compoundButton);
        }
    }

    /**
     * Caches the title view of a category row so recycled rows skip the lookup.
     */
    private class CategoryViewHolder {
        private TextView title;

        private CategoryViewHolder(View contentView) {
            title = (TextView) contentView.findViewById(android.R.id.title);
        }
    }

    /**
     * Looks up the child views of the shared preference_material layout once per inflated row;
     * subclasses add their own widget to widgetFrame or bodyFrame.
     */
    private class PreferenceViewHolder {
        /**
         * Background colour applied to rootFrame when an item is marked modified.
         */
        protected static final int COLOR_MODIFIED = 0x40daaa79;

        protected View contentView;

        protected ViewGroup rootFrame;
        protected ViewGroup iconFrame;
        protected ImageView icon;
        protected ViewGroup bodyFrame;
        protected TextView title;
        protected TextView summary;
        protected ViewGroup widgetFrame;

        public PreferenceViewHolder(View contentView) {
            this.contentView = contentView;
            this.rootFrame = (ViewGroup) this.contentView.findViewById(R.id.root_frame);
            this.iconFrame = (ViewGroup) this.contentView.findViewById(R.id.icon_frame);
            this.icon = (ImageView) this.contentView.findViewById(R.id.icon);
            this.bodyFrame = (ViewGroup) this.contentView.findViewById(R.id.body_frame);
            this.title = (TextView) this.contentView.findViewById(R.id.title);
            this.summary = (TextView) this.contentView.findViewById(R.id.summary);
            this.widgetFrame = (ViewGroup) this.contentView.findViewById(R.id.widget_frame);
        }

        /**
         * Every branch sets a value, so a recycled row keeps nothing from the item it showed
         * before.
         */
        protected void apply(PreferenceItem item) {
            if (item.title != null) {
                title.setVisibility(View.VISIBLE);
                title.setText(item.title);
                title.setEnabled(item.isEnabled());
            } else {
                title.setVisibility(View.GONE);
            }

            // Summary enabled state is set even when the summary is hidden, so it is right if a
            // later item shows one.
            summary.setEnabled(item.isEnabled());
            if (item.summary != null) {
                summary.setVisibility(View.VISIBLE);
                summary.setText(item.summary);
            } else {
                summary.setVisibility(View.GONE);
            }

            // iconId 0 means no icon; the whole icon frame is hidden, which also removes its
            // space.
            if (item.iconId != 0) {
                iconFrame.setVisibility(View.VISIBLE);
                icon.setImageResource(item.iconId);
            } else {
                iconFrame.setVisibility(View.GONE);
            }

            if (item.modified) {
                rootFrame.setBackgroundColor(COLOR_MODIFIED);
            } else {
                // Clearing the drawable removes the modified tint left by an earlier item.
                rootFrame.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Items are ordered by getIndex through compareTo, which the adapter's Collections.sort uses;
     * getKey is what findItem matches.
     */
    public interface Item extends Comparable<Item> {
        int getIndex();

        String getKey();

        boolean isEnabled();

        boolean isVisible();
    }

    /**
     * The instance initializer runs before any subclass constructor body, so every item, even one
     * with no explicit constructor, takes the next counter value. As an inner class, an item can
     * only be created with an enclosing fragment, whose counter it shares.
     */
    public abstract class BaseItem implements Item {
        protected int index;

        {
            this.index = counter++;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public int compareTo(Item another) {
            int myIndex = index;
            int anotherIndex = another.getIndex();

            // Example: items created with indices 3 and 7 compare as -1, so index 3 is listed
            // first even if it was added second; 0 only occurs for equal indices.
            return (myIndex < anotherIndex) ? -1 : ((myIndex == anotherIndex) ? 0 : 1);
        }
    }

    /**
     * Row between categories; it reports disabled, so the list does not treat it as clickable.
     */
    public class CategoryDivider extends BaseItem {

        public CategoryDivider() {
        }

        @Override
        public String getKey() {
            return "";
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isVisible() {
            return true;
        }
    }

    /**
     * Header row; its title is read directly by getCategoryView, and it reports disabled, so taps
     * on it are not delivered.
     */
    public class CategoryItem extends BaseItem {
        private String key;
        private String title;

        public CategoryItem(String key, String title) {
            super();
            this.key = key;
            this.title = title;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isVisible() {
            return true;
        }
    }

    /**
     * Thin separator between preference rows; disabled like the other dividers.
     */
    public class PreferenceDivider extends BaseItem {
        @Override
        public String getKey() {
            return "";
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isVisible() {
            return true;
        }
    }

    /**
     * Base for all clickable rows; the view holders read its fields directly. The setters only
     * store values, so a row on screen shows a change only when getView runs for it again.
     */
    public class PreferenceItem extends BaseItem {
        protected String key;
        protected String title;
        protected String summary;
        protected int iconId;
        protected boolean modified;
        /**
         * Installed as the touch listener of the row's bodyFrame by getPreferenceView; null
         * removes any earlier one.
         */
        protected View.OnTouchListener onClickAction;
        protected boolean visible = true;
        protected boolean enabled = true;

        public PreferenceItem() {

        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSummary() {
            return this.summary;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setModified(boolean modified) {
            this.modified = modified;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        public void setIcon(int iconId) {
            this.iconId = iconId;
        }

        /**
         * This alone does not move the item between the adapter's lists; call
         * PreferenceAdapter.notifyVisibilityChanged afterwards.
         */
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return this.visible;
        }

    }

    /**
     * checked is read by CompoundPreferenceViewHolder.apply on each bind.
     */
    public abstract class CompoundPreferenceItem extends PreferenceItem {
        protected boolean checked;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return this.checked;
        }
    }

    /**
     * Its class alone selects the checkbox view type in getItemViewType.
     */
    public class CheckboxPreferenceItem extends CompoundPreferenceItem {
    }

    /**
     * Its class alone selects the switch view type; it is checked before the checkbox type in
     * getItemViewType.
     */
    public class SwitchPreferenceItem extends CompoundPreferenceItem {
    }

    /**
     * Both listeners are passed as they are to the row's buttons on each bind.
     */
    public class OnOffPreferenceItem extends PreferenceItem {

        private View.OnClickListener onListener;
        private View.OnClickListener offListener;

        public void setOnListener(View.OnClickListener listener) {
            this.onListener = listener;
        }

        public void setOffListener(View.OnClickListener listener) {
            this.offListener = listener;
        }
    }

    /**
     * isEnabled always returns true, so setEnabled has no effect on choice rows.
     */
    public class ChoicePreferenceItem extends PreferenceItem {
        protected boolean chosen;

        public boolean isChosen() {
            return chosen;
        }

        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * value is the alpha fraction, from 0 to 1, that the transparency row shows and writes;
     * isEnabled is fixed to true.
     */
    public class SliderPreferenceItem extends PreferenceItem {

        private float value;

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * Keeps visible items sorted by index in items, which alone back the list positions, and
     * invisible ones unsorted in hiddenItems so findItem can still reach them.
     */
    public class PreferenceAdapter extends BaseAdapter {

        /**
         * The type IDs must run from 0 to TYPE_COUNT - 1, because ListView requires every
         * getItemViewType result to be below getViewTypeCount.
         */
        private static final int TYPE_ITEM_CATEGORY_DIVIDER = 0;
        private static final int TYPE_ITEM_PREFERENCE_DIVIDER = 1;
        private static final int TYPE_ITEM_CATEGORY = 2;
        private static final int TYPE_ITEM_PREFERENCE = 3;
        private static final int TYPE_ITEM_PREFERENCE_CHECKBOX = 4;
        private static final int TYPE_ITEM_PREFERENCE_SWITCH = 5;
        private static final int TYPE_ITEM_PREFERENCE_ON_OFF = 6;
        private static final int TYPE_ITEM_PREFERENCE_CHOICE = 7;
        private static final int TYPE_ITEM_PREFERENCE_SLIDER = 8;

        private static final int TYPE_COUNT = 9;

        private ArrayList<Item> items = new ArrayList<>();
        private ArrayList<Item> hiddenItems = new ArrayList<>();

        protected PreferenceAdapter() {

        }

        @Override
        public int getItemViewType(int position) {
            // Order of the checks matters: each specific subclass is tested before PreferenceItem,
            // which would also match them. Anything else, including the null returned for an
            // out-of-range position, maps to the category divider type.
            Object item = getItem(position);
            if (item instanceof CategoryDivider) {
                return TYPE_ITEM_CATEGORY_DIVIDER;
            } else if (item instanceof PreferenceDivider) {
                return TYPE_ITEM_PREFERENCE_DIVIDER;
            } else if (item instanceof CategoryItem) {
                return TYPE_ITEM_CATEGORY;
            } else if (item instanceof SwitchPreferenceItem) {
                return TYPE_ITEM_PREFERENCE_SWITCH;
            } else if (item instanceof CheckboxPreferenceItem) {
                return TYPE_ITEM_PREFERENCE_CHECKBOX;
            } else if (item instanceof OnOffPreferenceItem) {
                return TYPE_ITEM_PREFERENCE_ON_OFF;
            } else if (item instanceof ChoicePreferenceItem) {
                return TYPE_ITEM_PREFERENCE_CHOICE;
            } else if (item instanceof SliderPreferenceItem) {
                return TYPE_ITEM_PREFERENCE_SLIDER;
            } else if (item instanceof PreferenceItem) {
                return TYPE_ITEM_PREFERENCE;
            } else {
                return TYPE_ITEM_CATEGORY_DIVIDER;
            }
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        /**
         * Returns the live list; changing it directly skips the sorting and change notifications
         * of the methods below.
         */
        public List<Item> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public void addPreferenceDivider() {
            addItem(new PreferenceDivider());
        }

        public void addCategoryDivider() {
            addItem(new CategoryDivider());
        }

        /**
         * Null is ignored. A visible item is inserted and the whole list re-sorted, so adding an
         * item created with index 2 after one with index 5 places it first; adding the same item
         * twice lists it twice. Hidden items are just stored, with no notification, since they are
         * not displayed.
         */
        public void addItem(Item item) {
            if (item == null) return;

            if (item.isVisible()) {
                items.add(item);
                Collections.sort(items);
                notifyDataSetChanged();
            } else {
                hiddenItems.add(item);
            }
        }

        /**
         * Call after changing an item's visibility; the contains checks make repeated calls with
         * no change do nothing. A newly visible item is moved into items and re-sorted, even if it
         * was never added before. A newly hidden one is removed, which keeps the rest in order.
         */
        public void notifyVisibilityChanged(Item item) {
            if (item.isVisible()) {
                if (!items.contains(item)) {
                    hiddenItems.remove(item);
                    items.add(item);
                    Collections.sort(items);
                    notifyDataSetChanged();
                }
            } else {
                if (!hiddenItems.contains(item)) {
                    items.remove(item);
                    hiddenItems.add(item);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Only the visible list changes; hiddenItems is left as it is.
         */
        public void removeItem(Item item) {
            if (item == null) return;

            items.remove(item);
            notifyDataSetChanged();
        }

        /**
         * findItem also searches hidden items; for a hidden match the remove here changes nothing,
         * but listeners are still notified.
         */
        public void removeItem(String key) {
            if (key == null) return;

            Item item = findItem(key);
            if (item != null) {
                items.remove(item);
                notifyDataSetChanged();
            }
        }

        /**
         * Empties only the visible list; hidden items remain reachable through findItem.
         */
        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Returning false makes ListView ask isEnabled for each position, which keeps dividers and
         * categories from taking taps.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return ((Item)getItem(position)).isEnabled();
        }

        /**
         * Positions outside the visible list give null instead of an exception.
         */
        @Override
        public Object getItem(int position) {
            if (items.size() == 0) return null;
            if (position < 0 || position >= items.size()) return null;
            return items.get(position);
        }

        /**
         * IDs are positions, so they shift whenever an item is added or removed above.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Visible items are searched before hidden ones and the first match wins, so with a
         * duplicate key the visible item is returned. Items with a null key never match, because
         * equals is called on the argument.
         */
        public Item findItem(String key) {
            if (key == null) return null;

            for (Item item : items) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
            for (Item item : hiddenItems) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }

            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // The type decides both which builder runs and, through ListView recycling, which kind
            // of convertView comes back.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ITEM_CATEGORY_DIVIDER:
                    v = getCategoryViewDivider(position, convertView, parent);
                    break;
                case TYPE_ITEM_PREFERENCE_DIVIDER:
                    v = getPreferenceViewDivider(position, convertView, parent);
                    break;
                case TYPE_ITEM_CATEGORY:
                    v = getCategoryView(position, convertView, parent);
                    break;
                case TYPE_ITEM_PREFERENCE:
                case TYPE_ITEM_PREFERENCE_CHECKBOX:
                case TYPE_ITEM_PREFERENCE_SWITCH:
                case TYPE_ITEM_PREFERENCE_ON_OFF:
                case TYPE_ITEM_PREFERENCE_CHOICE:
                case TYPE_ITEM_PREFERENCE_SLIDER:
                    v = getPreferenceView(type, position, convertView, parent);
                    break;
                default:
                    throw new IllegalStateException("No item found");
            }
            return v;
        }

        /**
         * Dividers carry no data, so a recycled view is returned unchanged.
         */
        private View getCategoryViewDivider(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.preference_category_material_divider, parent, false);
            }

            return convertView;
        }

        private View getPreferenceViewDivider(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.preference_material_divider, parent, false);
            }

            return convertView;
        }

        private View getCategoryView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.preference_category_material, parent, false);
                viewHolder = new CategoryViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CategoryViewHolder) convertView.getTag();
            }

            // Category rows read the private title field directly, which Java allows because both
            // classes share this fragment as their enclosing class.
            CategoryItem item = (CategoryItem) getItem(position);

            viewHolder.title.setText(item.title);

            return convertView;
        }

        /**
         * Every preference type inflates the same preference_material layout, and the holder adds
         * the widget. Because ListView hands back only a convertView of the same view type, the
         * tag is always the holder subclass made for this type.
         */
        private View getPreferenceView(int type, int position, View convertView, ViewGroup parent) {
            PreferenceViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.preference_material, parent, false);
                viewHolder = createHolder(type, convertView, position);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PreferenceViewHolder) convertView.getTag();
            }

            PreferenceItem item = (PreferenceItem) getItem(position);
            
            // apply resolves to the holder subclass's override, so the widget-specific state is
            // bound along with the common fields.
            viewHolder.apply(item);

            if (item.onClickAction != null) {
                viewHolder.bodyFrame.setOnTouchListener(item.onClickAction);
            } else {
                // Clearing the listener keeps a recycled row from still running the touch action
                // of its previous item.
                viewHolder.bodyFrame.setOnTouchListener(null);
            }

            return convertView;
        }

        /**
         * position is used only for the slider type, to fetch the item through the fragment's
         * adapter, which onCreateView set on the list.
         */
        private PreferenceViewHolder createHolder(int type, View convertView, int position) {
            switch (type) {
                case TYPE_ITEM_PREFERENCE:
                    return new PreferenceViewHolder(convertView);
                case TYPE_ITEM_PREFERENCE_CHECKBOX:
                    return new CheckBoxPreferenceViewHolder(convertView);
                case TYPE_ITEM_PREFERENCE_SWITCH:
                    return new SwitchPreferenceViewHolder(convertView);
                case TYPE_ITEM_PREFERENCE_ON_OFF:
                    return new OnOffPreferenceViewHolder(convertView);
                case TYPE_ITEM_PREFERENCE_CHOICE:
                    return new ChoicePreferenceViewHolder(convertView);
                case TYPE_ITEM_PREFERENCE_SLIDER:
                    Item item = (Item) getAdapter().getItem(position);
                    return new WidgetTransparencyPreferenceViewHolder(convertView, item);
                default:
                    throw new IllegalStateException("No view holder found");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Looks up the list, empty, progress and secondaryProgress views by Android's standard IDs, so
     * the layout must provide them. Subclasses should add items only after this returns, since the
     * adapter is created here.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.preference_list_fragment_material, container, false);

        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);

        adapter = new PreferenceAdapter();
        listView.setAdapter(adapter);
        // The fragment itself receives row taps and long presses.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        progressView = view.findViewById(android.R.id.progress);
        progressTextView = (TextView) view.findViewById(android.R.id.secondaryProgress);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long presses are reported as not consumed.
        return false;
    }

    /**
     * The null checks make these calls do nothing before onCreateView or in a layout without the
     * progress views.
     */
    public void showProgress(String text) {
        if (progressView != null && progressTextView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressTextView.setText(text);
        }
    }

    public void showProgress(int resId) {
        if (progressView != null && progressTextView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressTextView.setText(resId);
        }
    }

    public void showProgress() {
        if (progressView != null && progressTextView != null) {
            progressView.setVisibility(View.VISIBLE);
            // Passing null clears any message left by an earlier call.
            progressTextView.setText(null);
        }
    }

    /**
     * Only the container is hidden; the last text stays in the text view.
     */
    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * No null check here: call only after onCreateView has assigned emptyView.
     */
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Returns null until onCreateView has run, and a new adapter after each view recreation.
     */
    public PreferenceAdapter getAdapter() {
        return adapter;
    }
}
