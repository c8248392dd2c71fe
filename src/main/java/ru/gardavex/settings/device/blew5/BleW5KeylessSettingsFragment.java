/*
 * Shows and edits two transmit levels of a W5 device, one for arming and one for disarming. When
 * the view is created it asks the presenter for the current settings, and showSettings copies the
 * device values into armTxLevel and disarmTxLevel and shows the matching tx_level labels. Tapping
 * either row opens a list dialog; the chosen position replaces that row's field and summary. The
 * accept menu item sends both fields to the presenter. The presenter then answers through
 * showProgress and hideProgress, showAlertArmed, a fresh showSettings or showError.
 */
package ru.gardavex.settings.device.blew5;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import ru.gardavex.R;
import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Настройки мощности эфира.
 */
public class BleW5KeylessSettingsFragment extends MvpFragment<BleW5KeylessSettingsView, BleW5KeylessSettingsPresenter>
      implements BleW5KeylessSettingsView {

   @BindView(R.id.arm_tx_level)
   View armTxLevelView;

   @BindView(R.id.arm_tx_level_summary)
   TextView armTxLevelSummaryView;

   @BindView(R.id.disarm_tx_level)
   View disarmTxLevelView;

   @BindView(R.id.disarm_tx_level_summary)
   TextView disarmTxLevelSummaryView;

   @BindView(android.R.id.progress)
   View progressView;

   @BindView(android.R.id.secondaryProgress)
   TextView progressTextView;

   /**
    * Positions in R.array.tx_level, 0 until settings arrive or the user picks a row; these are the
    * values the accept action sends.
    */
   private int armTxLevel;
   private int disarmTxLevel;

   public static BleW5KeylessSettingsFragment newInstance() {
      return new BleW5KeylessSettingsFragment();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Without this the fragment's onCreateOptionsMenu is never called, so the accept item would
      // not appear.
      setHasOptionsMenu(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.ble_w5_keyless_settings, container, false);
   }

   @Override
   public BleW5KeylessSettingsPresenter createPresenter() {
      return new BleW5KeylessSettingsPresenter(AndroidSchedulers.mainThread());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Binding must come before the text and listener calls below, because it fills the @BindView
      // fields they use.
      ButterKnife.bind(this, view);

      progressTextView.setText(R.string.wait);

      armTxLevelView.setOnClickListener(v -> showArmTxLevelDialog(v));
      disarmTxLevelView.setOnClickListener(v -> showDisarmTxLevelDialog(v));
      // The result comes back through showSettings, which fills both summaries; failures are only
      // logged by the presenter.
      getPresenter().getSettings();
   }

   private AlertDialog showArmTxLevelDialog(View v) {
      return new AlertDialog.Builder(v.getContext())
            .setTitle(R.string.arm_tx_level)
            .setItems(R.array.tx_level, (dialog, which) -> {
               // which is the tapped row's position, so it doubles as the level value sent on
               // accept; for example, tapping the third entry stores 2.
               armTxLevel = which;
               String[] txLevels = getContext().getResources()
                     .getStringArray(R.array.tx_level);
               String summary = txLevels[armTxLevel];
               armTxLevelSummaryView.setText(summary);
            }).show();
   }

   private AlertDialog showDisarmTxLevelDialog(View v) {
      return new AlertDialog.Builder(v.getContext())
            .setTitle(R.string.disarm_tx_level)
            .setItems(R.array.tx_level, (dialog, which) -> {
               disarmTxLevel = which;
               String[] txLevels = getContext().getResources()
                     .getStringArray(R.array.tx_level);
               String summary = txLevels[disarmTxLevel];
               disarmTxLevelSummaryView.setText(summary);
            }).show();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Set on every resume so the shared activity title matches this screen again when it returns
      // to the foreground.
      getActivity().setTitle(R.string.keyless_settings);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.menu_accept, menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == R.id.action_accept) {
         // Both stored levels are sent together even if only one changed; an untouched level keeps
         // the loaded device value, or 0 if nothing was loaded.
         getPresenter().setTxLevel(armTxLevel, disarmTxLevel);
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void showAlertArmed() {
      new AlertDialog.Builder(getContext())
            .setTitle(R.string.keyless_settings)
            .setMessage(R.string.settings_unavailable_on_arm)
            .setPositiveButton(R.string.ok, null)
            .show();
   }

   @Override
   public void showProgress() {
      progressView.setVisibility(View.VISIBLE);
   }

   @Override
   public void hideProgress() {
      progressView.setVisibility(View.GONE);
   }

   @Override
   public void showSettings(SettingsInfo settings) {
      // Only SettingsInfoV1 carries tx levels; any other SettingsInfo leaves the fields and
      // summaries as they were.
      if (settings instanceof SettingsInfoV1) {
         final SettingsInfoV1 settingsV1 = (SettingsInfoV1) settings;

         // The device value is used directly as an index into tx_level, so that array's order must
         // match the device's level numbering; for example, value 1 shows the second label.
         armTxLevel = settingsV1.getArmTxLevel().getValue();
         disarmTxLevel = settingsV1.getDisarmTxLevel().getValue();

         String[] txLevels = getResources().getStringArray(R.array.tx_level);
         String armSummary = txLevels[armTxLevel];
         String disarmSummary = txLevels[disarmTxLevel];
         armTxLevelSummaryView.setText(armSummary);
         disarmTxLevelSummaryView.setText(disarmSummary);
      }
   }

   @Override
   public void showError(Throwable throwable) {
      // The same short message is shown for every failure the presenter reports; the throwable's
      // details are not displayed.
      Toast.makeText(getContext(), R.string.ble_saving_failed, Toast.LENGTH_SHORT).show();
   }
}
