/*
 * Shows the user's phone contacts and a switch that turns login confirmation by phone on or off.
 * onResume first renders the cached profile and then calls init, which fetches the profile from
 * the server and stores it. Each profile result goes through initContacts and then initState,
 * which rebuild the phones list, the switch, the adapter and the context button. Turning the
 * switch on sends an update with a confirmed phone's id. Turning it off asks the server for a
 * disable code, shows a code dialog, and sends that code in an update from onConfirm. Network
 * calls run on SlidClientImpl.EXECUTOR and report on the main thread, each held in subscriptions
 * under one of the ID_ keys.
 */
package ru.gardavex.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.core.rx.RxBroadcast;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.contact.Contact;
import ru.gardavex.id.api.user.Profile;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.log.SLog;
import ru.gardavex.logger.Log;
import ru.gardavex.util.SmsUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecureLoginActivity extends SLActivity implements View.OnClickListener, ConfirmCodeDialogFragment.Listener,
        ConfirmPhoneDialogFragment.Listener, SecureAdapter.Listener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "SecureLoginActivity";

    /**
     * An SMS is treated as a code message only if it contains one of these phrases; observeSms
     * then reads the code after the single ':'.
     */
    private static final String CONFIRMATION_CODE = "Confirmation code";
    private static final String VERIFICATION_CODE = "Verification code";

    @Inject
    AppStore appStore;

    @Inject
    SlidClient slidClient;
    @Inject
    SlidStore slidStore;
    /**
     * Keys for subscriptions entries. onPause removes every key except ID_SMS, which stays until
     * onDestroy releases everything.
     */
    private static final int ID_SMS = 1;
    private static final int ID_PROFILE_LOCAL = 2;
    private static final int ID_PROFILE_REMOTE = 3;
    private static final int ID_VERIFY = 4;
    private static final int ID_CONFIRM = 5;
    private static final int ID_DISABLE = 6;
    private static final int ID_UPDATE = 7;

    private static final int MIN_UPDATE_TIME = 3;

    private static final int MIN_IN_MS = 60 * 1000;

    /**
     * Phone-type contacts of the current profile, rebuilt by selectPhonesContacts.
     * hasConfirmedPhone, findNotConfirmedPhone, setAuthContact and initState all read this list.
     */
    private List<Contact> phones = new ArrayList<>();

    private final Subscriptions subscriptions = new Subscriptions();

    private SecureAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    private SwitchCompat switchWidget;
    private TextView contextButton;
    /**
     * Action of the bottom button, chosen by initState from the number of phones and their
     * confirmation; it is ADD until the first profile arrives.
     */
    private ContextButtonAction contextAction;

    /**
     * Last profile received from the cache, the server or an update. Failure paths call initState
     * with it to put the switch back to the stored state.
     */
    private Profile curProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any use of appStore, slidClient or slidStore.
        DIContext.getInstance()
                .view()
                .inject(this);

        setContentView(R.layout.activity_secure_login);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                R.color.holo_blue_light,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        // The whole row is the click target; onClick sets the switch itself instead of letting the
        // touch toggle it.
        View itemGroup = findViewById(android.R.id.toggle);
        switchWidget = (SwitchCompat) findViewById(android.R.id.checkbox);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        contextButton = (TextView) findViewById(R.id.context_btn);
        contextAction = ContextButtonAction.ADD;

        itemGroup.setOnClickListener(this);

        adapter = new SecureAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Initialised before observeSms adds the first subscription.
        subscriptions.init();
        observeSms();
    }

    // Passes a code from an incoming SMS to whichever confirmation dialog is open
    private void observeSms() {
        subscriptions.add(ID_SMS, RxBroadcast.observe(this, SmsUtil.ACTION_RECEIVED_FILTER)
                .observeOn(AndroidSchedulers.mainThread())
                .map(SmsUtil::getSms)
                .filter(sms -> sms != null && !sms.isEmpty())
                .filter(sms -> sms.contains(CONFIRMATION_CODE) || sms.contains(VERIFICATION_CODE))
                .subscribe(sms -> {
                    SLog.d(TAG, "[observeSms] sms: %s", sms);
                    // For "Confirmation code: 1234" the split gives two parts and the trimmed
                    // second part, "1234", is passed on; a message with no colon or with several
                    // colons is ignored.
                    String[] params = sms.split(":");
                    if (params.length == 2) {
                        String confirmationCode = params[1].trim();
                        // The disable-code dialog is checked first and the phone-confirmation
                        // dialog second. If neither is showing, the code is dropped.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ConfirmCodeDialogFragment.TAG);
                        if (fragment instanceof ConfirmCodeDialogFragment) {
                            ConfirmCodeDialogFragment fr = (ConfirmCodeDialogFragment) fragment;
                            fr.passCode(confirmationCode);
                        } else {
                            fragment = getSupportFragmentManager().findFragmentByTag("ConfirmPhoneDialogFragment");
                            if (fragment instanceof ConfirmPhoneDialogFragment) {
                                ConfirmPhoneDialogFragment fr = (ConfirmPhoneDialogFragment) fragment;
                                fr.passCode(confirmationCode);
                            }
                        }
                    }
                }, e -> SLog.e(TAG, "[observeSms] failed: %s", e)));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pull-to-refresh and the menu refresh action both reload through init.
     */
    @Override
    public void onRefresh() {
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_refresh:
                init();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cached profile gives a first render while init requests the server copy. Either
        // result goes through the same initContacts and initState steps and replaces curProfile.
        subscriptions.add(ID_PROFILE_LOCAL, slidStore.get("profile", Profile.class)
                .filter(profile -> profile != null)
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    Log.w("Cache Hit: " + String.valueOf(profile));
                    // A profile without a contacts list is skipped, so phones and the switch keep
                    // their previous state.
                    if (profile != null && profile.getContacts() != null) {
                        this.curProfile = profile;
                        initContacts(curProfile);
                        initState(curProfile);
                    }
                }, e -> SLog.e(TAG, "[onResume] cache read failed: %s", e)));
        init();
    }

    @Override
    public void onContactClick(Long id) {
        sendAuthContactId(id);
    }

    @Override
    protected void onPause() {
        super.onPause();

        subscriptions.remove(ID_PROFILE_LOCAL);
        subscriptions.remove(ID_PROFILE_REMOTE);
        subscriptions.remove(ID_VERIFY);
        subscriptions.remove(ID_CONFIRM);
        subscriptions.remove(ID_DISABLE);
        subscriptions.remove(ID_UPDATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        subscriptions.release();
    }

    /**
     * Shows the spinner and loads the profile for the stored user id. With no stored id, it turns
     * the spinner off and sends no request.
     */
    private void init() {
        refreshLayout.setRefreshing(true);
        Long userId = slidStore.getProfileId();
        if (userId == null) {
            refreshLayout.setRefreshing(false);
            return;
        }

        // Each response goes through saveProfile, so the subscriber receives the profile emitted
        // by slidStore.put after it is stored, not the raw response.
        subscriptions.add(ID_PROFILE_REMOTE, slidClient.userService().profile(userId)
                .filter(response -> response != null && response.getProfile() != null)
                .flatMap(this::saveProfile)
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    refreshLayout.setRefreshing(false);
                    if (profile != null && profile.getContacts() != null) {
                        this.curProfile = profile;
                        initContacts(curProfile);
                        initState(curProfile);
                    }
                }, e -> {
                    refreshLayout.setRefreshing(false);
                    SLIDExceptionHandler.handle(this, e);
                }));
    }

    /**
     * A null profile or a null contacts list leaves phones unchanged.
     */
    private void initContacts(Profile profile) {
        if (profile == null) {
            return;
        }

        List<Contact> contacts = profile.getContacts();
        selectPhonesContacts(contacts);
    }

    /**
     * Pushes curProfile and phones into the views; it must run after initContacts, because it
     * reads phones rather than the profile's contacts.
     */
    private void initState(Profile profile) {
        if (profile == null) {
            return;
        }

        Long authId = profile.getAuthContactId();
        // The switch shows "on" whenever the profile has an auth contact id, but can be used only
        // while some phone is confirmed.
        boolean isChecked = authId != null;
        switchWidget.setChecked(isChecked);
        switchWidget.setEnabled(hasConfirmedPhone());

        adapter.setContacts(phones);
        adapter.setAuthContactId(authId);
        adapter.notifyDataSetChanged();

        // With 0 phones the button offers ADD. With 1 phone it offers CONTACTS if that phone is
        // confirmed, otherwise CONFIRM. With 2 or more it offers CONTACTS even if none is
        // confirmed.
        if (phones.size() == 0) {
            contextButton.setText(R.string.action_add_phone);
            contextAction = ContextButtonAction.ADD;
        } else if (phones.size() == 1) {
            if (hasConfirmedPhone()) {
                contextButton.setText(R.string.profile_contacts);
                contextAction = ContextButtonAction.CONTACTS;
            } else {
                contextButton.setText(R.string.action_confirm_phone);
                contextAction = ContextButtonAction.CONFIRM;
            }
        } else if (phones.size() > 1) {
            contextButton.setText(R.string.profile_contacts);
            contextAction = ContextButtonAction.CONTACTS;
        }
    }

    /**
     * True as soon as one non-null phone is confirmed; false for an empty list.
     */
    private boolean hasConfirmedPhone() {
        for (Contact contact : phones) {
            if (contact != null && contact.isConfirmed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the action most recently chosen by initState.
     */
    public void onContextButtonClick(View view) {
        switch (contextAction) {
            case ADD:
                ContactsAddPhoneActivity.start(this);
                break;
            case CONFIRM:
                // Acts on the first unconfirmed phone; nothing happens if there is none or it has
                // no id.
                Contact contact = findNotConfirmedPhone();
                if (contact != null && contact.getId() != null) {
                    confirmPhone(contact);
                }
                break;
            case CONTACTS:
                ContactsActivity.start(this);
                break;
        }
    }

    /**
     * Asks the server to send a code to the contact, then opens the confirmation dialog for that
     * contactId. A "Too many requests" error still opens the dialog, so a code already received
     * can be entered. Any other error is reported and initState redraws from curProfile.
     */
    private void confirmPhone(Contact contact) {
        refreshLayout.setRefreshing(true);
        Long userId = slidStore.getProfileId();
        Long contactId = contact.getId();
        subscriptions.add(ID_VERIFY, slidClient.contactService()
                .verifyContact(userId, contactId)
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(confirmResponse -> {
                    refreshLayout.setRefreshing(false);
                    ConfirmPhoneDialogFragment.newInstance(contactId)
                            .show(getSupportFragmentManager(), "ConfirmPhoneDialogFragment");
                }, e -> {
                    refreshLayout.setRefreshing(false);
                    if (e.getMessage() != null && e.getMessage().contains("Too many requests")) {
                        ConfirmPhoneDialogFragment.newInstance(contactId)
                                .show(getSupportFragmentManager(), "ConfirmPhoneDialogFragment");
                    } else {
                        SLIDExceptionHandler.handle(this, e);
                        initState(curProfile);
                    }
                }));
    }

    @Override
    public void onConfirmPhone(Long contactId, String code) {
        refreshLayout.setRefreshing(true);
        subscriptions.add(ID_CONFIRM, slidClient.contactService()
                .confirmContact(contactId, code)
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactConfirmResponse -> {
                    refreshLayout.setRefreshing(false);
                    init();
                }, e -> {
                    refreshLayout.setRefreshing(false);
                    SLIDExceptionHandler.handle(this, e);
                }));
    }

    /**
     * First non-null unconfirmed phone in list order, or null.
     */
    private Contact findNotConfirmedPhone() {
        for (Contact contact : phones) {
            if (contact != null && !contact.isConfirmed()) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Keeps only non-null contacts whose type is exactly "phone", in their original order. A null
     * list leaves the previous phones in place instead of clearing them.
     */
    private void selectPhonesContacts(List<Contact> contacts) {
        if (contacts == null) {
            return;
        }
        phones.clear();
        for (Contact contact : contacts) {
            if (contact != null && "phone".equals(contact.getType())) {
                phones.add(contact);
                Long id = contact.getId();
                String value = contact.getValue();
            }
        }
    }

    /**
     * Without a confirmed phone the switch is forced off and no request is made. Otherwise the
     * switch flips at once, before the server answers; failure paths and onCancel restore it.
     */
    @Override
    public void onClick(View view) {
        if (!hasConfirmedPhone()) {
            switchWidget.setChecked(false);
            return;
        }
        if (switchWidget.isChecked()) {
            switchWidget.setChecked(false);
            onSecurityOff();
        } else {
            switchWidget.setChecked(true);
            onSecurityOn();
        }
    }

    /**
     * Enabling means setting a confirmed phone as the auth contact.
     */
    private void onSecurityOn() {
        setAuthContact();
    }

    void onSecurityOff() {
        Long userId = slidStore.getProfileId();

        sendAuthDisableCode(userId);
    }

    /**
     * On success it records SystemClock.elapsedRealtime() in appStore as the time of the last code
     * request. It then shows the code dialog under ConfirmCodeDialogFragment.TAG, the tag
     * observeSms looks up. On "Too many requests" an alert is shown and its OK button switches
     * back on, because nothing was disabled.
     */
    private void sendAuthDisableCode(Long userId) {
        appStore.getVerificationCodeLastRequest();

        refreshLayout.setRefreshing(true);
        subscriptions.add(ID_DISABLE, slidClient.userService()
                .sendAuthDisableCode(userId)
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disableCodeResponse -> {
                    refreshLayout.setRefreshing(false);
                    appStore.setLastVerificationCodeRequest(SystemClock.elapsedRealtime());
                    ConfirmCodeDialogFragment.newInstance()
                            .show(getSupportFragmentManager(), ConfirmCodeDialogFragment.TAG);
                }, e -> {
                    refreshLayout.setRefreshing(false);
                    if (e.getMessage() != null && e.getMessage().contains("Too many requests")) {
                        String cause = getResources().getString(R.string.too_many_requests);
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.arb_on_attention)
                                .setMessage(cause)
                                .setPositiveButton(R.string.ok, (dialogInterface, i) -> switchWidget.setChecked(true))
                                .show();
                    } else {
                        SLIDExceptionHandler.handle(this, e);
                        initState(curProfile);
                    }
                }));
    }

    /**
     * Called with the disable code. auth_contact_id is sent as an empty string to clear the auth
     * contact, together with the code.
     */
    @Override
    public void onConfirm(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", slidStore.getProfileId());
        params.put("auth_contact_id", "");
        params.put("authDisableCode", code);
        sendAuthContactId(params);
    }

    /**
     * The code dialog was dismissed, so protection stays on.
     */
    @Override
    public void onCancel() {
        switchWidget.setChecked(true);
    }

    /**
     * Uses the first confirmed phone that has an id; if there is none, no request is sent.
     */
    private void setAuthContact() {
        for (Contact contact : phones) {
            if (contact != null && contact.getId() != null) {
                if (contact.isConfirmed()) {
                    sendAuthContactId(contact.getId());
                    break;
                }
            }
        }
    }

    /**
     * Sets the given contact as auth contact with an empty authDisableCode; used both for contact
     * clicks and for switching on.
     */
    private void sendAuthContactId(Long contactId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", slidStore.getProfileId());
        params.put("auth_contact_id", contactId);
        params.put("authDisableCode", "");
        sendAuthContactId(params);
    }

    /**
     * Shared update call for enabling, disabling and changing the auth contact. On success
     * curProfile is replaced and initState redraws, but initContacts is not called, so phones
     * keeps the earlier list. On error initState with the old profile restores the switch.
     */
    private void sendAuthContactId(Map<String, Object> params) {
        refreshLayout.setRefreshing(true);
        subscriptions.add(ID_UPDATE, slidClient.userService()
                .update(params)
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profileResponse -> {
                    refreshLayout.setRefreshing(false);
                    if (profileResponse != null && profileResponse.getProfile() != null) {
                        this.curProfile = profileResponse.getProfile();
                        initState(curProfile);
                    }
                }, e -> {
                    refreshLayout.setRefreshing(false);
                    SLIDExceptionHandler.handle(this, e);
                    initState(curProfile);
                }));
    }

    /**
     * Stores the profile under the same "profile" key that onResume reads from the cache.
     */
    private Observable<Profile> saveProfile(ProfileResponse response) {
        return slidStore.put("profile", response.getProfile());
    }

    /**
     * What the context button does; set in initState and run in onContextButtonClick.
     */
    private enum ContextButtonAction {
        ADD, CONFIRM, CONTACTS
    }
}
