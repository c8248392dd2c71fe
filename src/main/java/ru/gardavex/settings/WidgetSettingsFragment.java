/*
 * Builds the home-screen widget settings screen with two rows keyed by the public constants: a
 * switch for widget control without authentication and a transparency slider. The switch is usable
 * only while fast enter is on; a touch handler explains this with a toast when the switch is
 * disabled. Clicks write to SettingsManager: the switch stores the negation of its stored value,
 * and the slider stores its current value. A long press on any row shows that row's title as a
 * toast.
 */
package ru.gardavex.settings;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ru.gardavex.R;

/**
 * Настройки виджета на рабочем столе.
 */
public class WidgetSettingsFragment extends PreferenceFragment {

    /**
     * Used when no transparency has been stored yet.
     */
    private static final float DEFAULT_TRANSPARECY_VALUE = 0.9f;

    /**
     * Public so other code can refer to the same preference key used for the row and in
     * onItemClick.
     */
    public static final String SETTINGS_WIDGET_CONTROL_WITHOUT_AUTH = "settings_security_widget_safe_mode";
    public static final String SETTINGS_WIDGET_TRANSPARENCY = "settings_widget_transparency";

    public static WidgetSettingsFragment newInstance() {
        return new WidgetSettingsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //**************************
        // Управление с виджета без аутентификации
        final SwitchPreferenceItem widgetSafeMode = new SwitchPreferenceItem();
        widgetSafeMode.setKey(WidgetSettingsFragment.SETTINGS_WIDGET_CONTROL_WITHOUT_AUTH);
        widgetSafeMode.setTitle(this.getString(R.string.settings_widget_safe_mode));
        widgetSafeMode.setSummary(this.getString(R.string.settings_widget_safe_mode_desc));
        // Enabled state follows fast enter.
        widgetSafeMode.setEnabled(SettingsManager.isFastEnter(getContext()));
        // Checked only when fast enter is also on, so a stored true is drawn as off while fast
        // enter is disabled.
        widgetSafeMode.setChecked(SettingsManager.isFastEnter(getContext()) && SettingsManager.isWidgetControlWithoutAuth(getActivity()));
        // On ACTION_DOWN over a disabled switch, shows the toast, calls performClick and returns
        // true to consume the touch; in every other case it returns false so normal handling runs.
        widgetSafeMode.onClickAction = (view, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (!widgetSafeMode.isEnabled()) {
                    Toast.makeText(getContext(), R.string.settings_widget_safe_mode_toast, Toast.LENGTH_SHORT).show();
                    view.performClick();
                    return true;
                }
            }

            return false;
        };
        this.getAdapter().addItem(widgetSafeMode);
        this.getAdapter().addPreferenceDivider();

        //**************************
        // Прозрачность виджета
        final float transparency = SettingsManager.getWidgetTransparency(getContext(), WidgetSettingsFragment.DEFAULT_TRANSPARECY_VALUE);
        final SliderPreferenceItem widgetTransparency = new SliderPreferenceItem();
        widgetTransparency.setKey(WidgetSettingsFragment.SETTINGS_WIDGET_TRANSPARENCY);
        widgetTransparency.setTitle(this.getString(R.string.settings_widget_transparency));
        widgetTransparency.setValue(transparency);
        this.getAdapter().addItem(widgetTransparency);
        this.getAdapter().addPreferenceDivider();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Title is set in onStart, so it is applied again each time the fragment starts.
        this.getActivity().setTitle(R.string.settings_widget_settings);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        final Item item = (Item) this.getAdapter().getItem(pos);
        switch (item.getKey()) {
            case SETTINGS_WIDGET_CONTROL_WITHOUT_AUTH: {
                // Negates the stored value rather than the row's drawn state, then makes the row
                // match.
                final boolean newChecked = !SettingsManager.isWidgetControlWithoutAuth(getActivity());
                SettingsManager.setWidgetControlWithoutAuth(getActivity(), newChecked);
                ((CompoundPreferenceItem) item).setChecked(newChecked);
                this.getAdapter().notifyDataSetChanged();
                break;
            }
            case SETTINGS_WIDGET_TRANSPARENCY: {
                // Stores whatever value the slider item holds when the click arrives; the list is
                // not redrawn for this case.
                SettingsManager.setWidgetTransparency(this.getActivity(), ((SliderPreferenceItem) item).getValue());
                break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        final PreferenceItem item = (PreferenceItem) this.getAdapter().getItem(pos);
        Toast.makeText(this.getActivity(), item.getTitle(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press so it is not also handled as a click.
        return true;
    }
}
