/*
 * Hosts the watch login flow. It shows the splash layout and swaps login fragments into
 * content_frame. It implements the LoginView callbacks through which LoginPresenter reports
 * progress, the countdown, success and errors. Progress and error states reuse the splash views
 * after removing the current fragment. The presenter's timer is stopped when the user leaves the
 * countdown, on success, on errors and on destroy; the wear connection is dropped on success and
 * on destroy.
 */
package ru.gardavex.wear2.mvp.login;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;
import ru.gardavex.wear2.app.SLWear2Activity;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.mvp.devicelist.DeviceListActivity;
import ru.gardavex.wear2.util.ThemeUtil;

import rx.android.schedulers.AndroidSchedulers;

@SuppressWarnings("WeakerAccess")
public class LoginActivity extends SLWear2Activity<LoginView, LoginPresenter> implements LoginView {

	@BindView(R.id.logo)
	ImageView logo;
	@BindView(R.id.loading_sign)
	TextView loadingSign;
	@BindView(R.id.error_message)
	TextView errorMessage;
	@BindView(R.id.info_sign)
	TextView infoSign;
	@BindView(R.id.options_span)
	BoxInsetLayout optionsSpan;
	@BindView(R.id.content_frame)
	RelativeLayout contentFrame;
	@BindView(R.id.enter_pin)
	LinearLayout enterPin;
	@BindView(R.id.back_button)
	LinearLayout backButton;
	/**
	 * The fragment last placed in content_frame, kept so showProgress can remove it.
	 */
	private Fragment currentFragment;

	@Override
	public LoginPresenter createPresenter() {
		// Hands the presenter the Android main-thread scheduler.
		return new LoginPresenter(AndroidSchedulers.mainThread());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_logo);
		ButterKnife.bind(this);
		// If a token is already stored, no fragment is added here and the splash layout stays.
		if (DIContext.getInstance().sdk().getSlidStore().getUserToken() == null) showLoginSelectionFragment();
	}

	private boolean isWearOsApp() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public void showLoginSelectionFragment() {
		if (!isWearOsApp()) {
			// Below API 24 there is no selection step, so every request for it leads to PIN entry.
			showEnterPinFragment(); // автоматически переносим человека на экран ввода PIN-кода
			return;
		}
		currentFragment = SelectLoginFragment.newInstance();
		// commitAllowingStateLoss lets the swap run even after the activity state was saved, at
		// the cost of losing it if the activity is restored.
		getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, currentFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void loginByOtp(String guid) {
		showProgress(R.string.connected);
		showCode(guid);
		getPresenter().observeLoginByOtp(guid);
	}

	@Override
	public void openOnPhone() {
		getMvpView().showProgress(R.string.instructions_on_phone);
		getPresenter().openOnPhone(this);
	}

	@Override
	public void showOptions() {
		// The GONE check makes repeated calls set up the animation and listeners only once per
		// showing. hideProgress hides the span again and resets the background to the color this
		// animation starts from.
		if (optionsSpan.getVisibility() == View.GONE) {
			optionsSpan.setVisibility(View.VISIBLE);
			enterPin.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			int colorFrom = getColor(R.color.circular_button_normal);
			int colorTo = ThemeUtil.getColor(this, R.attr.wear_background);
			ObjectAnimator animator = ObjectAnimator
					.ofObject(contentFrame, "backgroundColor", new ArgbEvaluator(), colorFrom, colorTo);
			animator.setDuration(500);
			animator.start();
			enterPin.setOnClickListener(superView -> {
				hideProgress();
				// The countdown is stopped before leaving the waiting screen in either direction.
				getPresenter().stopTimer();
				showEnterPinFragment();
			});
			backButton.setOnClickListener(superView -> {
				hideProgress();
				getPresenter().stopTimer();
				showLoginSelectionFragment();
			});
		}
	}

	@Override
	public void showEnterPinFragment() {
		currentFragment = EnterPinFragment.newInstance();
		getFragmentManager().beginTransaction()
				.replace(R.id.content_frame, currentFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onSuccessLogin() {
		getPresenter().stopTimer();
		getPresenter().disconnectWear();
		finish();
		Intent intent = new Intent(this, DeviceListActivity.class);
		// Together with finish(), these flags leave the login screen off the new back stack; both
		// extras are passed as true.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(DeviceListActivity.AUTO_SELECT, true);
		intent.putExtra(DeviceListActivity.FIRST_LAUNCH, true);
		startActivity(intent);
	}

	@Override
	public void onLoginError(int messageResId) {
		getPresenter().stopTimer();
		showLoginSelectionFragment();
		Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNetworkError(Throwable thr) {
		getPresenter().stopTimer();
		showProgress();
		loadingSign.setVisibility(View.GONE);
		errorMessage.setVisibility(View.VISIBLE);
		optionsSpan.setVisibility(View.VISIBLE);
		errorMessage.setText(R.string.server_not_responding);
		// Replaces the listener set in showOptions, so after a network error back closes the whole
		// task instead of returning to login selection.
		backButton.setOnClickListener(superView -> finishAffinity());
	}

	@Override
	public void showProgress() {
		showProgress(R.string.loading);
	}

	@Override
	public void showProgress(int messageResId) {
		// The fragment is removed but the field still refers to it; the next show method replaces
		// it.
		if (currentFragment != null)
			getFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
		if (loadingSign != null) {
			loadingSign.setVisibility(View.VISIBLE);
			loadingSign.setText(messageResId);
		}
		if (infoSign != null) {
			infoSign.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideProgress() {
		if (loadingSign != null) loadingSign.setVisibility(View.GONE);
		infoSign.setVisibility(View.GONE);
		optionsSpan.setVisibility(View.GONE);
		contentFrame.setBackgroundColor(getColor(R.color.circular_button_normal));
	}

	private void showCode(String guid) {
		infoSign.setVisibility(View.VISIBLE);
		infoSign.setText(guid);
	}

	@Override
	public void updateTimer(long ms) {
		infoSign.setVisibility(View.VISIBLE);
		// Example: 125000 ms gives s = 125, m = 2 and then s = 5, shown as 2:05. Minutes are not
		// capped at 59.
		long s = ms / 1000;
		long m = s / 60;
		s = s % 60;
		infoSign.setText(String.format("%1d:%02d", m, s));
	}

	@Override
	public SLWear2Application getApp() {
		return getSLApplication();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also covers leaving the screen without any login result.
		getPresenter().stopTimer();
		getPresenter().disconnectWear();
	}
}
