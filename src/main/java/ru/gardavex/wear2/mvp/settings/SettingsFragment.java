/*
 * Shows the settings tab: the presenter pushes the username and the selected car's alias into its
 * text views. The fragment itself handles the taps that open the car list, flip the stored theme
 * and recreate the activity, or open the sign-out page. The view field holds the root inflated in
 * onCreateView, so the show methods work only after that.
 */
package ru.gardavex.wear2.mvp.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.wear2.mvp.SLWear2MvpFragment;
import ru.gardavex.wear2.mvp.devicelist.DeviceListActivity;
import ru.gardavex.wear2.util.ThemeUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The settings tab: the account, the car (tap to choose another), the theme (tap to switch between
 * light and dark) and sign-out.
 */
public class SettingsFragment extends SLWear2MvpFragment<SettingsPresenter.View, SettingsPresenter>
        implements SettingsPresenter.View {

    /**
     * showAccount and showDevice look up views in this root, and it is already set when the base
     * class attaches the presenter in onViewCreated.
     */
    private View view;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public SettingsPresenter createPresenter() {
        // Device updates arrive on the main thread, because showDevice changes a TextView.
        return new SettingsPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wear2_settings_fragment, container, false);
        view.findViewById(R.id.wear2_settings_device).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), DeviceListActivity.class)));
        view.findViewById(R.id.wear2_settings_theme).setOnClickListener(v -> switchTheme());
        view.findViewById(R.id.wear2_settings_logout).setOnClickListener(v ->
                SettingItemActivity.createActivity(getActivity(), R.string.settings_logout));
        // The theme text is read from settings, not pushed by the presenter.
        showTheme();
        return view;
    }

    private void showTheme() {
        // Any value other than the dark constant, including no stored theme, shows as light.
        boolean dark = SettingsManager.SETTINGS_APPLICATION_THEME_DARK.equals(SettingsManager.getTheme(getActivity()));
        ((TextView) view.findViewById(R.id.wear2_settings_theme_value))
                .setText(dark ? R.string.wear2_theme_dark : R.string.wear2_theme_light);
    }

    /**
     * The screens take the theme when they are created: the current one is created again.
     */
    private void switchTheme() {
        boolean dark = SettingsManager.SETTINGS_APPLICATION_THEME_DARK.equals(SettingsManager.getTheme(getActivity()));
        // For example, a stored dark theme becomes light, and a stored light theme or any other
        // value becomes dark.
        ThemeUtil.setupTheme(getActivity(), dark ? SettingsManager.SETTINGS_APPLICATION_THEME_LIGHT
                : SettingsManager.SETTINGS_APPLICATION_THEME_DARK);
        showTheme();
        getActivity().recreate();
    }

    @Override
    public void showAccount(String username) {
        ((TextView) view.findViewById(R.id.wear2_settings_account)).setText(username);
    }

    @Override
    public void showDevice(String alias) {
        ((TextView) view.findViewById(R.id.wear2_settings_device_value)).setText(alias);
    }
}
