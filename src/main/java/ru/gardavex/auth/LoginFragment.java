/*
 * Runs the login screen. It reads the username, the password and, once the server asks for one, a
 * captcha answer, and validates them. Sign-in then takes two steps: slidClient.login with the
 * password hashed by getSHA1Password, then an SLNET authSlid call with the returned user token,
 * after which the host activity is finished and MainActivity is started. Errors from the first
 * step choose what comes next: a confirmation screen, a captcha shown in place, or an error
 * dialog. Requests are kept in subscriptions under ID_LOGIN and ID_AUTH_SLID so that onPause can
 * cancel them. The screen also offers a demo login, links to restore password, sign-up and the
 * privacy policy, a remote-config outage banner and a diagnostics menu for log handling.
 */
package ru.gardavex.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.BootReceiver;
import ru.gardavex.app.LoginStore;
import ru.gardavex.app.Logs;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.event.LoginEvent;
import ru.gardavex.core.CommonFileProvider;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.dialog.ServerErrorDialogFragment;
import ru.gardavex.feedback.FeedbackAlarmReceiver;
import ru.gardavex.id.api.IDCCWUPCaptchaException;
import ru.gardavex.id.api.IDCaptchaException;
import ru.gardavex.id.api.IDCodeSentException;
import ru.gardavex.id.api.IDConnectionException;
import ru.gardavex.id.api.IDErrorCaptchaException;
import ru.gardavex.id.api.IDIncorrectCredentialsException;
import ru.gardavex.id.api.IDNeedCaptchaException;
import ru.gardavex.id.api.IDNeedConfirmException;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.captcha.CaptchaRefreshResponse;
import ru.gardavex.id.api.contact.Contact;
import ru.gardavex.id.api.util.SLIDError;
import ru.gardavex.log.SLog;
import ru.gardavex.main.MainActivity;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;
import ru.gardavex.ui.ServiceUnavailableView;
import ru.gardavex.util.AppUtil;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.util.TrackingUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.HasDigits;
import ru.gardavex.validation.validations.HasLetters;
import ru.gardavex.validation.validations.InLenRange;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.validation.validations.NotEmptyCode;
import ru.gardavex.validation.validations.UpDownLetters;

import rx.Completable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Mosby MVP fragment whose presenter is only used for the diagnostics log actions; login itself
 * talks to the injected slidClient and the SLNET client directly, and the presenter calls back
 * into shareLogs as the LoginView.
 */
public class LoginFragment extends MvpFragment<LoginView, LoginPresenter> implements LoginView {


    public static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Delay before the demo login completes, so the progress dialog is visible briefly instead of
     * flashing.
     */
    private static final int DEMO_DELAY_MS = 300;
    private static final String SECRET_LOGIN = "server";
    private static final String SECRET_PASS = "change";
    // Editor action id that triggers login from the password field
    private static final int IME_ACTION_LOGIN = 8;
    /**
     * Upper password length for both the login form (6 to 20) and the weak password check (8 to
     * 20).
     */
    private static final int MAX_LENGTH = 20;
    private static final int MIN_LENGTH = 6;
    /**
     * A password passes the weak check only from this length on, so a 6 or 7 character password
     * can log in but is still flagged as weak.
     */
    private static final int MIN_WEAK_PASSWORD_LENGTH = 8;
    /**
     * Query parameter name that carries the device language in the privacy policy link.
     */
    private static final String LOCALE = "locale";
    private static final String EMPTY_STRING = "";
    /**
     * Keys under which running requests are stored in subscriptions; onPause removes both keys,
     * which covers the login, the demo login and the SLNET auth call.
     */
    private static final int ID_LOGIN = 1;
    private static final int ID_AUTH_SLID = 2;

    /**
     * Holds the Rx subscriptions of this view; it is initialised in onCreateView and released in
     * onDestroyView, so requests must only be added while the view exists.
     */
    private final Subscriptions subscriptions = new Subscriptions();

    private TextInputLayout usernameView;
    private TextInputLayout passwordView;
    private String username;
    private Form form;

    @BindView(R.id.popup_menu) ImageButton popupMenu;

