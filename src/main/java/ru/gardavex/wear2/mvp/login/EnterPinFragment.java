/*
 * Shows the PIN step of the login flow and submits the PIN to the LoginActivity presenter, either
 * from the send button or automatically once the stored PIN reaches pin_code_max_length
 * characters. Typing happens in EditPinActivity, which the PIN field opens. The two share only the
 * preferences entry SP_NAME/SP_STRING_ID. That entry is cleared when the view is built, reread in
 * onResume and watched only between onResume and onPause. The host must be a LoginActivity,
 * because both the presenter and the back action are reached by casting to it.
 */
package ru.gardavex.wear2.mvp.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.wearable.intent.RemoteIntent;

import ru.gardavex.R;
import ru.gardavex.wear2.mvp.settings.SettingItemActivity;

/**
 * Фрагмент для ввода ПИНа из смартфона.
 * <p>
 * Фрагмент взаимодействует с EditPinActivity через чтение и запись настройки ПИНа ("otp_pref"/"otp_code"):
 * при изменении значения оно отображается в поле, а при заполнении полной длины сразу отправляется на проверку.
 */
public class EnterPinFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String SP_STRING_ID = "otp_code";
	public static final String SP_NAME = "otp_pref";
	@BindView(R.id.pin_code_field)
	TextView enterPin;
	@BindView(R.id.pin_link)
	View linkView;
	@BindView(R.id.action_send)
	View actionSend;
	@BindView(R.id.back_button)
	View backButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.enter_pin_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		// Below API 24 the instructions are shown on the watch. On newer devices get_pin_url opens
		// in a browser on the paired phone and the open-on-phone confirmation plays.
		linkView.setOnClickListener(superView -> {
			if (!isWearOsApp()) {
				SettingItemActivity.createActivity(getContext(),
						R.string.get_pin,
						R.string.get_pin_description);
			} else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW)
						.addCategory(Intent.CATEGORY_BROWSABLE)
						.setData(Uri.parse(getContext().getString(R.string.get_pin_url)));

				// The Handler is created on the main thread, which runs the click listener, so the
				// failure toast is posted there.
				RemoteIntent.startRemoteActivity(getContext(), browserIntent, new BrowserResultReceiver(new Handler()));
				// Анимация открытия на телефоне
				Intent animation = new Intent(getContext(), ConfirmationActivity.class);
				animation.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
				startActivity(animation);
			}
		});
		enterPin.setOnTouchListener((elm, event) -> {
			// Only the finger-up event opens the editor and is consumed; other events return false
			// and reach the field itself.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				onPinFieldClick(elm);
				return true;
			}
			return false;
		});

		SharedPreferences sharedPref = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Сбрасываем сохранённый ПИН-код
		editor.putString(SP_STRING_ID, null);
		editor.apply();

		actionSend.setOnClickListener(superView -> {
			// Sends the text exactly as shown, whatever its length; the automatic check below
			// requires the full length.
			String preferedCode = enterPin.getText().toString();
			getPresenter().checkPinAndAction(preferedCode);
		});
		if (!isWearOsApp()) {
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setOnClickListener(superView -> ((LoginActivity) getActivity()).showLoginSelectionFragment());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences preferences = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(this);
		// Установка значения OTP-пароля
		String codeValue = preferences.getString(SP_STRING_ID, null);
		enterPin.setText(codeValue);
		if (codeValue != null && codeValue.length() == getResources().getInteger(R.integer.pin_code_max_length))
			getPresenter().checkPinAndAction(codeValue);
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences preferences = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	public static EnterPinFragment newInstance() {
		return new EnterPinFragment();
	}

	public LoginPresenter getPresenter() {
		// Throws ClassCastException if any other activity hosts the fragment.
		LoginActivity activity = (LoginActivity) getActivity();

		return activity.getPresenter();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The file may hold other keys, so only the PIN key is handled; otherwise this repeats
		// onResume's read and check.
		if (key.equals(SP_STRING_ID)) {
			String codeValue = sharedPreferences.getString(SP_STRING_ID, null);
			enterPin.setText(codeValue);
			if (codeValue != null && codeValue.length() == getResources().getInteger(R.integer.pin_code_max_length))
				getPresenter().checkPinAndAction(codeValue);
		}
	}

	// Клик по полю ввода ПИН-кода
	public void onPinFieldClick(View view) {
		startActivity(new Intent(getContext(), EditPinActivity.class));
	}

	private class BrowserResultReceiver extends ResultReceiver {
		public BrowserResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Only a failed delivery to the phone is reported; other result codes are ignored.
			if (resultCode == RemoteIntent.RESULT_FAILED) {
				Toast.makeText(getContext(), R.string.phone_not_connected, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private boolean isWearOsApp() {
		// API 24 and above takes the phone-link path and keeps the back button; lower levels hide
		// it.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}
}
