/*
 * Shows the selected device's three sensor sensitivity settings (weak shock, strong shock, tilt)
 * as a list, lets the user change each one in a seek-bar dialog, and sends the edited values back
 * through the presenter. Loading starts in onViewCreated. The presenter answers with showSettings,
 * which keeps the received ShockSens as the baseline and fills the list from a copy that the
 * dialogs edit. Each confirmed edit refreshes the menu, and the accept action is turned on once
 * the copy differs from the baseline. Tapping it hides the action and hands the copy to save.
 * Labels and stored integers are mapped through one NameValueHolder built from two string arrays.
 */
package ru.gardavex.settings.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ru.gardavex.R;
import ru.gardavex.dialog.ErrorDialogs;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.NameValueHolder;
import ru.gardavex.settings.PreferenceFragment.Item;
import ru.gardavex.settings.PreferenceFragment.PreferenceItem;
import ru.gardavex.settings.SeekBarController;
import ru.gardavex.slnet.api.device.settings.ShockSens;

import rx.android.schedulers.AndroidSchedulers;

public class SensorsSettingsFragment extends MvpPreferenceFragment<SensorsSettingsView, SensorsSettingsPresenter>
    implements SensorsSettingsView {

  /**
   * Keys of the three list rows; onItemClick and findItem pick rows by these strings rather than
   * by position.
   */
  public static final String SETTINGS_DEVICE_SENSORS_SHOCK_WEAK = "settings_device_sensors_shock_weak";
  public static final String SETTINGS_DEVICE_SENSORS_SHOCK_STRONG = "settings_device_sensors_shock_strong";
  public static final String SETTINGS_DEVICE_SENSORS_TILT = "settings_device_sensors_tilt";

  /**
   * Maps between display names, seek-bar indices and the integer values written to ShockSens. It
   * is created in onCreate, which runs before onViewCreated starts the load that ends in init.
   */
  private NameValueHolder sensorHolder;

  /**
   * Baseline from the last showSettings call; it is only read by the change check in
   * onPrepareOptionsMenu. Null until the first load succeeds.
   */
  private ShockSens origShockSens;
  /**
   * Working copy that every dialog writes to, and the object passed to save.
   */
  private ShockSens newShockSens;

  public static SensorsSettingsFragment newInstance() {
    SensorsSettingsFragment fragment = new SensorsSettingsFragment();
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Without this the fragment's menu callbacks are not called, so the accept action could never
    // be shown.
    setHasOptionsMenu(true);
  }

  @Override
  public SensorsSettingsPresenter createPresenter() {
    return new SensorsSettingsPresenter(AndroidSchedulers.mainThread());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sensorHolder = new NameValueHolder(getContext(), R.array.settings_device_sensors, R.array.settings_device_sensors_values);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.settings_device_sensors);
    // Starts the load; the presenter answers with showSettings or showGetError on the UI
    // scheduler.
    getPresenter().getSettings();
  }

  @Override
  public void showLoadingProgress() {
    showProgress(R.string.data_loading);
  }

  @Override
  public void showSettings(ShockSens shockSens) {
    init(shockSens);
  }

  @Override
  public void showSavingProgress() {
    showProgress(R.string.saving);
  }

  @Override
  public void goBack() {
    getActivity().finish();
  }

  @Override
  public void showToast() {
    Toast.makeText(getActivity(), R.string.settings_device_saving, Toast.LENGTH_LONG).show();
  }

  @Override
  public void showSaveError(Throwable throwable) {
    // Dismissing either error dialog finishes the activity through goBack.
    ErrorDialogs.showSettingsSaveError(getContext(), dialogInterface -> goBack());
  }

  @Override
  public void showGetError(Throwable throwable) {
    ErrorDialogs.showSettingsGetError(getContext(), dialogInterface -> goBack());
  }

  private void init(ShockSens shockSens) {
    origShockSens = shockSens;
    // Edits go to the copy so the baseline stays available for the equals check that drives the
    // accept action.
    newShockSens = shockSens.copy();

    // Clearing first keeps a repeated delivery from appending a second set of rows.
    getAdapter().clear();

    PreferenceItem shockWeakItem = new PreferenceItem();
    shockWeakItem.setKey(SETTINGS_DEVICE_SENSORS_SHOCK_WEAK);
    shockWeakItem.setTitle(getString(R.string.settings_device_sensors_shock_weak));
    shockWeakItem.setSummary(sensorHolder.nameByValue(shockSens.getShockLight()));
    getAdapter().addItem(shockWeakItem);
    getAdapter().addPreferenceDivider();

    PreferenceItem shockStrongItem = new PreferenceItem();
    shockStrongItem.setKey(SETTINGS_DEVICE_SENSORS_SHOCK_STRONG);
    shockStrongItem.setTitle(getString(R.string.settings_device_sensors_shock_strong));
    shockStrongItem.setSummary(sensorHolder.nameByValue(shockSens.getShockHeavy()));
    getAdapter().addItem(shockStrongItem);
    getAdapter().addPreferenceDivider();

    PreferenceItem tiltItem = new PreferenceItem();
    tiltItem.setKey(SETTINGS_DEVICE_SENSORS_TILT);
    tiltItem.setTitle(getString(R.string.settings_device_sensors_tilt));
    tiltItem.setSummary(sensorHolder.nameByValue(shockSens.getTiltSens()));
    getAdapter().addItem(tiltItem);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_settings_device_sensors, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Both are null before the first load, so no change is reported then.
    boolean hasChanges = origShockSens != null && newShockSens != null;
    // This only turns the action on; onOptionsItemSelected hides it again when it is tapped.
    if (hasChanges && !origShockSens.equals(newShockSens)) {
      menu.findItem(R.id.action_accept).setVisible(true);
    }
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != R.id.action_accept) {
      return super.onOptionsItemSelected(item);
    }

    // Hiding it first stops a second tap from starting another save while this one is still
    // running.
    item.setVisible(false);
    getPresenter().save(newShockSens);
    return true;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows are dispatched by key, so the dividers between them do not shift which dialog opens.
    Item item = (Item) getAdapter().getItem(position);

    switch (item.getKey()) {

      case SETTINGS_DEVICE_SENSORS_SHOCK_WEAK:
        showShockWeakDialog((PreferenceItem) item);
        break;

      case SETTINGS_DEVICE_SENSORS_SHOCK_STRONG:
        showShockStrongDialog((PreferenceItem) item);
        break;

      case SETTINGS_DEVICE_SENSORS_TILT:
        showTiltDialog((PreferenceItem) item);
        break;
    }
  }

  private void showShockWeakDialog(PreferenceItem item) {
    // The seek bar starts from the working value, not the baseline, so repeated edits build on
    // each other.
    SeekBarController controller = new SeekBarController(getActivity(), sensorHolder, newShockSens.getShockLight());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.settings_device_sensors_shock_weak);
    builder.setView(controller.getView());
    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
      item.setSummary(sensorHolder.nameByIndex(controller.getProgress()));

      // Label and value both come from the same progress index, so the summary and the stored
      // integer stay in step.
      newShockSens.setShockLight(sensorHolder.intValueByIndex(controller.getProgress()));
      //если вес. удар меньше сил. удара, приводим сил. удар к вес. удару
      if (lightSmallerThanHeavy()) {
        // Keeps strong at or below weak. For example, with weak 3 and strong 5, setting weak to 2
        // gives 2 < 5, so strong becomes 2 and its row takes the weak row's new label.
        newShockSens.setShockHeavy(newShockSens.getShockLight());
        PreferenceItem shockStrongItem = (PreferenceItem) getAdapter().findItem(SETTINGS_DEVICE_SENSORS_SHOCK_STRONG);
        // If findItem returns null, only the value is adjusted and no row label changes.
        if (shockStrongItem != null) shockStrongItem.setSummary(item.getSummary());
      }

      getAdapter().notifyDataSetChanged();
      // Re-runs onPrepareOptionsMenu so the accept action reflects the new comparison with the
      // baseline.
      getActivity().supportInvalidateOptionsMenu();
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  private void showShockStrongDialog(PreferenceItem item) {
    SeekBarController controller = new SeekBarController(getActivity(), sensorHolder, newShockSens.getShockHeavy());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.settings_device_sensors_shock_strong);
    builder.setView(controller.getView());
    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
      item.setSummary(sensorHolder.nameByIndex(controller.getProgress()));

      newShockSens.setShockHeavy(sensorHolder.intValueByIndex(controller.getProgress()));
      //если сил. удар больше вес. удара, приводим вес. удар к сил. удару
      if (heavyBiggerThanLight()) {
        // Mirror of the weak rule. For example, with weak 2, setting strong to 4 gives 4 > 2, so
        // weak becomes 4. After either dialog's OK, strong is at most weak unless one of the two
        // is null.
        newShockSens.setShockLight(newShockSens.getShockHeavy());
        PreferenceItem shockWeakItem = (PreferenceItem) getAdapter().findItem(SETTINGS_DEVICE_SENSORS_SHOCK_WEAK);
        if (shockWeakItem != null) shockWeakItem.setSummary(item.getSummary());
      }

      getAdapter().notifyDataSetChanged();
      getActivity().supportInvalidateOptionsMenu();
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  private void showTiltDialog(PreferenceItem item) {
    SeekBarController controller = new SeekBarController(getActivity(), sensorHolder, newShockSens.getTiltSens());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.settings_device_sensors_tilt);
    builder.setView(controller.getView());
    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
      item.setSummary(sensorHolder.nameByIndex(controller.getProgress()));

      getAdapter().notifyDataSetChanged();
      // Tilt has no link to the shock values, so only its own field changes.
      newShockSens.setTiltSens(sensorHolder.intValueByIndex(controller.getProgress()));
      getActivity().supportInvalidateOptionsMenu();
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  /**
   * Returns false when the working copy or either value is null, so nothing is clamped on
   * incomplete data. It tests the same condition as heavyBiggerThanLight.
   */
  private boolean lightSmallerThanHeavy() {
    return newShockSens != null && newShockSens.getShockHeavy() != null && newShockSens.getShockLight() != null
        && newShockSens.getShockLight() < newShockSens.getShockHeavy();
  }

  private boolean heavyBiggerThanLight() {
    return newShockSens != null && newShockSens.getShockHeavy() != null && newShockSens.getShockLight() != null
        && newShockSens.getShockHeavy() > newShockSens.getShockLight();
  }
}
