/*
 * Shows a device's control buttons as a preference list and opens a settings screen for the tapped
 * button. Once the view exists it asks the presenter for controls, and showData keeps the returned
 * type and description lists and rebuilds the adapter from them. A tap maps the row key back to a
 * Control.Type and then to its position in the stored list, and that position is the index handed
 * to ControlSettingsFragment.
 */
package ru.gardavex.settings.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.dialog.ErrorDialogs;
import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.slnet.model.device.Control;

import rx.android.schedulers.AndroidSchedulers;

public class ControlsSettingsFragment extends MvpPreferenceFragment<ControlsSettingsView, ControlsSettingsPresenter> implements ControlsSettingsView {

    public static ControlsSettingsFragment newInstance() {
        return new ControlsSettingsFragment();
    }


    private List<Control.Type> controls;
    private List<ControlItem> descriptions;

    @Override
    public ControlsSettingsPresenter createPresenter() {
        // Results are delivered on the main thread, so the view methods can touch widgets.
        return new ControlsSettingsPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.settings_device_controls);
        getPresenter().getControls();
    }

    @Override
    public void showData(Data data) {
        init(data);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row keys are the type names set in init; controls is only filled once showData has run.
        final PreferenceFragment.Item item = (PreferenceFragment.Item) getAdapter().getItem(position);
        int index = findIndex(item.getKey(), controls);
        // -1 covers both an unknown key and a type absent from the list; the tap is then ignored.
        if (index != -1) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.activity_settings, ControlSettingsFragment.newInstance(index))
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void showLoadingProgress() {
        showProgress(R.string.data_loading);
    }

    @Override
    public void showGetError(Throwable e) {
        // Dismissing the error dialog finishes the hosting activity instead of leaving an empty
        // list.
        ErrorDialogs.showSettingsGetError(getContext(), d -> getActivity().finish());
    }


    private void init(Data data) {
        this.controls = data.controls;
        this.descriptions = data.descriptions;

        // Clearing first lets a repeated showData rebuild the list rather than append to it.
        getAdapter().clear();
        for (int i = 0; i < controls.size(); i++) {
            final Control.Type type = controls.get(i);
            // Skipped entries still use up a number: for [A, null, B] the titles read button 1 and
            // button 3.
            if (type == null) {
                continue;
            }

            PreferenceFragment.PreferenceItem item = new PreferenceFragment.PreferenceItem();
            item.setKey(type.getName());
            item.setTitle(getString(R.string.settings_device_control_button, i + 1));
            item.setSummary(findSummary(type, descriptions));
            item.setIcon(SLResources.getInstance().findIconEnabled(getActivity(), type));

            getAdapter().addItem(item);
            // Dividers go between positions, not after the final one.
            if (i != controls.size() - 1) {
                getAdapter().addPreferenceDivider();
            }
        }
    }

    /**
     * The first description whose control is the same Type reference wins; no match gives an empty
     * summary.
     */
    private String findSummary(Control.Type type, List<ControlItem> descriptions) {
        for (ControlItem ci : descriptions) {
            if (type != null && type == ci.control) {
                return ci.title;
            }
        }
        return "";
    }

    private int findIndex(String type, List<Control.Type> controls) {
        Control.Type value = Control.Type.find(type);
        if (null != value) {
            // indexOf returns the first match, so with a duplicated type the first slot is opened.
            return controls.indexOf(value);
        } else {
            return -1;
        }
    }


}
