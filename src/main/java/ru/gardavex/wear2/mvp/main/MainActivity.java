/*
 * Runs the watch's main screen. It shows a progress dialog until the presenter delivers a device,
 * then fills the top navigation drawer with tabs suited to that device and enables the bottom
 * action drawer. Action drawer items start speech input, open the voice info screen, or put the
 * controls fragment back in the content frame. Recognized speech goes to the presenter as a
 * command, and mode banners set by the presenter hide the action drawer while any of them is
 * shown. Presenter observers start on create and on restart, and start again whenever a new device
 * is shown.
 */
package ru.gardavex.wear2.mvp.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.wearable.view.drawer.WearableActionDrawer;
import android.support.wearable.view.drawer.WearableDrawerLayout;
import android.support.wearable.view.drawer.WearableNavigationDrawer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.app.SLWear2Activity;
import ru.gardavex.wear2.mvp.main.management.controls.ControlsFragment;
import ru.gardavex.wear2.mvp.voiceinfo.VoiceInfoActivity;

import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends SLWear2Activity<MainView, MainPresenter>
		implements MainView, WearableActionDrawer.OnMenuItemClickListener {
	private static final String TAG = "MainActivity";

	/**
	 * Request codes for the Play services dialog, the speech recognizer and the info screen;
	 * onActivityResult dispatches on them.
	 */
	private static final int GOOGLE_PLAY_SERVICES_REQUEST = 256;
	public static final int SPEECH_REQUEST_CODE = 0x7B;
	public static final int VOICE_INFO_REQUEST_CODE = 1234;

	@BindView(R.id.modes_span)
	RelativeLayout modesSpan;

	@BindView(R.id.drawer_layout)
    WearableDrawerLayout wearableDrawerLayout;

	@BindView(R.id.top_navigation_drawer)
    WearableNavigationDrawer wearableNavigationDrawer;

	@BindView(R.id.bottom_action_drawer)
	WearableActionDrawer wearableActionDrawer;

	@BindView(R.id.service_mode)
	TextView serviceModeStub;

	@BindView(R.id.hijack_mode)
	TextView hijackModeStub;

	@BindView(R.id.standalone_mode)
	TextView standaloneModeStub;

	/**
	 * Created lazily by showProgressDialog and nulled by hideProgressDialog, so a later show
	 * builds a new dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Rebuilt on every showDevice; null until the first device arrives.
	 */
	private NavigationAdapter adapter;

	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK lets callers start the screen from a non-activity context; CLEAR_TOP brings an
		// existing instance forward and drops the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public MainPresenter createPresenter() {
		return new MainPresenter(AndroidSchedulers.mainThread());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		showProgressDialog();
		// Binding must follow setContentView, since the bound views are looked up in that layout,
		// and must precede startObservers, whose callbacks use those views.
		ButterKnife.bind(this);
		getPresenter().startObservers();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private boolean checkPlayServices() {
		final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this, 25);
		// Returns false only when the error is user-resolvable and a dialog was actually shown; an
		// unresolvable error or a missing dialog still yields true.
		if (result != ConnectionResult.SUCCESS && googleAPI.isUserResolvableError(result)) {
			Dialog dialog = GoogleApiAvailability.getInstance()
					.getErrorDialog(this, result, GOOGLE_PLAY_SERVICES_REQUEST, d -> {
						finish();
					});
			if (dialog != null) {
				dialog.show();
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		getPresenter().startObservers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		Log.d(TAG, "onMenuItemClick(): " + menuItem);
		switch (menuItem.getItemId()) {
		case R.id.menu_voice:
			useMicrophone();
			break;
		case R.id.menu_info:
			startActivityForResult(new Intent(this, VoiceInfoActivity.class), VOICE_INFO_REQUEST_CODE);
			break;
		case R.id.menu_back:
			getFragmentManager().beginTransaction().replace(R.id.content_frame, ControlsFragment.newInstance()).commit();
			break;
		}
		// The drawer closes after any item, known or not, and the click is always reported as
		// handled.
		wearableActionDrawer.closeDrawer();
		return true;
	}

	private void useMicrophone() {
		Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		startActivityForResult(speechRecognizerIntent, SPEECH_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent results) {
		switch (requestCode) {
			case VOICE_INFO_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					useMicrophone();
				}
				break;
			case SPEECH_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					// Only the first, most likely recognition result is matched against commands.
					final String command = results.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
					getPresenter().checkVoiceCommand(this, command);
				}
				break;
			case GOOGLE_PLAY_SERVICES_REQUEST:
				if (resultCode == RESULT_OK) {
					// A resolved Play services error leads to making the services available.
					GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
				}
		}
	}

	private void showProgressDialog() {
		try {
			if (progressDialog == null) {
				// Shown as cancelable; any Throwable while showing is swallowed so the activity
				// keeps running.
				progressDialog = ProgressDialog.show(this, getResources().getString(R.string.login), getResources().getString(R.string.wait), false, true);
			} else {
				progressDialog.show();
			}
		} catch (Throwable ignored) {}
	}

	private void hideProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Nulled so the next showProgressDialog creates a fresh dialog instead of
				// reshowing a dismissed one.
				progressDialog = null;
			}
		} catch (Throwable ignored) {}
	}

	@Override
	public void showDevice(Device device) {
		if (adapter != null) {
			// Stops the presenter's observers; initAdapter starts them again once the new tabs are
			// in place.
			removeAdapter();
		}
		initAdapter(device);
		hideProgress();
		
		final View headerRoot = getLayoutInflater().inflate(R.layout.navigation_drawer, null);
		final TextView headerTitle = (TextView)headerRoot.findViewById(R.id.device_name);
		headerTitle.setText(device.getAlias());
		wearableNavigationDrawer.setPeekContent(headerRoot);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void showSelectProgress() {

	}

	private void removeAdapter() {
		getPresenter().stopObservers();
		adapter = null;
	}

	private void initAdapter(Device device) {
		adapter = new NavigationAdapter(this, getFragmentManager());
		// Tab order follows add order: Controls only when the device has unrestricted controls,
		// then Services and Settings always, so the drawer has two or three tabs.
		if (device.hasControls() && !device.hasControlsRestricted()) {
			NavigationAdapter.TabItem tabItem = adapter.getControlsTab();
			adapter.add(tabItem);
		}

		{
			NavigationAdapter.TabItem tabItem = adapter.getServicesTab();
			adapter.add(tabItem);
		}

		{
			NavigationAdapter.TabItem tabItem = adapter.getSettingsTab();
			adapter.add(tabItem);
		}

		wearableNavigationDrawer.setAdapter(adapter);
		wearableNavigationDrawer.peekDrawer();
		// Position 0 is Controls when present, otherwise Services.
		selectFirstTab();

		wearableActionDrawer.peekDrawer();
		wearableActionDrawer.setOnMenuItemClickListener(this);
		getPresenter().startObservers();
	}

	@Override
	public void hideProgress() {
		hideProgressDialog();
	}

	@Override
	public void setStandaloneMode(boolean on) {
		standaloneModeStub.setVisibility(on ? View.VISIBLE : View.GONE);
		checkBottomActionVisibility();
	}

	@Override
	public void setServiceMode(boolean on) {
		serviceModeStub.setVisibility(on ? View.VISIBLE : View.GONE);
		checkBottomActionVisibility();
	}
	
	@Override
	public void setHijackMode(boolean on) {
		hijackModeStub.setVisibility(on ? View.VISIBLE : View.GONE);
		checkBottomActionVisibility();
	}

	@Override
	public void selectFirstTab() {
		wearableNavigationDrawer.setCurrentItem(0, false);
	}

	// The action drawer is hidden while any mode banner is visible
	private void checkBottomActionVisibility() {
		// Example: standalone banner visible and the others gone gives true, so the action drawer
		// becomes GONE and the modes span clickable; all three gone gives false and restores the
		// drawer.
		boolean showVisibilityAction = standaloneModeStub.getVisibility() == View.VISIBLE
				| serviceModeStub.getVisibility() == View.VISIBLE
				| hijackModeStub.getVisibility() == View.VISIBLE;
		// Drawer visibility changes only once its menu has items.
		if (wearableActionDrawer.getMenu().size() > 0) {
			wearableActionDrawer.setVisibility(showVisibilityAction ? View.GONE : View.VISIBLE);
		}
		modesSpan.setClickable(showVisibilityAction);
	}
}
