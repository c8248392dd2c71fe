/*
 * A screen with a connection-recovery switch and optional autostart and battery-saver shortcuts.
 * onCreate binds the views, restores the saved flag and asks the presenter for the current value.
 * The presenter answers through showConnectionRecovery, which updates the flag, the switch, and
 * the visibility and enabled state of both shortcuts. Tapping the row asks the presenter to set
 * the inverted value, and the UI changes only after the presenter reports back.
 */
package ru.gardavex.settings.device.ble;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.ble.s6.ui.Dialogs;
import ru.gardavex.core.PermissionUtils;

import rx.android.schedulers.AndroidSchedulers;

public class TurboBluetoothActivity extends SLActivity<TurboBluetoothView, TurboBluetoothPresenter>
		implements TurboBluetoothView {

	@BindView(R.id.connection_recovery)
	SwitchCompat connectionRecoverySwitch;

	/**
	 * Holds the last value the presenter reported. onTurboBluetoothClick negates it to work out
	 * the value to request.
	 */
	@State
	boolean connectionRecoveryEnabled;

	@BindView(R.id.divider_autostart)
	View autostartDivider;
	@BindView(R.id.autostart)
	View autostartBtn;

	@BindView(R.id.divider_battery)
	View batteryDivider;
	@BindView(R.id.battery)
	View batteryBtn;

	private Unbinder unbinder;
	private Dialog enableAutostartDialog;

	public static void start(Context context) {
		Intent intent = new Intent(context, TurboBluetoothActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_turbo_bluetooth);

		// Must follow setContentView so that the views exist to bind. The Unbinder is released in
		// onDestroy.
		unbinder = ButterKnife.bind(this);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Restoring before the presenter query gives the flag a value until the presenter answers.
		StateSaver.restoreInstanceState(this, savedInstanceState);

		getPresenter().initConnectionRecovery();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		StateSaver.saveInstanceState(this, outState);
	}

	@Override
	public TurboBluetoothPresenter createPresenter() {
		return new TurboBluetoothPresenter(AndroidSchedulers.mainThread());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@OnClick(R.id.turbo_bluetooth)
	void onTurboBluetoothClick(View view) {
		// For example, a cached false requests true. The switch itself is not toggled here; it
		// changes only when showConnectionRecovery runs.
		boolean enabled = !connectionRecoveryEnabled;
		getPresenter().setConnectionRecoveryEnabled(enabled);

		if (enabled && PermissionUtils.hasAutostartSettings(this)) {
			// Any earlier dialog is dismissed first, so repeated taps do not stack dialogs.
			if (enableAutostartDialog != null) enableAutostartDialog.dismiss();
			enableAutostartDialog = Dialogs.showSpecialSettingsAlert(this);
		}
	}

	@Override
	public void showConnectionRecovery(boolean enabled) {
		connectionRecoveryEnabled = enabled;

		connectionRecoverySwitch.setChecked(enabled);
		// Skips the toggle animation, so the switch snaps straight to the reported value.
		connectionRecoverySwitch.jumpDrawablesToCurrentState();

		// The shortcut rows are shown only when the device has the matching settings screen;
		// otherwise they keep the layout's visibility. The buttons are enabled only while recovery
		// is on.
		if (PermissionUtils.hasAutostartSettings(this)) {
			autostartDivider.setVisibility(View.VISIBLE);
			autostartBtn.setVisibility(View.VISIBLE);
			autostartBtn.setEnabled(enabled);
		}

		if (PermissionUtils.hasBatterySaverSettings(this)) {
			batteryDivider.setVisibility(View.VISIBLE);
			batteryBtn.setVisibility(View.VISIBLE);
			batteryBtn.setEnabled(enabled);
		}
	}

	@OnClick(R.id.autostart)
	void onAutostartBtnClick(View view) { PermissionUtils.openAutostartSettings(this); }

	@OnClick(R.id.battery)
	void onBatteryBtnClick(View view) { PermissionUtils.openBatterySaverSettings(this); }

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps the dialog from outliving the visible screen.
		if (enableAutostartDialog != null) enableAutostartDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) unbinder.unbind();
	}

}
