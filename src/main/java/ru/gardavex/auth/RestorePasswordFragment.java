/*
 * Drives a password-recovery screen. The user enters an email or phone, the form validates it, and
 * slidClient.forget is called; once the captcha block is visible, a captcha session id and the
 * typed code are sent with it. Errors that ask for a captcha reveal the captcha block, store the
 * returned captchaSid in the field and load its image with Picasso, and the refresh button asks
 * the captcha service for a new captcha. All Rx work goes into a CompositeSubscription that exists
 * only from onResume to onPause, so requests must start while the fragment is resumed. Success
 * saves the login, shows a confirmation dialog and hides the captcha again.
 */
package ru.gardavex.auth;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.RestorePasswordStore;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.dialog.ServerErrorDialogFragment;
import ru.gardavex.id.api.IDCCWUPCaptchaException;
import ru.gardavex.id.api.IDCaptchaException;
import ru.gardavex.id.api.IDConnectionException;
import ru.gardavex.id.api.IDErrorCaptchaException;
import ru.gardavex.id.api.IDNeedCaptchaException;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.util.SLIDError;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.IsEmailOrPhone;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.validation.validations.NotEmptyCode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RestorePasswordFragment extends Fragment {

    public static final String TAG = "RestorePasswordFragment";
    /**
     * Set by DIContext injection in onCreate. It is package-private so
     * RestorePasswordFragment_MembersInjector, in the same package, can assign it directly.
     */
    @Inject
    SlidClient slidClient;
    private TextInputLayout email;
    private TextInputLayout captchaTextView;
    private EditText captchaTextEdit;
    private ImageView captchaImgView;
    private ImageView captchaRefreshView;
    private Button done;
    private Form form;

    private View captchaProgressBar;
    private View progressView;
    private ViewGroup captchaContainer;


    /**
     * Session id of the captcha currently on screen, taken from captcha responses and captcha
     * errors. The send paths reset it to null while the captcha block is hidden, so an id left
     * over from an earlier attempt is not sent.
     */
    private String captchaSid;

    /**
     * Non-null only between onResume and onPause. refreshCaptcha and recoverPassword add to it, so
     * calling them outside that window hits a null field.
     */
    private CompositeSubscription subscriptions;

    public static RestorePasswordFragment newInstance() {
        RestorePasswordFragment fragment = new RestorePasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onCreateView builds the listeners that call
        // slidClient.
        DIContext.getInstance().view().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_restore_password, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getSupportActivity returns null when the host is not an AppCompatActivity, so onStart
        // requires such a host that has a support action bar.
        getSupportActivity().getSupportActionBar().show();
        getActivity().setTitle(R.string.restore_password_title);
        getSupportActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disposing any leftover set before creating a fresh one leaves at most one live
        // CompositeSubscription.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing drops the callbacks of a request still in flight, so the progress view is
        // hidden here because those handlers will never run.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        hideProgressBar();

    }

    private void initUI(View view) {
        initEmail(view);
        initDone(view);
        initCaptcha(view);
        progressView = view.findViewById(android.R.id.progress);
        // Both fields are registered with the form, and each send path calls form.validate before
        // making any request.
        form = new MaterialForm(getActivity());
        form.addField(Field.using(email)
                .add(NotEmpty.build(getActivity()))
                .add(IsEmailOrPhone.build(getActivity())));

        form.addField(Field.using(captchaTextView)
                .add(NotEmptyCode.build(getActivity())));
    }

    private void initCaptcha(View view) {

        captchaContainer = (ViewGroup) view.findViewById(R.id.captcha_container);
        captchaImgView = (ImageView) view.findViewById(R.id.captcha_img);
        captchaRefreshView = (ImageView) view.findViewById(R.id.captcha_refresh);
        // This uses the same id as progressView in initUI, so both fields refer to whichever view
        // findViewById finds first for that id.
        captchaProgressBar = view.findViewById(android.R.id.progress);

        captchaTextView = (TextInputLayout) view.findViewById(R.id.captcha_text);
        captchaTextEdit = (EditText) captchaTextView.findViewById(R.id.captcha_text_edit);
        captchaTextEdit.setHint(R.string.captcha_code);

        captchaRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.validateNetwork(getActivity())) {
                    // The refresh passes the current captchaSid field, so the server is asked to
                    // replace the captcha the user is looking at.
                    refreshCaptcha(captchaSid);
                }
            }
        });
    }

    /**
     * Requests a new captcha for the given session. The call runs on SlidClientImpl.EXECUTOR and
     * is observed on the main thread, which lets both handlers touch views. On success the new sid
     * replaces the field, and the old code and error are cleared before the new image loads.
     */
    private void refreshCaptcha(String activeCaptchaSid) {
        captchaProgressBar.setVisibility(View.VISIBLE);

        subscriptions.add(
                slidClient.captchaService().refreshCaptcha(activeCaptchaSid)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    captchaProgressBar.setVisibility(View.GONE);
                                    captchaSid = response.getCaptchaSid();
                                    captchaTextView.getEditText().setText("");
                                    captchaTextView.setError("");
                                    showCaptcha(response.getCaptchaImg());
                                }, e -> {
                                    captchaProgressBar.setVisibility(View.GONE);
                                    // A captcha-required error still carries an image and a sid,
                                    // so it is displayed instead of being reported. Connection
                                    // errors get the server dialog, and any other error gets a
                                    // dialog whose text SLIDError picks from the exception
                                    // message.
                                    if (e instanceof IDNeedCaptchaException) {
                                        showCaptcha((IDNeedCaptchaException) e);
                                    } else if (e instanceof IDConnectionException) {
                                        ServerErrorDialogFragment.newInstance().show(getFragmentManager(), ServerErrorDialogFragment.TAG);
                                    } else {
                                        ErrorDialogFragment.newInstance(R.string.refresh_failed_title, SLIDError.findErrorRes(e.getMessage())).show(getFragmentManager());
                                    }
                                })
        );
    }

    private void initEmail(View view) {
        email = (TextInputLayout) view.findViewById(R.id.restore_pass_email);
        TextWatcherHandler emailWatcherHandler = new TextWatcherHandler(email);
        email.getEditText().addTextChangedListener(emailWatcherHandler);

        email.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean networkValidate = NetworkUtil.validateNetwork(getActivity());
                // While the captcha block is hidden, the sid and code are sent as null; the field
                // itself is also cleared.
                captchaSid = captchaContainer.isShown() ? captchaSid : null;
                String captchaCode = captchaContainer.isShown() ? captchaTextView.getEditText().getText().toString() : null;
                // 4 is the IME "send" action
                if (id == 4 && networkValidate && form.validate()) {
                    String emailValue = email.getEditText().getText().toString();
                    recoverPassword(emailValue, captchaSid, captchaCode);
                    return true;
                }
                // Returning false when no request was started leaves the editor action unconsumed.
                return false;
            }
        });
    }

    private void initDone(View view) {
        done = (Button) view.findViewById(R.id.restore_pass_done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the keyboard send action in initEmail, except that no action id is
                // checked.
                boolean networkValidate = NetworkUtil.validateNetwork(getActivity());
                captchaSid = captchaContainer.isShown() ? captchaSid : null;
                String captchaCode = captchaContainer.isShown() ? captchaTextView.getEditText().getText().toString() : null;
                if (networkValidate && form.validate()) {
                    String emailValue = email.getEditText().getText().toString();
                    recoverPassword(emailValue, captchaSid, captchaCode);
                }
            }
        });
    }

    /**
     * The captchaSid parameter shadows the field, so inside the handlers it is the sid sent with
     * this request, while showCaptcha writes the field. Unlike refreshCaptcha, no schedulers are
     * set here, so the threading is whatever forget returns.
     */
    private void recoverPassword(String emailOrPhone, String captchaSid, String captchaText) {
        KeyboardUtil.hideSoftKeyboard(getActivity());
        showProgressBar();

        subscriptions.add(slidClient.forget(emailOrPhone, captchaSid, captchaText)
                .subscribe(
                        response -> {
                            hideProgressBar();
                            // The login is stored only on success. The captcha block is then
                            // hidden, so the next attempt sends a null sid and code.
                            RestorePasswordStore.saveLogin(getActivity(), emailOrPhone);
                            RestorePasswordSuccessDialogFragment.showDialog(getChildFragmentManager(), emailOrPhone);
                            captchaContainer.setVisibility(View.GONE);
                            captchaTextView.getEditText().setText("");
                            captchaTextView.setError("");
                        }, e -> {
                            hideProgressBar();
                            if (e instanceof IDNeedCaptchaException) {
                                // The text is cleared first, so the empty-text test below always
                                // holds and the branch depends only on visibility. An already
                                // visible captcha is refreshed with the sid just sent; a hidden
                                // one is revealed with an animation, filled from the error and
                                // explained by a dialog.
                                captchaTextView.getEditText().setText("");
                                captchaTextView.setError("");
                                if (captchaContainer.getVisibility() == View.VISIBLE && captchaTextView.getEditText().getText().toString().equals("")) {
                                    refreshCaptcha(captchaSid);
                                    captchaContainer.setVisibility(View.VISIBLE);
                                } else {
                                    captchaContainer.setVisibility(View.VISIBLE);
                                    captchaContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.captcha_bottom));
                                    showCaptcha((IDCaptchaException) e);
                                    ErrorDialogFragment.newInstance(R.string.restore_failed_title, SLIDError.findErrorRes(e.getMessage())).show(getFragmentManager());
                                }
                            } else if (e instanceof IDErrorCaptchaException) {
                                // A wrong code: the error carries a fresh captcha, which replaces
                                // the old one, and a fixed incorrect-code message is shown.
                                captchaTextView.getEditText().setText("");
                                captchaTextView.setError("");
                                showCaptcha((IDCaptchaException) e);
                                ErrorDialogFragment.newInstance(R.string.restore_failed_title, R.string.settings_incorrect_code).show(getFragmentManager());
                            } else if (e instanceof IDCCWUPCaptchaException) {
                                // Handled like a wrong code, but the dialog uses the
                                // login_failed_title title and a message chosen by SLIDError.
                                captchaTextView.getEditText().setText("");
                                captchaTextView.setError("");
                                showCaptcha((IDCaptchaException) e);
                                ErrorDialogFragment.newInstance(R.string.login_failed_title, SLIDError.findErrorRes(e.getMessage())).show(getFragmentManager());
                            } else if (e instanceof IDConnectionException) {
                                // Connection failures clear the typed code but keep the current
                                // captcha image and sid.
                                captchaTextView.getEditText().setText("");
                                captchaTextView.setError("");
                                ServerErrorDialogFragment.newInstance().show(getFragmentManager(), ServerErrorDialogFragment.TAG);
                            } else {
                                ErrorDialogFragment.newInstance(R.string.restore_failed_title, SLIDError.findErrorRes(e.getMessage())).show(getFragmentManager());
                            }
                        }));
    }

    private void showCaptcha(IDCaptchaException e) {
        String url = e.getCaptchaImg();
        // The error's sid is stored before the image loads, so the next send or refresh targets
        // this captcha.
        captchaSid = e.getCaptchaSid();
        showCaptcha(url);
    }

    private void showCaptcha(String url) {
        captchaProgressBar.setVisibility(View.VISIBLE);

        // The current drawable serves as the placeholder, so the old image stays until the new one
        // arrives. The spinner is hidden on both success and error.
        Picasso.with(getActivity())
                .load(url)
                .placeholder(captchaImgView.getDrawable())
                .into(captchaImgView, new Callback() {

                    @Override
                    public void onSuccess() {
                        captchaProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        captchaProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void hideProgressBar() {
        progressView.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null instead of throwing when the host is not an AppCompatActivity.
     */
    public AppCompatActivity getSupportActivity() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof AppCompatActivity) {
            return (AppCompatActivity) fragmentActivity;
        } else {
            return null;
        }
    }

    public LifecycleActivity getLifecycleActivity() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof LifecycleActivity) {
            return (LifecycleActivity) fragmentActivity;
        } else {
            return null;
        }
    }
}
