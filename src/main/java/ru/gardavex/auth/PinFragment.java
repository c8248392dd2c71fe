/*
 * Unlocks the app with a four-character PIN typed on an on-screen numeric keyboard. Key releases
 * fill the four PinView slots left to right and delete clears them right to left. Filling the
 * fourth slot, or pressing the login key once all slots are set, runs validatePin. validatePin
 * compares the SHA-1 of the entered characters with the stored PIN hash. On a match it turns demo
 * mode off and logs in with the saved user's credentials, then opens MainActivity and finishes the
 * host on success. A progress dialog covers the login request, and onPause dismisses it and
 * cancels requests tagged with this fragment.
 */
package ru.gardavex.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.app.User;
import ru.gardavex.app.UserStore;
import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.auth.login.LoginRequest;
import ru.gardavex.backend.api.auth.login.LoginResponse;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.main.MainActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.util.AndroidUtil;
import ru.gardavex.util.SHA1Util;
import ru.gardavex.util.TrackingUtil;
import ru.gardavex.ui.PinView;

public class PinFragment extends Fragment implements KeyboardView.OnKeyboardActionListener {
	public static final String TAG = PinFragment.class.getSimpleName();
	/**
	 * onRelease treats this key code as submit, so it must match the code the numeric keyboard
	 * layout assigns to its login key.
	 */
	public static final int KEYCODE_LOGIN = -1;
	// views
	private PinView securePin1;
	private PinView securePin2;
	private PinView securePin3;
	private PinView securePin4;
	// request
	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.auth_fragment_pin, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// If an id is missing, findViewById yields null; every helper null-checks the slot, so a
		// missing slot counts as neither filled nor empty.
		securePin1 = (PinView) view.findViewById(R.id.pin_1);
		securePin2 = (PinView) view.findViewById(R.id.pin_2);
		securePin3 = (PinView) view.findViewById(R.id.pin_3);
		securePin4 = (PinView) view.findViewById(R.id.pin_4);
		// Create the Keyboard
		Keyboard keyboard  = new Keyboard(getActivity(), R.xml.keyboard_numeric);
		// Lookup the KeyboardView
		KeyboardView keyboardView = (KeyboardView)view.findViewById(R.id.numeric_keyboard_view);
	    // Attach the keyboard to the view
		keyboardView.setKeyboard(keyboard);
		// Do not show the preview balloons
		keyboardView.setPreviewEnabled(false);
		// Installs a listener for callbacks when keys are pressed.
		// This must be a single listener for all keys on the keyboard.
		keyboardView.setOnKeyboardActionListener(this);
	}

	@Override
	public void onPause() {
        super.onPause();

        hideProgressDialog();
        // validatePin tags its LoginRequest with this fragment, so this call targets that request
        // when the screen pauses mid-login.
        StarLineAPI.cancelAll(this);
	}

	@Override
	public void onPress(int primaryCode) {
	}

	/**
	 * Input is handled on key release; onPress and the other listener callbacks are left empty.
	 */
	@Override
	public void onRelease(int primaryCode) {
		switch (primaryCode) {
		case KEYCODE_LOGIN:
			// The login key validates only a complete PIN; with any slot empty it shows a prompt
			// instead.
			if (filled()) {
				validatePin();
			} else {
				Crouton.makeText(getActivity(), R.string.auth_pin_enter, Style.CONFIRM).show();
			}
			break;
		case KeyEvent.KEYCODE_DEL:
			// Delete clears the rightmost filled slot, e.g. with slots 1 to 3 filled, slot 3 is
			// cleared; with nothing filled it does nothing.
			PinView lastFilledPin = findLastFilledPin();
			if (lastFilledPin != null) {
				lastFilledPin.setPinChar(null);
			}
			break;
		default:
			// Other codes are treated as Android key codes and mapped to a character through a
			// synthetic key-up event, e.g. KEYCODE_7 gives '7'. A code with no character yields
			// '\0', which still fills a slot.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, primaryCode);
			char symbolicChar = (char)event.getUnicodeChar();
			PinView firstEmptyPin = findFirstEmptyPin();
			if (firstEmptyPin != null) {
				firstEmptyPin.setPinChar(symbolicChar);
				// Filling the fourth slot submits at once. When all slots are already full, a
				// further key resubmits the same PIN and the new character is not stored.
				if (firstEmptyPin == securePin4) {
					validatePin();
				}
			} else {
				validatePin();
			}
			break;
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {

	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeUp() {
	}

	private void validatePin() {
		final FragmentActivity activity = getActivity();
		final String pin = composePin();
		// Only hashes are compared. The entered characters are hashed in slot order and checked
		// against the hash read from SettingsManager.
		String pinSHA1 = SHA1Util.toSHA1(pin);
		String savedPinSHA1 = SettingsManager.getPIN(activity);
		
		// A missing saved hash (null) fails this check and shows the incorrect-PIN message.
		if (pinSHA1.equals(savedPinSHA1)) {
			DemoUtil.setDemoMode(getActivity(), false);

			final User user = UserStore.getInstance().getUser();
			// Login runs only when a stored user has all data; otherwise a correct PIN just
			// switches demo mode off and nothing else happens.
			if (user != null && user.hasAllData()) {
				final String username = user.getName();
				final String password = user.getPassword();

				String versionName = AndroidUtil.getVersionName(activity);
				showProgressDialog();
				LoginRequest loginRequest = new LoginRequest(username, password, versionName);
				// The tag lets onPause cancel this request through StarLineAPI.cancelAll(this).
				loginRequest.setTag(this);
				StarLineAPI.async().execute(loginRequest, new Callback<LoginResponse>() {
					@Override
					public void onSuccess(LoginResponse result) {
						hideProgressDialog();
						// The activity is looked up again at callback time. If the fragment has
						// been detached by then, getActivity is null, getLifecycleActivity returns
						// null, and startMainAndFinish skips navigation.
						startMainAndFinish(getLifecycleActivity());
					}

					@Override
					public void onFailure(SLException exception) {
						hideProgressDialog();
						SLExceptionHandler.handle(exception, getLifecycleActivity());
					}
				});
			}
		} else {
			Crouton.makeText(getActivity(), R.string.auth_pin_incorrect, Style.ALERT).show();
		}
	}

	
	private void startMainAndFinish(LifecycleActivity activity) {
		// Returns without navigating when no live LifecycleActivity hosts the fragment.
		if (activity == null || activity.isSupportDestroyed()) {
			return;
		}

		Intent intent = new Intent(activity, MainActivity.class);
		// MainActivity is started before the host finishes, so the PIN screen leaves the back
		// stack once the main screen opens.
		startActivity(intent);
		activity.finish();
	}
	
	/**
	 * Concatenates the filled slots in order and skips empty or missing ones, e.g. '1', '2', null,
	 * '4' gives "124".
	 */
	private String composePin() {
		StringBuilder sb = new StringBuilder();
		if ((securePin1 != null) && (securePin1.getPinChar() != null)) {
			sb.append(securePin1.getPinChar());
		}
		if ((securePin2 != null) && (securePin2.getPinChar() != null)) {
			sb.append(securePin2.getPinChar());
		}
		if ((securePin3 != null) && (securePin3.getPinChar() != null)) {
			sb.append(securePin3.getPinChar());
		}
		if ((securePin4 != null) && (securePin4.getPinChar() != null)) {
			sb.append(securePin4.getPinChar());
		}
		return sb.toString();
	}
	
	private boolean filled() {
		// True only when all four slots exist and hold a character; onRelease uses it to gate the
		// login key.
		return (securePin1 != null) && (securePin1.getPinChar() != null)
				&& (securePin2 != null) && (securePin2.getPinChar() != null)
				&& (securePin3 != null) && (securePin3.getPinChar() != null)
				&& (securePin4 != null) && (securePin4.getPinChar() != null);
	}
	
	/**
	 * Returns the leftmost empty slot, or null when all are filled. Typed characters go here and
	 * delete removes from the right, so the filled slots stay contiguous from the left.
	 */
	private PinView findFirstEmptyPin() {
		PinView pin = null;
		if ((securePin1 != null) && (securePin1.getPinChar() == null)) {
			pin = securePin1;
		} else if ((securePin2 != null) && (securePin2.getPinChar() == null)) {
			pin = securePin2;
		} else if ((securePin3 != null) && (securePin3.getPinChar() == null)) {
			pin = securePin3;
		} else if ((securePin4 != null) && (securePin4.getPinChar() == null)) {
			pin = securePin4;
		}
		return pin;
	}

	/**
	 * Mirror of findFirstEmptyPin, scanning slot 4 down to 1; delete uses it.
	 */
	private PinView findLastFilledPin() {
		PinView pin = null;
		if ((securePin4 != null) && (securePin4.getPinChar() != null)) {
			pin = securePin4;
		} else if ((securePin3 != null) && (securePin3.getPinChar() != null)) {
			pin = securePin3;
		} else if ((securePin2 != null) && (securePin2.getPinChar() != null)) {
			pin = securePin2;
		} else if ((securePin1 != null) && (securePin1.getPinChar() != null)) {
			pin = securePin1;
		}
		return pin;
	}
	
	
	public LifecycleActivity getLifecycleActivity() {
		// Returns null when the fragment is detached or its host is not a LifecycleActivity;
		// startMainAndFinish checks for that null.
		FragmentActivity activity = getActivity();
		return activity instanceof LifecycleActivity ? (LifecycleActivity)activity : null;
	}
	
	/**
	 * At most one dialog is shown at a time per fragment instance; errors are tracked, not thrown.
	 */
	private void showProgressDialog() {
		try {
			if (progressDialog == null) {
				progressDialog = ProgressDialog
						.show(getActivity(), getResources().getString(R.string.login),
								getResources().getString(R.string.wait));
			}
		} catch (Throwable e) {
            TrackingUtil.trackUnexpectedError("PinFragment.showProgressDialog", e.getMessage());
		}
	}

	/**
	 * Does nothing when no dialog is shown; errors from dismiss are tracked rather than thrown.
	 */
	private void hideProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Throwable e) {
            TrackingUtil.trackUnexpectedError("PinFragment.hideProgressDialog", e.getMessage());
		}
	}
}