    private TextInputLayout captchaTextView;
    private ImageView captchaImgView;
    /**
     * Captcha id from the last captcha the server sent; it is sent with the typed answer and
     * replaced on every new captcha or refresh.
     */
    private String captchaSid;
    private View captchaProgressBar;
    private ViewGroup captchaContainer;

    private ProgressDialog progressDialog;

    private Unbinder unbinder;
    /**
     * Main thread scheduler, shared by the presenter, the captcha and SLNET callbacks and the demo
     * timer, so those callbacks can touch views.
     */
    private Scheduler uiScheduler = AndroidSchedulers.mainThread();
    /**
     * Set on each login attempt from weakPasswordForm and passed to MainActivity.start after a
     * successful SLNET auth.
     */
    private boolean weakPassword;
    /**
     * Second form that checks only password strength; its result never blocks the login.
     */
    private Form weakPasswordForm;

    @Inject UserStore userStore;
    @Inject SlidClient slidClient;

    @Inject FirebaseManager firebaseManager;

    public static Fragment newInstance() {
        return new LoginFragment();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen in onCreate, before onCreateView, because initServiceUnavailable
        // and the login handlers use firebaseManager, slidClient and userStore.
        DIContext.getInstance().view().inject(LoginFragment.this);
    }

    /**
     * Order matters: ButterKnife binds popupMenu before initMenu sets its visibility, and initUI
     * assigns the TextInputLayout fields before initValidation builds the forms from them.
     */
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        subscriptions.init();
        initMenu();
        initUI(view);
        initValidation();
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @NonNull @Override
    public LoginPresenter createPresenter() {
        // The presenter receives the same main thread scheduler that the fragment uses.
        return new LoginPresenter(uiScheduler);
    }

