/*
 * Shows one multi-select setting of a device as a checkbox list and sends changes to the
 * presenter. The presenter's loadSettings leads to showSettings. That call takes the field's
 * current and original masks from the Gen6Context and draws one row per value whose stored value
 * is a bit. A tap computes the new mask and passes it to putUserValue, and the rows change only
 * when showSettings runs again.
 */
package ru.gardavex.settings.device.gen6;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.MultiSelectBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Value;
import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment.CheckboxPreferenceItem;
import ru.gardavex.settings.PreferenceFragment.Item;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Edits one multi-select field: each value of the box is a bit of the field's mask and a checkbox
 * row. A tap flips that bit and sends the new mask; a row differing from the device's value is
 * marked modified.
 */
public class Gen6MultiSelectBoxFragment extends MvpPreferenceFragment<Gen6AbstractView, Gen6MultiSelectBoxPresenter>
        implements Gen6AbstractView {

    private static final String TAG = "Gen6MultiSelectBoxView";

    private static final String EXTRA_DEVICE_ID = "ru.gardavex.settings.device.gen6.extra.DEVICE_ID";
    private static final String EXTRA_FIELD_ID = "ru.gardavex.settings.device.gen6.extra.FIELD_ID";
    private static final String EXTRA_NAME = "ru.gardavex.settings.device.gen6.extra.NAME";
    private static final String EXTRA_VALUE = "ru.gardavex.settings.device.gen6.extra.VALUE";
    private static final String EXTRA_ORIG_VALUE = "ru.gardavex.settings.device.gen6.extra.ORIG_VALUE";
    /**
     * Sentinel for a missing device id; createPresenter throws on it.
     */
    private static final long NULL = -1;

    private long deviceId = NULL;
    private String fieldId;
    private String name;
    /**
     * Current mask: first taken from the arguments, then from the context whenever the context
     * holds a Number.
     */
    private int value;
    private int origValue;
    /**
     * Null until the first showSettings; clicks are ignored until then.
     */
    private Gen6Context context;

    public static Gen6MultiSelectBoxFragment newInstance(long deviceId, String fieldId, String name,
                                                         int value, int origValue) {
        Gen6MultiSelectBoxFragment fragment = new Gen6MultiSelectBoxFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_DEVICE_ID, deviceId);
        args.putString(EXTRA_FIELD_ID, fieldId);
        args.putString(EXTRA_NAME, name);
        args.putInt(EXTRA_VALUE, value);
        args.putInt(EXTRA_ORIG_VALUE, origValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, which forwards to the mvp delegate, because
        // createPresenter needs deviceId by the time the delegate asks for the presenter.
        Bundle args = getArguments();
        deviceId = args.getLong(EXTRA_DEVICE_ID, NULL);
        fieldId = args.getString(EXTRA_FIELD_ID);
        name = args.getString(EXTRA_NAME);
        value = args.getInt(EXTRA_VALUE);
        origValue = args.getInt(EXTRA_ORIG_VALUE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Gen6MultiSelectBoxPresenter createPresenter() {
        if (deviceId == NULL) {
            throw new IllegalArgumentException("Invalid deviceId: " + deviceId);
        }
        return new Gen6MultiSelectBoxPresenter(deviceId, AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(name);
        getPresenter().loadSettings();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after being hidden, so the title is set back from whatever another screen
        // set.
        if (!hidden) {
            getActivity().setTitle(name);
        }
    }

    @Override
    public void showSettings(Gen6Settings settings) {
        context = settings.getContext();
        Field field = context.getField(fieldId);
        // A missing field, or a widget of another kind, leaves the list as it was and only logs.
        if (field == null || field.getWidget() == null || !(field.getWidget().get() instanceof MultiSelectBox)) {
            SLog.e(TAG, "[showSettings] no multi-select field: %s", fieldId);
            return;
        }
        Object current = context.getValue(fieldId);
        if (current instanceof Number) {
            value = ((Number) current).intValue();
        }
        Object orig = context.getOrigValue(fieldId);
        if (orig instanceof Number) {
            origValue = ((Number) orig).intValue();
        }

        getAdapter().clear();
        for (Value item : ((MultiSelectBox) field.getWidget().get()).getValues()) {
            // A value without a stored value cannot be a bit, so it gets no row.
            if (item.getStoredValue() == null) {
                continue;
            }
            int bit = item.getStoredValue();
            CheckboxPreferenceItem row = new CheckboxPreferenceItem();
            // The row key is the bit as text; onItemClick parses it back.
            row.setKey(String.valueOf(bit));
            row.setTitle(item.getName());
            row.setChecked(isSet(value, bit));
            // A row is marked modified when its checked state differs between the two masks:
            // current 5 and original 1 mark the row of bit 4.
            row.setModified(isSet(value, bit) != isSet(origValue, bit));
            getAdapter().addItem(row);
            getAdapter().addPreferenceDivider();
        }
        getAdapter().notifyDataSetChanged();
    }

    private static boolean isSet(int mask, int bit) {
        // Bit 0 stands for no option and is checked only when the mask is 0; any other bit needs
        // all of its bits set. With mask 5, bit 4 is set, while bit 2 and bit 0 are not.
        return bit == 0 ? mask == 0 : (mask & bit) == bit;
    }

    @Override
    public void showError(Throwable e) {
        SLog.e(TAG, "[showError] e: %s", e);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) getAdapter().getItem(position);
        if (context == null || !(item instanceof CheckboxPreferenceItem)) {
            return;
        }
        int bit = Integer.parseInt(item.getKey());
        // Tapping bit 0 clears the mask, and any other row flips its bits: with value 5, bit 2
        // gives 7 and bit 4 gives 1.
        int newValue = bit == 0 ? 0 : value ^ bit;
        Type type = context.getType(fieldId);
        // The field's Type converts the int to its value type; without one the Integer is sent as
        // it is.
        getPresenter().putUserValue(fieldId, type != null ? type.valueOf(newValue) : newValue);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) getAdapter().getItem(position);
        // A long press on a checkbox row shows its full title in a toast and consumes the event;
        // other rows are left to the list.
        if (item instanceof CheckboxPreferenceItem) {
            Toast.makeText(view.getContext(), ((CheckboxPreferenceItem) item).getTitle(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
