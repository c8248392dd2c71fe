/*
 * Shows one named settings group of a device as a list of preference rows and lets the user edit
 * them. The presenter loads the settings and calls showSettings, which keeps the Gen6Context and
 * Group, builds a row for each usable field according to its widget kind, and fills in its
 * summary, checked, modified, enabled and visible state. onItemClick finds the field again by the
 * row key and opens the editor for that widget: a list dialog, a switch toggle, a multi-select
 * screen, a slider dialog or a text dialog. Each editor converts the chosen value through the
 * field's Type and hands it to the presenter through putUserValue.
 */
package ru.gardavex.settings.device.gen6;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Pattern;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.CheckBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.ComboBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.DayOfWeek;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.HasValues;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.LineEdit;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.MultiSelectBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.SmartComboBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.SmartSlider;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Value;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.checkbox.On;
import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment.CompoundPreferenceItem;
import ru.gardavex.settings.PreferenceFragment.PreferenceItem;
import ru.gardavex.settings.PreferenceFragment.SwitchPreferenceItem;

import rx.android.schedulers.AndroidSchedulers;

public class Gen6GroupFragment
        extends
            MvpPreferenceFragment<Gen6GroupView, Gen6GroupPresenter>
        implements
            Gen6GroupView {

    private static final String EXTRA_NAME = "ru.gardavex.settings.device.gen6.extra.NAME";

    private static final String EXTRA_DEVICE_ID = "ru.gardavex.settings.device.gen6.extra.DEVICE_ID";
    private static final int TRUE = 1;
    private static final int FALSE = 0;
    /**
     * Sentinel meaning "no device id"; it is the default when the argument is missing, and
     * createPresenter rejects it.
     */
    private static final long NULL = -1;
    private static final String SPACE = " ";
    private static final String DASH = "-";
    private static final String CR = "\n";

    /**
     * Each edit/save pair works together: the edit pattern accepts partial text while typing (for
     * example a lone "+"), and the save pattern accepts only finished text (a "+" followed by 6 to
     * 19 digits). getInputType compares a field's edit pattern with these exact strings.
     */
    private static final String PHONE_EDIT_REGEXP = "^(\\+[0-9]{0,19})?$";
    private static final String PHONE_SAVE_REGEXP = "^(\\+[0-9]{6,19})?$";
    private static final String USSD_EDIT_REGEXP = "^([#*][0-9,\\*]{0,8}#?)?$";
    private static final String USSD_SAVE_REGEXP = "^([#*][0-9,\\*]{1,8}#)?$";
    /**
     * Used only as a prefix test on a field's pattern, never compiled: any pattern that begins
     * with these characters gets the number keyboard.
     */
    private static final String DIGIT_REGEXP = "^[0-9]";

    /**
     * Package-visible rather than private because the generated saver in the same package reads
     * and writes these two fields directly.
     */
    @State
    long deviceId = NULL;
    @State
    String groupName;

    /**
     * context and group are assigned only in showSettings; click and summary handling read them
     * afterwards.
     */
    private Gen6Context context;
    /**
     * Holds the one dialog this fragment has open, so that it can be closed before a new one opens
     * and when the fragment pauses.
     */
    private Dialog dialog;
    private Group group;

    public static Gen6GroupFragment newInstance(final long deviceId, final String name) {
        final Gen6GroupFragment fragment = new Gen6GroupFragment();
        final Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_DEVICE_ID, deviceId);
        bundle.putString(EXTRA_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Load fields from arguments
        if (savedInstanceState == null) {
            deviceId = getArguments().getLong(EXTRA_DEVICE_ID, NULL);
            groupName = getArguments().getString(EXTRA_NAME);
        } else {
            StateSaver.restoreInstanceState(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is also set again in onHiddenChanged, because opening the multi-select screen
        // hides this fragment and the title has to be restored when it becomes visible again.
        getActivity().setTitle(groupName);
        getPresenter().loadSettings();
    }

    @Override
    public Gen6GroupPresenter createPresenter() {
        // Both checks make a missing deviceId or groupName fail fast here instead of producing a
        // presenter for no device or no group.
        if (deviceId == NULL) {
            throw new IllegalArgumentException("Invalid deviceId: " + deviceId);
        }
        if (groupName == null) {
            throw new IllegalArgumentException("groupName is null");
        }
        return new Gen6GroupPresenter(deviceId, groupName, AndroidSchedulers.mainThread());
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle(groupName);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes deviceId and groupName through the generated saver so that onCreate can read them
        // back.
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void showSettings(final Gen6Settings settings) {
        SLog.v(TAG, "[showSettings] settings: %s", settings);
        // The adapter is rebuilt from scratch on every call, so repeated calls replace the rows
        // instead of adding to them.
        context = settings.getContext();
        group = context.getGroup(groupName);

        getAdapter().clear();
        for (final Field field : group.getFields()) {
            // Fields with no widget are skipped without a message. Fields that createPreference
            // rejects get a toast instead.
            if (field == null || field.getWidget() == null) {
                continue;
            }

            final PreferenceItem item = createPreference(field);
            if (item == null) {
                Toast.makeText(getActivity(), "Could not create Pref for " + field.getId(), Toast.LENGTH_SHORT).show();
                continue;
            }
            // The key is the field id; onItemClick later uses it in findField to get back from a
            // row to its field.
            item.setKey(field.getId());
            item.setTitle(field.getName());
            update(item, field);
            getAdapter().addItem(item);
            getAdapter().addPreferenceDivider();
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showError(final Throwable e) {
        SLog.e(TAG, "[showError] e: %s", e);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {
        // The clicked position indexes the adapter directly, so the adapter is expected to return
        // a PreferenceItem at that position.
        final PreferenceItem item = (PreferenceItem) getAdapter().getItem(position);
        final Field field = findField(item.getKey());
        if (field == null || field.getWidget() == null) {
            return;
        }

        // Every branch below converts the raw stored value through this type before calling
        // putUserValue.
        final Type type = context.getType(field.getId());

        final Object widget = field.getWidget().get();

        // The dialog lists names in the same order as box.getValues(), so the clicked index picks
        // the matching stored value. A smart combo box is edited the same way.
        if (widget instanceof ComboBox || widget instanceof SmartComboBox) {
            final HasValues box = (HasValues) widget;
            final String[] names = getNames(box.getValues());
            dismissDialog();
            dialog = new AlertDialog
                   .Builder(clickedView.getContext())
                   .setTitle(item.getTitle())
                   .setItems(names, (di, which) -> {
                       // `which` is the index of the tapped name. Because getNames keeps the order
                       // of getValues, the same index picks that entry's stored value.
                       final Integer storedValue = box.getValues().get(which).getStoredValue();
                       final Object userValue = type.valueOf(storedValue);
                       getPresenter().putUserValue(field.getFieldID(), userValue);
            })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        } else if (widget instanceof CheckBox) {
            final CheckBox box = (CheckBox) widget;
            final SwitchPreferenceItem switchItem = (SwitchPreferenceItem) item;
            // A checkbox needs both an on value and an off value. If either is missing, the switch
            // is left untouched and nothing is sent.
            final Value onValue = box.findOn();
            final Value offValue = box.findOff();
            if (onValue == null || offValue == null) {
                SLog.e(TAG, "[onItemClick] broken checkBox: %s", box);
                return;
            }
            // The switch is flipped in the UI first, and then its new state picks the value to
            // send. For example, an unchecked row becomes checked and sends the on value's stored
            // value.
            final boolean checked = !switchItem.isChecked();
            switchItem.setChecked(checked);
            final Object userValue = type.valueOf((checked) ? onValue.getStoredValue() : offValue.getStoredValue());
            getPresenter().putUserValue(field.getFieldID(), userValue);
        } else if (widget instanceof MultiSelectBox) {
            final MultiSelectBox box = (MultiSelectBox) widget;
            Object currentValue = context.getValue(field.getId());
            Object origValue = context.getOrigValue(field.getId());
            // The multi-select screen works on an int bitmask, so it opens only when the current
            // value is numeric. It gets both the current mask and the original mask.
            if (currentValue instanceof Number) {
                final Gen6MultiSelectBoxFragment fragment = Gen6MultiSelectBoxFragment
                   .newInstance(deviceId, field.getFieldID(), field.getName(),
                                ((Number) currentValue).intValue(), ((Number) origValue).intValue());

                // This fragment is hidden rather than replaced and the transaction goes on the
                // back stack, so pressing back removes the multi-select screen and shows this list
                // again.
                getFragmentManager()
                   .beginTransaction()
                   .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                   .hide(this)
                   .add(R.id.activity_settings_gen6, fragment, "Gen6MltSlctBoxView")
                   .addToBackStack(null)
                   .commit();
            } else {
                Toast.makeText(getContext(), R.string.settings_gen6_no_value, Toast.LENGTH_SHORT).show();
            }
        } else if (widget instanceof SmartSlider) {
            final SmartSlider slider = (SmartSlider) widget;
            final Object currentValue = context.getValue(field.getId());
            // The slider starts at the current int value. Only OK reads controller.getValue();
            // Cancel sends nothing.
            if (currentValue instanceof Number) {
                final SliderController controller = new SliderController(clickedView.getContext(),
                                                                         field.getWidget().getSmartSlider(),
                                                                         ((Number) currentValue).intValue(),
                                                                         field.getTooltip());
                dismissDialog();
                dialog = new AlertDialog.Builder(clickedView.getContext())
                   .setTitle(item.getTitle())
                   .setView(controller.getView())
                   .setPositiveButton(R.string.ok, (di, which) -> {
                       final Integer storedValue = controller.getValue();
                       final Object userValue = type.valueOf(storedValue);
                       getPresenter().putUserValue(field.getFieldID(), userValue);
                   })
                   .setNegativeButton(R.string.cancel, null)
                   .show();
            } else {
                Toast.makeText(getContext(), R.string.settings_gen6_no_value, Toast.LENGTH_SHORT).show();
            }
        } else if (widget instanceof LineEdit) {
            final LineEdit edit = (LineEdit) widget;

            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View dialogView = inflater.inflate(R.layout.settings_widget_line_edit, parent, false);

            final EditText text = (EditText) dialogView.findViewById(android.R.id.edit);
            // The box is prefilled with the row summary, which for a LineEdit is the typed value's
            // toString(), and the cursor is placed at the end.
            final String summary = item.getSummary();
            if (summary != null) {
                text.setText(summary);
                text.setSelection(summary.length());
            }
            // Create input filter for regexp if such exists
            final String editRegExp = edit.getEditRegExp();
            // The keystroke filter and the keyboard type are applied only when the widget declares
            // an edit pattern. If the pattern fails to compile, createInputFilter returns null and
            // only the keyboard type is set.
            if (editRegExp != null) {
                final InputFilter filter = createInputFilter(editRegExp);
                if (filter != null) {
                    text.setFilters(new InputFilter[]{filter});
                }
                // Pick the keyboard type that fits the regexp
                text.setInputType(getInputType(editRegExp));
            }

            dismissDialog();
            // The OK button gets a null listener here and a real one in the show listener below. A
            // button listener set the usual way closes the dialog on every tap, while one set on
            // the button directly lets the dialog stay open when the input is rejected. Because
            // the dialog is not cancelable, it closes only through its buttons.
            dialog = new AlertDialog
               .Builder(clickedView.getContext())
               .setTitle(item.getTitle())
               .setView(dialogView)
               .setCancelable(false)
               .setPositiveButton(R.string.ok, null)
               .setNegativeButton(R.string.cancel, null)
               .create();
            dialog.setOnShowListener(di -> ((AlertDialog) di).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                final String saveRegExp = edit.getSaveRegExp();
                // The input is trimmed and must be non-empty. A null save pattern accepts any
                // non-empty text. For example, "+12345" fails the phone save pattern (only 5
                // digits), so a toast appears and the dialog stays open.
                final String input = text.getText().toString().trim();
                if (!input.isEmpty()
                    && (saveRegExp == null || input.matches(saveRegExp))) {
                    final Object userValue = type.valueOf(input);
                    getPresenter().putUserValue(field.getFieldID(), userValue);
                    di.dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.incorrect_value, Toast.LENGTH_SHORT).show();
                }
            }));
            dialog.show();
        }
    }

    /**
     * Chooses the soft keyboard from the edit pattern. The two exact phone and USSD patterns get
     * the phone pad. A pattern such as "^[0-9]{1,4}$" starts with DIGIT_REGEXP and gets the number
     * pad. Anything else gets plain text without suggestions.
     */
    private static int getInputType(final String regExp) {
        int input = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        // Use the phone keyboard for phone and USSD fields
        if (PHONE_EDIT_REGEXP.equals(regExp)) {
            input = InputType.TYPE_CLASS_PHONE;
        } else if (USSD_EDIT_REGEXP.equals(regExp)) {
            input = InputType.TYPE_CLASS_PHONE;
        } else if (regExp.startsWith(DIGIT_REGEXP)) {
            input = InputType.TYPE_CLASS_NUMBER;
        }
        return input;
    }

    /**
     * Builds a filter that checks what the whole text would be after each edit and rejects the
     * edit unless that result matches the pattern in full. Returning "" drops the inserted
     * characters; returning null keeps them. With the USSD edit pattern and the text "*1", typing
     * "2" gives "*12" and is kept, while typing "a" gives "*1a" and is dropped.
     */
    private InputFilter createInputFilter(final String regExp) {
        try {
            final Pattern pattern = Pattern.compile(regExp);
            return (source, start, end, dest, dstart, dend) -> {
                // Deletions arrive with an empty source and are always allowed, so the user can
                // erase down to text the pattern would not accept.
                if (source.equals("")) { // for delete field by backspace.
                    return null;
                }
                final StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                final boolean matches = pattern.matcher(builder).matches();
                return (!matches) ? "" : null;
            };
        } catch (Throwable e) {
            SLog.e(TAG, "[createInputFilter] failed(%s): %s ", regExp, e);
            SLog.report(e);
        }
        return null;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {
        final PreferenceItem item = (PreferenceItem) getAdapter().getItem(position);
        Toast.makeText(clickedView.getContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so it is not also handled as a click.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open editor dialog when the fragment pauses.
        dismissDialog();
    }

    /**
     * The field keeps its reference after dismissal; a later call simply dismisses the same dialog
     * again.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Refreshes one row from the context. For switch-style rows, the current value is matched to
     * one of the widget's values, and the row is checked only when that match is the On value; a
     * value with no match leaves it unchecked.
     */
    private void update(final PreferenceItem item, final Field field) {
        item.setSummary(getSummary(field));
        // Mark checked CheckBox
        if (item instanceof CompoundPreferenceItem) {
            final Type type = context.getType(field.getFieldID());
            final Object value = context.getValue(field.getFieldID());
            if (type != null && value != null) {
                final Object typedValue = type.valueOf(value);
                final Object widget = field.getWidget().get();
                if (widget instanceof HasValues) {
                    final Value valueItem = findValue((HasValues) widget, type, typedValue);
                    ((CompoundPreferenceItem) item).setChecked(valueItem instanceof On);
                }
            }
        }
        item.setModified(context.isDirty(field.getId()));
        item.setEnabled(context.isEnabled(field.getId()));
        item.setVisible(context.isVisible(field.getId()));
    }

    /**
     * CheckBox gets a switch row; the five other known widget kinds get a plain row. Any other
     * widget returns null, which showSettings reports with a toast.
     */
    private PreferenceItem createPreference(final Field field) {
        if (!isValid(field)) {
            return null;
        }

        final Object widget = field.getWidget().get();
        if (widget instanceof LineEdit) {
            return new PreferenceItem();
        }
        if (widget instanceof CheckBox) {
            return new SwitchPreferenceItem();
        }
        if (widget instanceof SmartSlider) {
            return new PreferenceItem();
        }
        if (widget instanceof ComboBox) {
            return new PreferenceItem();
        }
        if (widget instanceof SmartComboBox) {
            return new PreferenceItem();
        }
        if (widget instanceof MultiSelectBox) {
            return new PreferenceItem();
        }
        return null;
    }

    /**
     * A field is usable only if it has a field id, a widget, and a Type in the context for its id.
     * Each failure is logged separately.
     */
    private boolean isValid(Field field) {
        if (field == null) {
            SLog.e(TAG, "field is null");
            return false;
        }
        if (field.getFieldID() == null) {
            SLog.e(TAG, "fieldId is null");
            return false;
        }
        final String fieldId = field.getId();
        if (field.getWidget() == null) {
            SLog.e(TAG, "No widget for '%s'", fieldId);
            return false;
        }
        if (context.getType(fieldId) == null) {
            SLog.e(TAG, "No type for '%s'", fieldId);
            return false;
        }
        return true;
    }

    /**
     * Returns the text shown under a row's title. It returns null when the field is not usable or
     * has no value yet, and otherwise picks a format by widget kind.
     */
    private String getSummary(final Field field) {
        if (!isValid(field)) {
            return null;
        }

        final Type type = context.getType(field.getId());
        final Object value = context.getValue(field.getId());
        if (value == null) {
            SLog.i(TAG, "No value for '%s'", field.getFieldID());
            return null;
        }
        final Object typedValue = type.valueOf(value);

        final Object widget = field.getWidget().get();
        if (widget instanceof LineEdit) {
            return typedValue.toString();
        }
        if (widget instanceof CheckBox) {
            return field.getTooltip();
        }
        if (widget instanceof SmartSlider) {
            return getSummary((SmartSlider) widget, typedValue);
        }
        if (widget instanceof ComboBox) {
            return getSummary((HasValues) widget, type, typedValue);
        }
        if (widget instanceof SmartComboBox) {
            return getSummary((HasValues) widget, type, typedValue);
        }
        if (widget instanceof MultiSelectBox) {
            return getSummary((MultiSelectBox) widget, typedValue);
        }
        return null;
    }

    /**
     * The slider's stored value is scaled by the widget's multiplier and formatted for the current
     * locale. For example, a stored 5 with a multiplier of 10 shows "50".
     */
    private String getSummary(final SmartSlider slider, final Object typedValue) {
        if (typedValue instanceof Number) {
            final int value = ((Number) typedValue).intValue();
            return NumberFormat.getNumberInstance().format(value * slider.getMultiValue());
        }
        return typedValue.toString();
    }

    private String getSummary(final HasValues valuesWidget, final Type<?> type, final Object typedValue) {
        final Value value = findValue(valuesWidget, type, typedValue);
        if (value == null) {
            return null;
        }
        return value.getName();
    }

    /**
     * Both sides are compared after conversion through the same Type, so a stored Integer matches
     * a value of the type's own kind. The first match wins, and null means no entry matches.
     */
    private Value findValue(final HasValues valuesWidget, final Type<?> type, final Object typedValue) {
        final List<Value> values = valuesWidget.getValues();
        for (final Value value : values) {
            final Object valueObject = type.valueOf(value.getStoredValue());
            if (valueObject.equals(typedValue)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Treats the value as a bitmask and lists every entry whose flag overlaps it. For example,
     * with flags 1, 2 and 4 and the value 5, the entries for 1 and 4 are listed. Day-of-week names
     * go on one line separated by two spaces; other names go one per line as "- name".
     */
    private String getSummary(final MultiSelectBox multiSelectBox, final Object typedValue) {
        if (!(typedValue instanceof Number)) {
            SLog.v(TAG, "[getSummary] typedValue is not a number(multiSelectBox): %s", typedValue);
            return null;
        }
        final int value = ((Number) typedValue).intValue();
        final StringBuilder builder = new StringBuilder();
        for (final Value item : multiSelectBox.getValues()) {
            if (!isChecked(value, item.getStoredValue())) {
                continue;
            }
            if (multiSelectBox instanceof DayOfWeek) {
                fillDayOfWeek(item.getName(), builder);
            } else {
                fillMultiSelectBox(item.getName(), builder);
            }
        }
        // trim() removes the trailing separator, and an empty result becomes null, so a row with
        // no selected bits shows no summary.
        final String string = builder.toString().trim();
        return string.isEmpty() ? null : string;
    }

    private void fillMultiSelectBox(final String value, final StringBuilder builder) {
        builder.append(DASH).append(SPACE).append(value).append(CR);
    }

    private void fillDayOfWeek(final String value, final StringBuilder builder) {
        builder.append(value).append(SPACE).append(SPACE);
    }

    /**
     * Keeps the order of the values, so a dialog index maps straight back to the same entry.
     */
    private String[] getNames(final List<Value> values) {
        if (values == null) {
            return null;
        }
        final int count = values.size();
        final String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = values.get(i).getName();
        }
        return names;
    }

    /**
     * Linear search by id over the current group; it returns null when no field has that id.
     */
    private Field findField(final String fieldId) {
        for (final Field field : group.getFields()) {
            if (field != null && field.getId().equals(fieldId)) {
                return field;
            }
        }
        return null;
    }

    /**
     * True when the value and the flag share any bit. For example, value 6 with flag 4 gives 4,
     * which is not 0, so the result is true.
     */
    private boolean isChecked(final int value, final int flag) {
        return (value & flag) != FALSE;
    }
}
