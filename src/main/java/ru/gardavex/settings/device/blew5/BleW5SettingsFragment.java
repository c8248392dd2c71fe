/*
 * Main W5 settings screen with buttons for the activation and keyless sub-screens and a slave tag
 * mode switch. It asks the presenter for settings and for device updates, keeping the last
 * settings and connection flag in fields. initSettings shows the keyless button and the switch
 * only when a SettingsInfoV1 has arrived and the device reports a W5 connection. Sub-screens
 * replace this fragment in reg_ble_w5_content and go on the back stack, so back returns here.
 */
package ru.gardavex.settings.device.blew5;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import ru.gardavex.R;
import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Настройки bleW5.
 */
public class BleW5SettingsFragment extends MvpFragment<BleW5SettingsView, BleW5SettingsPresenter>
      implements BleW5SettingsView {

   public static final String TAG = "BleW5SettingsFragment";

   @BindView(R.id.ble_settings)
   Button bleActivation;

   @BindView(R.id.keyless_settings)
   Button keylessSettings;

   @BindView(R.id.slave_tag_mode)
   View slaveTagModeView;

   @BindView(android.R.id.checkbox)
   SwitchCompat slaveTagModeSwitchView;

   @BindView(android.R.id.progress)
   View progressView;

   @BindView(android.R.id.secondaryProgress)
   TextView progressTextView;

   /**
    * Latest values from the presenter; either may arrive first, so each callback stores its own
    * value and redraws from both.
    */
   private SettingsInfo settings;
   private boolean connected;

   public static BleW5SettingsFragment newInstance() {
      BleW5SettingsFragment fragment = new BleW5SettingsFragment();
      Bundle args = new Bundle();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.ble_w5_settings, container, false);
   }

   @Override
   public BleW5SettingsPresenter createPresenter() {
      return new BleW5SettingsPresenter(AndroidSchedulers.mainThread());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ButterKnife.bind(this, view);

      progressTextView.setText(R.string.wait);

      keylessSettings = (Button) view.findViewById(R.id.keyless_settings);
      // Replaces this fragment in the shared container with a back stack entry; the four
      // animations cover entering, exiting, and the reverse pair used when popping.
      bleActivation.setOnClickListener(view1 -> {
         Fragment fragment = BleW5ActivationFragment.newInstance();
         String tag = fragment.getClass()
               .getSimpleName();

         getFragmentManager().beginTransaction()
               .addToBackStack(null)
               .setCustomAnimations(
                     R.anim.slide_in_right, R.anim.slide_out_left,
                     R.anim.slide_in_left, R.anim.slide_out_right)
               .replace(R.id.reg_ble_w5_content, fragment, tag)
               .commitAllowingStateLoss();
      });
      // Same transaction as the activation button, but the keyless fragment is added without a
      // tag.
      keylessSettings.setOnClickListener(view1 -> getFragmentManager()
            .beginTransaction()
            .setCustomAnimations(
                  R.anim.slide_in_right, R.anim.slide_out_left,
                  R.anim.slide_in_left, R.anim.slide_out_right)
            .addToBackStack(null)
            .replace(R.id.reg_ble_w5_content, BleW5KeylessSettingsFragment.newInstance())
            .commitAllowingStateLoss());
      // A click on the row asks for the opposite of what the switch shows; the switch is then set
      // from the settings the presenter returns.
      slaveTagModeView.setOnClickListener(v ->
            getPresenter().setSlaveTagMode(!slaveTagModeSwitchView.isChecked()));

      // Both calls are needed: the loaded settings decide the SettingsInfoV1 check and the device
      // stream decides connected.
      getPresenter().getSettings();
      getPresenter().observeDevice();
   }

   @Override
   public void showAlertArmed() {
      new AlertDialog.Builder(getContext())
            .setTitle(R.string.slave_tag_mode)
            .setMessage(R.string.settings_unavailable_on_arm)
            .setPositiveButton(R.string.ok, null)
            .show();
   }

   @Override
   public void showProgress() {
      progressView.setVisibility(View.VISIBLE);
   }

   @Override
   public void onResume() {
      super.onResume();
      getActivity().setTitle(R.string.settings_device_bleW5_settings);
   }

   @Override
   public void showConnected(boolean connected) {
      this.connected = connected;
      initSettings();
   }

   @Override
   public void showSettings(SettingsInfo settings) {
      this.settings = settings;
      initSettings();
   }

   private void initSettings() {
      // If either condition fails both controls are hidden; for example, settings loaded but no W5
      // connection reported yet leaves them hidden.
      if (settings instanceof SettingsInfoV1 && connected) {
         keylessSettings.setVisibility(View.VISIBLE);
         slaveTagModeView.setVisibility(View.VISIBLE);

         final SettingsInfoV1 settingsV1 = (SettingsInfoV1) settings;
         slaveTagModeSwitchView.setChecked(settingsV1.isSlaveTagModeEnabled());
      } else {
         keylessSettings.setVisibility(View.GONE);
         slaveTagModeView.setVisibility(View.GONE);
      }
   }

   @Override
   public void showError(Throwable throwable) {
      // The same message is shown for every failure; the throwable itself is not displayed.
      Toast.makeText(getContext(), R.string.ble_saving_failed, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void hideProgress() {
      progressView.setVisibility(View.GONE);
   }

   @Override
   public void onPause() {
      super.onPause();
   }
}
