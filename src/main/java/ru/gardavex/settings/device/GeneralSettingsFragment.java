/*
 * Shows the general settings of the selected device as a preference list and lets the user change
 * its name and SIM number. The presenter pushes devices into showDevice, which fills origInfo from
 * the device, starts newInfo from it and rebuilds the rows; edit dialogs write only to newInfo and
 * invalidate the options menu. onPrepareOptionsMenu compares the two to offer save and picks
 * remove or detach from the device's GSM and shared state. Remove and detach first pass a network
 * check and a confirmation dialog whose listener callbacks reach the presenter.
 */
package ru.gardavex.settings.device;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.dialog.ErrorDialogs;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.slnet.api.demo.DemoDevice;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.SharedDevice;
import ru.gardavex.slnet.model.devicedeprecated.Info;
import ru.gardavex.util.NetworkUtil;

import rx.android.schedulers.AndroidSchedulers;

public class GeneralSettingsFragment extends MvpPreferenceFragment<GeneralSettingsView, GeneralSettingsPresenter>
    implements GeneralSettingsView, RemoveDeviceDialogFragment.Listener, DetachDeviceDialogFragment.Listener {

  /**
   * Row keys; onItemClick switches on them to pick the edit dialog, and only the name and tel rows
   * have one.
   */
  public static final String    SETTINGS_DEVICE_GENERAL_NAME     = "settings_device_general_name";
  public static final String    SETTINGS_DEVICE_GENERAL_TEL      = "settings_device_general_tel";
  public static final String    SETTINGS_DEVICE_GENERAL_TYPE     = "settings_device_general_type";
  public static final String    SETTINGS_DEVICE_GENERAL_FIRMWARE = "settings_device_general_firmware";

  public static final String    DEVICE_ID                        = "deviceId";
  public static final String    DEVICE_INFO                      = "deviceInfo";

  /**
   * Last device shown; onPrepareOptionsMenu reads it to choose between remove and detach.
   */
  private Device device;

  /**
   * origInfo holds the values of the last shown device and newInfo collects edits; the save action
   * is offered when they are not equal.
   */
  private Info origInfo;
  private Info newInfo;

  public static GeneralSettingsFragment newInstance() {
    return new GeneralSettingsFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    setHasOptionsMenu(true);
  }

  @Override
  public GeneralSettingsPresenter createPresenter() {
    return new GeneralSettingsPresenter(AndroidSchedulers.mainThread());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.settings_device_general);
    // Starts device updates once the view exists; each update rebuilds the list through
    // showDevice.
    getPresenter().observeDevice();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_settings_device_general, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Example: editing the name from "A" to "B" makes origInfo.equals(newInfo) false, so the
    // accept item is made visible.
    final boolean doShowSave = origInfo != null && newInfo != null && !origInfo.equals(newInfo);
    if (doShowSave) {
      menu.findItem(R.id.action_accept).setVisible(true);
    }
    // Own GSM device: remove shown, detach hidden; shared GSM device: the reverse; device without
    // GSM, demo device or no device yet: both hidden.
    if (device != null && !(device instanceof DemoDevice)) {
      if (!device.hasGsm()) {
        menu.findItem(R.id.action_remove).setVisible(false);
        menu.findItem(R.id.action_detach).setVisible(false);
      } else {
        final boolean isShared = device instanceof SharedDevice;
        menu.findItem(R.id.action_remove).setVisible(!isShared);
        menu.findItem(R.id.action_detach).setVisible(isShared);
      }
    } else {
      menu.findItem(R.id.action_remove).setVisible(false);
      menu.findItem(R.id.action_detach).setVisible(false);
    }
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_accept:
        // Hidden at once so the save cannot be tapped again while the presenter saves; on success
        // the presenter calls goBack.
        item.setVisible(false);
        getPresenter().save(newInfo);
        return true;
      case R.id.action_remove:
        // Without network the event is still consumed but no confirmation opens; removal runs only
        // after the dialog calls onDeviceRemoveConfirm, and detach follows the same gate through
        // onDeviceDetachConfirm.
        if (!NetworkUtil.validateNetwork(getActivity())) {
          return true;
        }
        RemoveDeviceDialogFragment.newInstance()
            .showAllowingStateLoss(getChildFragmentManager(), RemoveDeviceDialogFragment.TAG);
        return true;
      case R.id.action_detach:
        if (!NetworkUtil.validateNetwork(getActivity())) {
          return true;
        }
        DetachDeviceDialogFragment.newInstance()
            .showAllowingStateLoss(getChildFragmentManager(), DetachDeviceDialogFragment.TAG);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void showDevice(Device device) {
    this.device = device;
    final Long id = device.getId();
    // Each device update rebuilds origInfo from the device and restarts newInfo from its copy, so
    // unsaved edits are replaced by the device's current values.
    origInfo = new Info();
    origInfo.setName(device.getAlias());
    origInfo.setFrmVersion(device.getFwVersion());
    origInfo.setTypeName(device.getTypename());
    origInfo.setTel(device.getPhone());
    newInfo = origInfo != null ? origInfo.copy() : null;
    // The list is cleared and rebuilt; with a null id it stays empty.
    getAdapter().clear();
    if (id != null && origInfo != null) {
      PreferenceFragment.PreferenceItem nameItem = new PreferenceFragment.PreferenceItem();
      nameItem.setKey(SETTINGS_DEVICE_GENERAL_NAME);
      nameItem.setTitle(getString(R.string.device_name));
      nameItem.setSummary(origInfo.getName());
      getAdapter().addItem(nameItem);
      getAdapter().addPreferenceDivider();

      PreferenceFragment.PreferenceItem telItem = new PreferenceFragment.PreferenceItem();
      telItem.setKey(SETTINGS_DEVICE_GENERAL_TEL);
      telItem.setTitle(getString(R.string.sim));
      telItem.setSummary(origInfo.getTel());
      getAdapter().addItem(telItem);
      getAdapter().addPreferenceDivider();

      PreferenceFragment.PreferenceItem typeItem = new PreferenceFragment.PreferenceItem();
      typeItem.setKey(SETTINGS_DEVICE_GENERAL_TYPE);
      typeItem.setTitle(getString(R.string.settings_device_general_type));
      typeItem.setSummary(origInfo.getTypeName());
      // Type and firmware rows are disabled and have no case in onItemClick, so only the name and
      // SIM number can be edited.
      typeItem.setEnabled(false);
      getAdapter().addItem(typeItem);
      getAdapter().addPreferenceDivider();

      // The firmware row is added only when a version is present, so the list can end with the
      // divider after the type row.
      if (origInfo.getFrmVersion() != null) {
        PreferenceFragment.PreferenceItem firmwareItem = new PreferenceFragment.PreferenceItem();
        firmwareItem.setKey(SETTINGS_DEVICE_GENERAL_FIRMWARE);
        firmwareItem.setTitle(getString(R.string.settings_device_general_firmware));
        firmwareItem.setSummary(origInfo.getFrmVersion());
        firmwareItem.setEnabled(false);
        getAdapter().addItem(firmwareItem);
      }
    }
    // Re-runs onPrepareOptionsMenu so save, remove and detach match the new device.
    getActivity().supportInvalidateOptionsMenu();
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
  public void showError(Throwable e) {
    // After a failed save, the callback given to the error dialog calls goBack, which finishes the
    // hosting activity.
    ErrorDialogs.showSettingsSaveError(getContext(), dialog -> goBack());
  }

  @Override
  public void showRemoveError(Throwable e) {
    // Remove and detach failures leave the user on this screen.
    ErrorDialogs.showError(
        getContext(),
        R.string.app_name,
        R.string.error_remove_device,
        null);
  }

  @Override
  public void showDetachError(Throwable e) {
    ErrorDialogs.showError(
        getContext(),
        R.string.app_name,
        R.string.error_detach_device,
        null);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows are looked up by position in the adapter; the key decides which dialog opens, and other
    // keys do nothing.
    PreferenceFragment.Item item = (PreferenceFragment.Item) getAdapter().getItem(position);
    switch (item.getKey()) {
      case SETTINGS_DEVICE_GENERAL_NAME: {
        final PreferenceFragment.PreferenceItem nameItem = (PreferenceFragment.PreferenceItem) item;
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.preference_edittext, null);
        final EditText input = (EditText) dialogView.findViewById(android.R.id.edit);
        // The field starts from the row's summary, which holds any earlier unsaved edit, with the
        // cursor placed at the end.
        input.setText(nameItem.getSummary());
        input.setSelection(input.length());
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.device_name)
            .setView(dialogView)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
              // On OK both the row summary and newInfo take the text, then the menu is rebuilt so
              // the accept action can appear.
              String newName = input.getText().toString();
              nameItem.setSummary(newName);
              getAdapter().notifyDataSetChanged();
              newInfo.setName(newName);
              getActivity().supportInvalidateOptionsMenu();
            })
            .setNegativeButton(R.string.cancel, null)
            .show();
        break;
      }
      case SETTINGS_DEVICE_GENERAL_TEL: {
        final PreferenceFragment.PreferenceItem telItem = (PreferenceFragment.PreferenceItem) item;
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.settings_general_tel, null);
        final EditText input = (EditText) dialogView.findViewById(android.R.id.edit);
        input.setText(telItem.getSummary());
        input.setSelection(input.length());
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.sim)
            .setView(dialogView)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
              // Same flow as the name dialog with its own layout, writing the phone number into
              // newInfo.
              String newTel = input.getText().toString();
              telItem.setSummary(newTel);
              getAdapter().notifyDataSetChanged();
              newInfo.setTel(newTel);
              getActivity().supportInvalidateOptionsMenu();
            })
            .setNegativeButton(R.string.cancel, null)
            .show();
        break;
      }
    }
  }

  @Override
  public void onDeviceRemoveConfirm() {
    // Called back by the remove confirmation dialog; the presenter removes the selected device for
    // the current user.
    getPresenter().removeDevice();
  }

  @Override
  public void onDeviceDetachConfirm() {
    getPresenter().detachDevice();
  }

}
