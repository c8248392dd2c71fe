/*
 * Shows the sign-up success screen and, when opened from a link carrying a confirmation key,
 * confirms the registration and logs the user in. newInstance copies the key from the link path
 * into the arguments, and onCreate injects dependencies and reads the key back. Each onResume
 * starts confirmReg on a fresh CompositeSubscription. confirmReg logs out locally, confirms the
 * key with slidClient and moves the stored sign-up credentials into UserStore, then chains into
 * slnetAuth, which on success restarts MainActivity and posts a LoginEvent. onPause unsubscribes
 * both requests and hides the shared progress dialog, so a paused screen drops late results and
 * redoes the confirmation when resumed.
 */
package ru.gardavex.auth;

import android.content.Intent;
import android.os.Bundle;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.BootReceiver;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.app.SignUpStore;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.event.LoginEvent;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.feedback.FeedbackAlarmReceiver;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.util.SLIDError;
import ru.gardavex.main.MainActivity;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.util.AppUtil;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.util.TrackingUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SignUpSuccessFragment extends Fragment implements HasBack {
  public static final String TAG = "SignUpSuccessFragment";

  @Inject UserStore userStore;
  @Inject SlidClient slidClient;

  /**
   * Confirmation key from the link; it stays null when the link has fewer than three path
   * segments, and then onResume sends nothing.
   */
  private String key;
  private Button done;
  /**
   * Holds both network requests; it is replaced on each resume and released on pause, so callbacks
   * do not run after the screen is paused.
   */
  private CompositeSubscription subscriptions;
  private ProgressDialog progressDialog;

  public static SignUpSuccessFragment newInstance(Intent intent) {
    SignUpSuccessFragment fragment = new SignUpSuccessFragment();
    Bundle args = new Bundle();
    if (intent != null
        && intent.getData() != null) {
      // The key is the third path segment: for a path /x/y/abc123 the segments are [x, y, abc123]
      // and "abc123" is stored.
      List<String> segments = intent.getData().getPathSegments();
      if (segments != null && segments.size() > 2) {
        args.putString("key", segments.get(2));
      }
    }
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to come before onResume, which uses slidClient and userStore.
    DIContext.getInstance().view().inject(this);
    key = getArguments().getString("key");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.auth_fragment_sign_up_success, container, false);
    initUI(view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();

    if (getSupportActivity().getSupportActionBar() != null) {
      getSupportActivity().getSupportActionBar().show();
      getActivity().setTitle(R.string.sign_up);
      getSupportActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (subscriptions != null) {
      subscriptions.unsubscribe();
      subscriptions = null;
    }
    subscriptions = new CompositeSubscription();

    // This runs on every resume, so the key is confirmed again after each pause; when
    // NetworkUtil.validateNetwork returns false nothing is sent and only the done button is
    // usable.
    if (key != null && NetworkUtil.validateNetwork(getActivity())) {
      confirmReg(key);
    }
  }

  @Override
  public boolean onBack() {
    // Returning true marks the back press as handled, here by popping every back-stack entry.
    clearBackStack();
    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (subscriptions != null) {
      subscriptions.unsubscribe();
      subscriptions = null;
    }
    hideProgressDialog();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void initUI(View view) {
    initDone(view);
  }

  private void initDone(View view) {
    done = (Button) view.findViewById(R.id.sign_up_done);
    done.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearBackStack();
      }
    });
  }

  private void confirmReg(String key) {
    showProgressDialog();
    // The local session is dropped before confirming, so the account being confirmed replaces
    // whatever user was signed in.
    AppUtil.logout(getContext());
    subscriptions.add(
        slidClient.confirmReg(key).subscribe(
            profileResponse -> {
              // The sign-up login and password must be read before SignUpStore.clear wipes them;
              // they become the credentials saved in UserStore.
              String username = SignUpStore.getLogin(getActivity());
              String password = SignUpStore.getPasswordSHA256(getActivity());
              SignUpStore.clear(getActivity());
              BootReceiver.enable(getActivity());
              FeedbackAlarmReceiver.schedule(getActivity());
              userStore.saveUsername(username);
              userStore.savePassword(password);
              // A missing response or profile passes a null token on to slnetAuth instead of
              // stopping here.
              slnetAuth(profileResponse != null && profileResponse.getProfile() != null
                  ? profileResponse.getProfile().getUserToken() : null);
            },
            e -> {
              hideProgressDialog();
              // SLIDError.findErrorRes maps the exception message to the string resource shown as
              // the dialog body.
              ErrorDialogFragment.newInstance(R.string.sign_up_failed_title,
                  SLIDError.findErrorRes(e.getMessage()))
                  .show(getFragmentManager(), ErrorDialogFragment.TAG);
            }
        ));
  }

  private void slnetAuth(String token) {
    AppData appData = AppUtil.createAppData(getActivity());
    subscriptions.add(DIContext.getInstance().sdk().getSlnetClient()
        .authSlid(new AuthData(token, appData))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(authResponse -> {
              hideProgressDialog();
              // Without a user id the dialog closes but the user stays on this screen, and no
              // error is shown.
              if (authResponse != null && authResponse.getUserId() != null) {
                userStore.saveUserId(authResponse.getUserId());
                TrackingUtil.setUserId(authResponse.getUserId());
                KeyboardUtil.hideSoftKeyboard(getActivity());
                // The current activity is finished and MainActivity started with
                // FLAG_ACTIVITY_CLEAR_TOP before LoginEvent is posted to RxBus subscribers.
                getActivity().finish();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                RxBus.getDefault().post(new LoginEvent());
              }
            },
            e -> {
              hideProgressDialog();
              // getLifecycleActivity yields null when the host is not a LifecycleActivity, and
              // that null is handed to the handler as is.
              SLExceptionHandler.handle(e, getLifecycleActivity());
            }
        ));
  }

  private void showProgressDialog() {
    // Reuses the dialog if one is still held; hideProgressDialog drops the reference, so the first
    // show after a hide builds a new dialog.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(getActivity(),
          getResources().getString(R.string.login),
          getResources().getString(R.string.wait));
    } else {
      progressDialog.show();
    }
  }

  private void hideProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  private void clearBackStack() {
    // The count is read once because popBackStack only queues a pop; with three entries, three
    // pops are queued and run later.
    int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
    for (int i = 0; i < backStackEntryCount; i++) {
      getFragmentManager().popBackStack();
    }
  }

  public AppCompatActivity getSupportActivity() {
    // The host must be an AppCompatActivity; any other host makes this cast throw
    // ClassCastException.
    return (AppCompatActivity) getActivity();
  }

  public LifecycleActivity getLifecycleActivity() {
    FragmentActivity activity = getActivity();
    if (activity instanceof LifecycleActivity) {
      return (LifecycleActivity) activity;
    } else {
      return null;
    }
  }
}