    @Override public void onStart() {
        super.onStart();
        // Hides the host action bar on the login screen; it is skipped when the host activity has
        // no support action bar.
        if (getSupportActivity().getSupportActionBar() != null) {
            getSupportActivity().getSupportActionBar().hide();
            getSupportActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActivity().getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Refills the username saved by the last login attempt, since onPause empties both fields;
        // with nothing saved the field is set to an empty string.
        if (LoginStore.getLogin(getActivity()) != null) {
            username = LoginStore.getLogin(getActivity());
        }
        if (LoginStore.getLogin(getActivity()) == null) {
            username = EMPTY_STRING;
        }
        usernameView.getEditText().setText(username);
        // Focus goes to the password when a username is already filled in, otherwise to the
        // username field.
        if (usernameView.getEditText().length() > 0) {
            passwordView.requestFocus();
        } else {
            usernameView.requestFocus();
        }
    }

    @OnLongClick(R.id.logo)
    boolean onLogoLongClick(View v) {
        // A long press on the logo toggles diagnostics: the stored flag flips, logging is set up
        // again with the new setting, and the popup menu is shown or hidden to match.
        boolean isDiagnosticsEnabled = SettingsManager.isDiagnosticsEnabled(v.getContext());
        SettingsManager.setDiagnosticsEnabled(v.getContext(), !isDiagnosticsEnabled);
        Logs.init(v.getContext());
        initMenu();
        return true;
    }

    @Override public void onPause() {
        super.onPause();
        // Cancels a pending login, demo login or SLNET auth when the screen leaves the foreground;
        // captcha refreshes stay until onDestroyView releases all subscriptions.
        subscriptions.remove(ID_LOGIN);
        subscriptions.remove(ID_AUTH_SLID);
        // Both fields are emptied so the typed password does not stay on screen; onResume puts the
        // saved username back.
        usernameView.getEditText().setText(null);
        passwordView.getEditText().setText(null);
        hideProgressDialog();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        // Releases every remaining subscription, including captcha refreshes that were added
        // without a key.
        subscriptions.release();
    }

    private void initUI(View root) {
        initEmail(root);
        initPassword(root);
        initLogin(root);
        initRestorePass(root);
        initSignUp(root);
        initDemo(root);
        initCaptcha(root);
        initPrivacyPolicy(root);
        initServiceUnavailable(root);
    }

    private void initServiceUnavailable(View root) {
        final ServiceUnavailableView serviceConfigurableView = root.findViewById(R.id.service_unavailable_span);
        // The banner is updated whenever remote config notifies the listener; unavailable_type 0
        // hides it, 1 shows unavailable_message, 2 shows a blocking message with title, message,
        // action and url, and any other value leaves the banner as it is.
        firebaseManager.getConfig().addListener(() -> {
            final int type = (int) firebaseManager.getConfig().getLong("unavailable_type");
            switch (type) {
                case 0:
                    serviceConfigurableView.hide();
                    break;
                case 1:
                    serviceConfigurableView.show(firebaseManager.getConfig().getString("unavailable_message"));
                    break;
                case 2:
                    serviceConfigurableView.showBlockMessage(
                            firebaseManager.getConfig().getString("unavailable_title"),
                            firebaseManager.getConfig().getString("unavailable_message"),
                            firebaseManager.getConfig().getString("unavailable_action"),
                            firebaseManager.getConfig().getString("unavailable_url")
                    );
                    break;
            }
        });
    }

    private void initMenu() {
        if (SettingsManager.isDiagnosticsEnabled(getContext())) {
            popupMenu.setVisibility(View.VISIBLE);
        } else {
            popupMenu.setVisibility(View.GONE);
        }
    }

    private void initPrivacyPolicy(View root) {
        // The link is built once when the view is created, so a device language of "ru" yields the
        // policy URL with locale=ru added; a later language change only applies after the view is
        // recreated.
        final String language = Locale.getDefault().getLanguage();
        final Uri uri = Uri.parse(getString(R.string.privacy_policy_url))
                .buildUpon()
                .appendQueryParameter(LOCALE, language)
                .build();
        root.findViewById(R.id.login_privacy_policy).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        });
    }

    private void initCaptcha(View root) {
        captchaContainer = (ViewGroup) root.findViewById(R.id.captcha_container);
        captchaImgView = (ImageView) root.findViewById(R.id.captcha_img);
        ImageView captchaRefreshButton = (ImageView) root.findViewById(R.id.captcha_refresh);
        captchaProgressBar = root.findViewById(android.R.id.progress);
        captchaTextView = (TextInputLayout) root.findViewById(R.id.captcha_text);
        EditText captchaEdit = (EditText) captchaTextView.findViewById(R.id.captcha_text_edit);
        captchaEdit.setHint(R.string.captcha_code);
        // Refresh is skipped when NetworkUtil reports no network and sends the current captchaSid
        // so the server can replace that captcha.
        captchaRefreshButton.setOnClickListener(v -> {
            if (!NetworkUtil.validateNetwork(getActivity()))
                return;
            refreshCaptcha(captchaSid);
        });
    }

    /**
     * Loads a new captcha for the given id; on success it stores the new sid, clears the typed
     * answer and its error, and loads the new image.
     */
    private void refreshCaptcha(String sid) {
        captchaProgressBar.setVisibility(View.VISIBLE);
        // The request runs on the SLID client's executor and results come back on the main thread;
        // it is added without a key, so only onDestroyView releases it.
        subscriptions.add(
                slidClient.captchaService().refreshCaptcha(sid)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(uiScheduler)
                        .subscribe(new Action1<CaptchaRefreshResponse>() {
                            @Override public void call(CaptchaRefreshResponse captchaResponse) {
                                captchaProgressBar.setVisibility(View.GONE);
                                captchaSid = captchaResponse.getCaptchaSid();
                                captchaTextView.getEditText().setText("");
                                captchaTextView.setError("");
                                showCaptcha(captchaResponse.getCaptchaImg());
                            }
                        }, new Action1<Throwable>() {
                            @Override public void call(Throwable throwable) {
                                captchaProgressBar.setVisibility(View.GONE);
                                // The server may answer a refresh with another captcha request;
                                // its image and sid are then shown like a normal captcha, while
                                // other errors show the server error dialog or a message looked up
                                // from the error text.
                                if (throwable instanceof IDNeedCaptchaException) {
                                    showCaptcha((IDNeedCaptchaException) throwable);
                                } else if (throwable instanceof IDConnectionException) {
                                    ServerErrorDialogFragment.newInstance()
                                            .show(getFragmentManager(), ServerErrorDialogFragment.TAG);
                                } else {
                                    ErrorDialogFragment.newInstance(R.string.refresh_failed_title,
                                            SLIDError.findErrorRes(throwable.getMessage()))
                                            .show(getFragmentManager());
                                }
                            }
                        })
        );
    }

    private void initEmail(View root) {
        usernameView = (TextInputLayout) root.findViewById(R.id.login_email);
        EditText email = (EditText) usernameView.findViewById(R.id.login_email_edit);
        email.setHint(R.string.auth_username);

        // Moves the cursor to the end of any text already in the username field.
        usernameView.getEditText().setSelection(usernameView.getEditText().getText().length());

        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(usernameView);
        usernameView.getEditText().addTextChangedListener(textWatcherHandler);
    }

    private void initPassword(View root) {
        passwordView = (TextInputLayout) root.findViewById(R.id.login_password);
        EditText password = (EditText) passwordView.findViewById(R.id.login_password_edit);
        password.setHint(R.string.auth_password);
        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(passwordView);
        passwordView.getEditText().addTextChangedListener(textWatcherHandler);
        // Pressing the keyboard action on the password field logs in the same way as the login
        // button, but without the server selection shortcut, and hides the keyboard when
        // validation or the network check fails.
        passwordView.getEditText().setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String login = usernameView.getEditText().getText().toString();
                String password = passwordView.getEditText().getText().toString();
                // captchaSid is dropped when the captcha container is not on screen, so a stale id
                // is not sent with a login that shows no captcha.
                captchaSid = captchaContainer.isShown() ? captchaSid : null;
                String captcha = captchaContainer.isShown() ? captchaTextView.getEditText().getText().toString() : null;

                // Returning true consumes the login action; any other action id falls through to
                // the default handling.
                if (actionId == IME_ACTION_LOGIN) {
                    // The weak flag is computed before validation, so it reflects the password of
                    // the latest attempt even when the attempt is blocked.
                    weakPassword = !weakPasswordForm.validate();
                    // The network check runs first and short-circuits, so form errors are only
                    // shown when a network is available.
                    if (NetworkUtil.validateNetwork(getActivity()) && form.validate()) {
                        DemoUtil.setDemoMode(getActivity(), false);
                        login(login, password, captchaSid, captcha);
                        // The username is stored right after the request starts, whatever its
                        // outcome, so onResume can refill it later.
                        LoginStore.saveLogin(getActivity(), login);
                    } else {
                        KeyboardUtil.hideSoftKeyboard(getActivity());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initLogin(View root) {
        Button btnSaveLogin = (Button) root.findViewById(R.id.login);
        btnSaveLogin.setOnClickListener(view -> {
                    String login = usernameView.getEditText().getText().toString();
                    String password = passwordView.getEditText().getText().toString();
                    captchaSid = captchaContainer.isShown() ? captchaSid : null;
                    String captcha = captchaContainer.isShown() ? captchaTextView.getEditText().getText().toString() : null;

                    if (SECRET_LOGIN.equals(login) && SECRET_PASS.equals(password)) {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.auth_root, SelectServerFragment.newInstance())
                                .addToBackStack(SelectServerFragment.TAG)
                                .commit();
                        return;
                    }
                    boolean networkOn = NetworkUtil.validateNetwork(getActivity());
                    // Unlike the keyboard path, the network check runs before the weak check and
                    // both always run; a failed validation leaves the keyboard open.
                    weakPassword = !weakPasswordForm.validate();

                    if (networkOn && form.validate()) {
                        DemoUtil.setDemoMode(getActivity(), false);
                        login(login, password, captchaSid, captcha);
                        LoginStore.saveLogin(getActivity(), login);
                    }
                }
        );
    }

    private void initRestorePass(View root) {
        root.findViewById(R.id.login_forgot_pass).setOnClickListener(view -> {
            // Opens password restore in place of this fragment with a fade, on the back stack so
            // back returns to login.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                            android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.auth_root, RestorePasswordFragment.newInstance())
                    .addToBackStack("RestorePasswordFragment")
                    .commit();
        });
    }

    private void initSignUp(View root) {
        root.findViewById(R.id.login_sign_up).setOnClickListener(view -> {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                            android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.auth_root, CardActivationFragment.newInstance())
                    .addToBackStack("CardActivationFragment")
                    .commit();
        });
    }

    private void initDemo(View root) {
        root.findViewById(R.id.login_demo).setOnClickListener(view -> demoLogin());
    }

    private void initValidation() {
        // The login form requires a username, a password of 6 to 20 characters and a captcha
        // answer checked by NotEmptyCode.
        form = new MaterialForm(getActivity());
        form.addField(Field.using(usernameView).add(NotEmpty.build(getActivity())));
        form.addField(Field.using(passwordView).add(NotEmpty.build(getActivity())).add(InLenRange.build(getActivity(), MIN_LENGTH, MAX_LENGTH)));
        form.addField(Field.using(captchaTextView).add(NotEmptyCode.build(getActivity())));

        weakPasswordForm = new MaterialForm(getActivity());
        // The password counts as weak unless it passes NotEmpty, a length of 8 to 20, HasDigits,
        // HasLetters and UpDownLetters; the field is added with Field.proxy instead of Field.using
        // as in the main form.
        weakPasswordForm.addField(Field.proxy(passwordView)
                .add(NotEmpty.build(getActivity()))
                .add(InLenRange.build(getActivity(), MIN_WEAK_PASSWORD_LENGTH, MAX_LENGTH))
                .add(HasDigits.build(getActivity()))
                .add(HasLetters.build(getActivity()))
                .add(UpDownLetters.build(getActivity()))
        );
    }

    private void demoLogin() {
        // Stored under ID_LOGIN, so onPause cancels a demo login that is still inside its 300 ms
        // delay; the progress dialog opens on subscribe and closes when the timer fires.
        subscriptions.add(ID_LOGIN, Completable
                .timer(DEMO_DELAY_MS, TimeUnit.MILLISECONDS, uiScheduler)
                .doOnSubscribe(subscription -> showProgressDialog())
                .subscribe(() -> {
                    hideProgressDialog();
                    DemoUtil.setDemoMode(getActivity(), true);

                    // Stores the demo credentials the way postLogin stores real ones: the username
                    // and the SHA-256 of the password, here "demo", together with the fixed demo
                    // user id.
                    String password = SHAUtil.toSHA256("demo");
                    userStore.saveUserId(DemoUtil.DEMO_USER_ID);
                    userStore.saveUsername("demo");
                    userStore.savePassword(password);

                    String message = getString(R.string.auth_password) + ": demo";
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    // The login activity is finished and MainActivity is started with CLEAR_TOP,
                    // and a LoginEvent is then posted on the Rx bus.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    RxBus.getDefault().post(new LoginEvent());
                })
        );
    }

    /**
     * First login step; the keyboard and progress dialog are handled here, the request is stored
     * under ID_LOGIN, and on success the flow continues in slnetAuth, which closes the dialog.
     */
    private void login(final String username, final String password, final String captchaSid, final String captchaCode) {
        KeyboardUtil.hideSoftKeyboard(getActivity());
        showProgressDialog();
        // The server receives the hashed form from getSHA1Password, while postLogin stores a
        // SHA-256 of the plain password.
        final String passwordSha1 = getSHA1Password(password);
        SLog.d(TAG, "[login] username: %s, captchaSid: %s, captchaCode: %s", username, captchaSid, captchaCode);
        subscriptions.add(ID_LOGIN, slidClient.login(username, passwordSha1, captchaSid, captchaCode)
                .subscribe(response -> {
                            // Username and password hash are saved before the SLNET step, so they
                            // remain stored even if that step fails.
                            postLogin(username, password);

                            // The token is null when the response or its profile is missing;
                            // slnetAuth is still called with it.
                            String slidToken = response != null && response.getProfile() != null
                                    ? response.getProfile().getUserToken()
                                    : null;
                            // LoginStore.hasEmail is reset and then set when any profile contact
                            // has type "email"; with no profile the previous value stays.
                            if (response != null && response.getProfile() != null) {
                                LoginStore.hasEmail = false;
                                for (Contact contact : response.getProfile().getContacts()) {
                                    if (contact.getType().equals("email")) {
                                        LoginStore.hasEmail = true;
                                    }
                                }
                            }
                            slnetAuth(slidToken);
                        },
                        throwable -> {
                            SLog.e(TAG, "[login] failed: %s", throwable);
                            hideProgressDialog();
                            // The branches are tested in order with instanceof, so when an
                            // exception matches several types only the first branch runs; both
                            // confirm cases save the credentials before opening the confirmation
                            // screen, and only a sent code passes its TTL.
                            if (throwable instanceof IDNeedConfirmException) {
                                postLogin(username, password);
                                IDNeedConfirmException need = (IDNeedConfirmException) throwable;
                                startConfirmScreen(need.getPhone(), need.getContactId(), null);
                            } else if (throwable instanceof IDCodeSentException) {
                                postLogin(username, password);
                                IDCodeSentException need = (IDCodeSentException) throwable;
                                startConfirmScreen(need.getPhone(), need.getContactId(), need.getTTL());
                            } else if (throwable instanceof IDNeedCaptchaException) {
                                // The captcha container slides in the first time the server asks
                                // for a captcha; after that the container is visible, so later
                                // logins send captchaSid and the typed answer.
                                captchaContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.captcha_in));
                                captchaContainer.setVisibility(View.VISIBLE);
                                showCaptcha((IDCaptchaException) throwable);
                            } else if (throwable instanceof IDErrorCaptchaException) {
                                // A wrong captcha answer loads the new captcha from the exception
                                // and shows an incorrect code dialog; dialogs here allow state
                                // loss because the callback may arrive after the fragment state
                                // was saved.
                                showCaptcha((IDCaptchaException) throwable);
                                ErrorDialogFragment.newInstance(R.string.login_failed_title, R.string.settings_incorrect_code)
                                        .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
                            } else if (throwable instanceof IDCCWUPCaptchaException) {
                                // The typed captcha answer and its error are cleared before the
                                // new captcha from the exception is loaded.
                                captchaTextView.getEditText().setText("");
                                captchaTextView.setError("");
                                showCaptcha((IDCaptchaException) throwable);
                                ErrorDialogFragment.newInstance(R.string.login_failed_title, SLIDError.findErrorRes(throwable.getMessage()))
                                        .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
                            } else if (throwable instanceof IDConnectionException) {
                                // On a connection error only the captcha field is cleared and a
                                // server error dialog is shown; the captcha image stays.
                                captchaTextView.getEditText().setText("");
                                captchaTextView.setError("");
                                ServerErrorDialogFragment.newInstance()
                                        .showAllowingStateLoss(getFragmentManager(), ServerErrorDialogFragment.TAG);
                            } else if (throwable instanceof IDIncorrectCredentialsException) {
                                ErrorDialogFragment.newInstance(R.string.login_failed_title,
                                        SLIDError.findErrorRes(throwable.getMessage()))
                                        .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
                            } else if (throwable instanceof SocketTimeoutException) {
                                // A socket timeout gets its own server not responding message; any
                                // other error falls through to a message looked up from the error
                                // text.
                                ErrorDialogFragment.newInstance(R.string.login_failed_title, R.string.server_not_responding)
                                        .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
                            } else {
                                ErrorDialogFragment.newInstance(R.string.login_failed_title,
                                        SLIDError.findErrorRes(throwable.getMessage()))
                                        .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
                            }
                        }
                )
        );
    }

    void startConfirmScreen(String login, Long contactId, Integer ttl) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Slide animations are skipped on Android 4.3 (API 18) only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // The confirm screen replaces login without a back stack entry, so back does not return to
        // this fragment.
        transaction.replace(R.id.auth_root, LoginConfirmFragment.newInstance(login, contactId, ttl))
                .commit();
    }

    @Override public void shareLogs(File logs) {
        try {
            // The log file is shared through a content URI with read permission granted to the
            // chosen app; any failure, including a file the provider cannot serve, is only logged.
            Uri uri = CommonFileProvider.getUriForFile(getContext(), logs);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.send_logs)));
        } catch (Throwable throwable) {
            SLog.e(TAG, "[shareLogs] failed: %s", throwable);
        }
    }

    /**
     * Takes the new captcha sid from the exception before loading its image, so the next login
     * sends the id of the image on screen.
     */
    private void showCaptcha(IDCaptchaException captchaException) {
        String captchaImg = captchaException.getCaptchaImg();
        captchaSid = captchaException.getCaptchaSid();
        showCaptcha(captchaImg);
    }

    private void showCaptcha(String captchaImg) {
        captchaProgressBar.setVisibility(View.VISIBLE);
        // The current image stays as placeholder while the new one loads; only a successful load
        // clears the typed answer and its error, and the spinner hides in both outcomes.
        Picasso.with(getActivity())
                .load(captchaImg)
                .placeholder(captchaImgView.getDrawable())
                .into(captchaImgView, new Callback() {
                    @Override public void onSuccess() {
                        captchaTextView.getEditText().setText("");
                        captchaTextView.setError("");
                        captchaProgressBar.setVisibility(View.GONE);
                    }

                    @Override public void onError() {
                        captchaProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Runs after a successful SLID login or when confirmation is needed: enables BootReceiver,
     * schedules the feedback alarm and saves the username with the SHA-256 of the plain password.
     */
    private void postLogin(String username, String password) {
        BootReceiver.enable(getActivity());
        FeedbackAlarmReceiver.schedule(getActivity());
        userStore.saveUsername(username);
        String sha256passwordHash = SHAUtil.toSHA256(password);
        userStore.savePassword(sha256passwordHash);
    }

    private void slnetAuth(String token) {
        final AppData appData = AppUtil.createAppData(getActivity());
        subscriptions.add(ID_AUTH_SLID, DIContext.getInstance().sdk().getSlnetClient().authSlid(new AuthData(token, appData))
                .observeOn(uiScheduler)
                .subscribe(new Action1<SLIDResponse>() {
                    @Override public void call(SLIDResponse authResponse) {
                        hideProgressDialog();
                        // A response without a user id just closes the dialog and leaves the user
                        // on the login screen with no message.
                        if (authResponse == null || authResponse.getUserId() == null) {
                            return;
                        }
                        userStore.saveUserId(authResponse.getUserId());
                        TrackingUtil.setUserId(authResponse.getUserId());
                        KeyboardUtil.hideSoftKeyboard(getActivity());
                        getActivity().finish();
                        // Opens the main screen with the weak flag of this attempt, after storing
                        // the user id and passing it to TrackingUtil.
                        MainActivity.start(getContext(), weakPassword);
                        RxBus.getDefault().post(new LoginEvent());
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        hideProgressDialog();
                        SLExceptionHandler.handle(throwable, getActivity());
                    }
                }));
    }

    private void showProgressDialog() {
        try {
            // The dialog is created on first use and reused when shown again before being hidden;
            // failures are reported to tracking instead of crashing.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.login),
                        getResources().getString(R.string.wait), false, true);
            } else {
                progressDialog.show();
            }
        } catch (Throwable throwable) {
            TrackingUtil.trackUnexpectedError("LoginFragment.showProgressDialog", throwable.getMessage());
        }
    }

    private void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the reference makes the next showProgressDialog create a fresh dialog
                // for the current activity.
                progressDialog = null;
            }
        } catch (Throwable throwable) {
            TrackingUtil.trackUnexpectedError("LoginFragment.hideProgressDialog", throwable.getMessage());
        }
    }

    // The password "1" is sent as is, any other is hashed with SHA-1
    private String getSHA1Password(String password) {
        return "1".equals(password) ? password : SHAUtil.toSHA1(password);
    }

    /**
     * Fails with a ClassCastException if the host activity is not an AppCompatActivity.
     */
    public AppCompatActivity getSupportActivity() {
        return ((AppCompatActivity) getActivity());
    }

    @OnClick(R.id.popup_menu) public void popUpMenuClick(View v) {
        showMenu(v);
    }

    private void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.inflate(R.menu.menu_login);
        // Clear logs and send logs are passed to the presenter; send logs ends in shareLogs when
        // the presenter calls back; any other item is consumed with no action.
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_clear_logs:
                    getPresenter().clearLogs();
                    break;
                case R.id.action_send_logs:
                    getPresenter().prepareLogs();
                    break;
            }
            return true;
        });
        popup.show();
    }
}
