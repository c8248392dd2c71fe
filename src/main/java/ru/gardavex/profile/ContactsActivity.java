/*
 * Lists the user's email and phone contacts and lets the user add, verify and delete them.
 * onResume first draws the profile cached in slidStore under "profile", then refresh fetches,
 * stores and redraws it, and both paths record authContactId. Deleting the auth contact, or any
 * contact the server answers with IDNeedConfirmException, runs sendDeleteCode, then a code dialog,
 * then onConfirm. Codes found in incoming SMS are handed to the open confirm dialog. Requests are
 * subscriptions keyed by int ids in one Subscriptions object: onPause drops keys 2 to 8, and only
 * onDestroy drops the SMS key 1.
 */
package ru.gardavex.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.core.rx.RxBroadcast;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.IDNeedConfirmException;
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

/**
 * The refresh gesture, the adapter's row menu and the two confirm dialogs all call back into this
 * activity through these interfaces.
 */
public class ContactsActivity extends SLActivity
        implements SwipeRefreshLayout.OnRefreshListener, ContactsAdapter.Listener,
        ConfirmPhoneDialogFragment.Listener,
        ConfirmCodeDialogFragment.Listener {

    private static final String TAG = "ContactsActivity";
    private static final int SHORT_DURATION = 50;
    private static final int DEFAULT_DURATION = 200;
    /**
     * COMPLEX_UNIT_DIP is 1, so these are 72 and 136 dp; onCreate converts them to pixels for the
     * menu button offsets.
     */
    private static final int PHONE_Y_DP = TypedValue.COMPLEX_UNIT_DIP * 72;
    private static final int EMAIL_Y_DP = TypedValue.COMPLEX_UNIT_DIP * 136;
    /**
     * Only SMS text that contains one of these two phrases is treated as carrying a code.
     */
    private static final String VERIFICATION_CODE = "Verification code";
    private static final String CONFIRMATION_CODE = "Confirmation code";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.floating_action_add)
    ImageButton floatingActionBtn;
    @BindView(R.id.floating_action_add_phone)
    ImageButton floatingPhoneBtn;
    @BindView(R.id.floating_action_add_email)
    ImageButton floatingEmailBtn;
    @BindView(R.id.floating_bg)
    View floatingBg;
    /**
     * One interpolator is shared by every expand and collapse animation.
     */
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * These run from the collapse end action, so the add screen opens only once the menu has faded
     * out.
     */
    private Runnable addPhoneRunnable = () -> ContactsAddPhoneActivity.start(this);
    private Runnable addEmailRunnable = () -> ContactsAddEmailActivity.start(this);
    /**
     * Pixel offsets: expanding moves the phone and email buttons up by these amounts. For example,
     * at density 2.0 phoneY is 144 and emailY is 272.
     */
    private int phoneY;
    private int emailY;
    @Inject
    SlidClient slidClient;
    @Inject
    SlidStore slidStore;
    private ContactsAdapter adapter;
    private final Subscriptions subscriptions = new Subscriptions();
    /**
     * Auth contact id from the last profile read, whether cached or remote. Deleting this contact
     * needs a code.
     */
    private Long authContactId;
    /**
     * Contact whose delete code was last requested. onConfirm confirms deletion of this id.
     */
    @State
    Long deleteContactId;
    /**
     * The pending row action, saved and restored under "action"; doOnPermissionDenied runs it and
     * sets it back to null.
     */
    Action action;

    /**
     * Launches with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills slidClient and slidStore, which observeSms and onResume use, so it must
        // come before them.
        DIContext.getInstance().view().inject(this);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        // State is restored after binding and before anything reads action.
        if (savedInstanceState != null) {
            StateSaver.restoreInstanceState(this, savedInstanceState);
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_light, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactsAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // Sets the collapsed pose (background transparent, phone button at 180°, email button at
        // 0°). These are the same values collapseFloatingMenu animates back to.
        ViewCompat.setAlpha(floatingBg, 0);
        ViewCompat.setRotation(floatingPhoneBtn, 180);
        ViewCompat.setRotation(floatingEmailBtn, 0);
        // Worked example: PHONE_Y_DP 72 on a 3.0-density screen gives phoneY 216 pixels.
        phoneY = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, PHONE_Y_DP, getResources().getDisplayMetrics());
        emailY = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, EMAIL_Y_DP, getResources().getDisplayMetrics());
        // Below API 16 the whole floating menu is hidden.
        if (Build.VERSION.SDK_INT < 16) {
            floatingActionBtn.setVisibility(View.GONE);
            floatingPhoneBtn.setVisibility(View.GONE);
            floatingEmailBtn.setVisibility(View.GONE);
        }

        // The Subscriptions object must be initialised before observeSms adds the first
        // subscription.
        subscriptions.init();

        observeSms();
    }

    /**
     * Only forwards to the superclass; this activity does no handling of its own here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This writes action through ContactsActivity$$StateSaver.
        StateSaver.saveInstanceState(this, outState);
    }

    /**
     * onPause does not remove key 1, so the SMS watch stays live while the activity is paused.
     */
    private static final int ID_SMS = 1;

    /**
     * Watches received-SMS broadcasts on the main thread and drops empty texts and texts without a
     * code phrase. It then pulls out the code and passes it to the open confirm dialog.
     */
    private void observeSms() {
        subscriptions.add(ID_SMS,
                RxBroadcast.observe(this, SmsUtil.ACTION_RECEIVED_FILTER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(SmsUtil::getSms)
                        .filter(s -> s != null && !s.isEmpty())
                        .filter(s -> s.contains(CONFIRMATION_CODE) || s.contains(VERIFICATION_CODE))
                        .subscribe(s -> {
                                    SLog.d(TAG, "[observeSms] sms: %s", s);
                                    // For example, "Confirmation code: 1234" splits into two parts
                                    // and gives the code "1234". Text with no colon or more than
                                    // one colon is ignored.
                                    String[] pair = s.split(":");
                                    if (pair.length == 2) {
                                        String code = pair[1].trim();
                                        // The delete-code dialog is checked first, and the return
                                        // makes sure only one dialog receives the code.
                                        Fragment fragment = getSupportFragmentManager()
                                                .findFragmentByTag(ConfirmCodeDialogFragment.TAG);
                                        if (fragment instanceof ConfirmCodeDialogFragment) {
                                            ((ConfirmCodeDialogFragment) fragment).passCode(code);
                                            return;
                                        }
                                        fragment = getSupportFragmentManager()
                                                .findFragmentByTag("ConfirmPhoneDialogFragment");
                                        if (fragment instanceof ConfirmPhoneDialogFragment) {
                                            ((ConfirmPhoneDialogFragment) fragment).passCode(code);
                                        }
                                    }
                                },
                                e -> SLog.e(TAG, "[observeSms] failed: %s", e)));
    }

    /**
     * Tapping the dimmed background closes the menu.
     */
    @OnClick(R.id.floating_bg)
    public void onBgClick(View view) {
        collapseFloatingMenu();
    }

    /**
     * The add button toggles the menu, and isFloatingMenuExpanded reads the state from the
     * button's rotation.
     */
    @OnClick(R.id.floating_action_add)
    public void onAddClick(View view) {
        if (isFloatingMenuExpanded()) {
            collapseFloatingMenu();
        } else {
            expandFloatingMenu();
        }
    }

    /**
     * The short 50 ms collapse lets the add-phone screen open quickly once the fade ends.
     */
    @OnClick(R.id.floating_action_add_phone)
    public void onAddPhoneClick(View view) {
        collapseFloatingMenu(SHORT_DURATION, addPhoneRunnable);
    }

    @OnClick(R.id.floating_action_add_email)
    public void onAddEmailClick(View view) {
        collapseFloatingMenu(SHORT_DURATION, addEmailRunnable);
    }

    /**
     * Key 2 (ID_PROFILE_LOCAL) shows the cached profile at once, and refresh then replaces it with
     * the server copy. If the cache has no profile or no contact list, the filter stops it and
     * nothing is drawn from the cache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        subscriptions.add(2,
                slidStore.get("profile", Profile.class)
                        .filter(profile -> profile != null && profile.getContacts() != null)
                        .doOnNext(profile -> authContactId = profile.getAuthContactId())
                        .map(Profile::getContacts)
                        .map(this::getSupportedContacts)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(contacts -> {
                            Log.w("Cache Hit: " + contacts);
                            updateViews(contacts);
                        }));

        refresh();
    }

    /**
     * The menu state is not stored anywhere. It is the main button's rotation, which is 135° once
     * expanded and 0° once collapsed, so any non-zero angle counts as expanded.
     */
    private boolean isFloatingMenuExpanded() {
        return ViewCompat.getRotation(floatingActionBtn) != 0;
    }

    /**
     * The background is made visible before its fade-in so the fade can be seen.
     * withEndAction(null) replaces any end action a collapse left on this view's animator, so the
     * background is not hidden when this fade ends.
     */
    private void expandFloatingMenu() {
        floatingBg.setVisibility(View.VISIBLE);
        ViewCompat.animate(floatingBg)
                .setDuration(DEFAULT_DURATION)
                .alpha(1)
                .setInterpolator(interpolator)
                .withEndAction(null)
                .start();
        ViewCompat.animate(floatingActionBtn)
                .setDuration(DEFAULT_DURATION)
                .rotation(135)
                .setInterpolator(interpolator)
                .start();
        // The phone button turns from 180° to 360° and rises phoneY. The email button turns from
        // 0° to 360° and rises the larger emailY, so it ends up above.
        ViewCompat.animate(floatingPhoneBtn)
                .setDuration(DEFAULT_DURATION)
                .rotation(360)
                .translationY(-phoneY)
                .setInterpolator(interpolator)
                .start();
        ViewCompat.animate(floatingEmailBtn)
                .setDuration(DEFAULT_DURATION)
                .rotation(360)
                .translationY(-emailY)
                .setInterpolator(interpolator)
                .start();
    }

    private void collapseFloatingMenu() {
        collapseFloatingMenu(DEFAULT_DURATION, null);
    }

    /**
     * The end action hides the background and then runs runnable, so any follow-up action waits
     * for the whole fade. A null runnable only hides the background.
     */
    private void collapseFloatingMenu(long animDuration, Runnable runnable) {
        ViewCompat.animate(floatingBg)
                .setDuration(animDuration)
                .alpha(0)
                .setInterpolator(interpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        floatingBg.setVisibility(View.GONE);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                })
                .start();
        // Clears any view Animation on the main button before animating its rotation back to 0°.
        floatingActionBtn.clearAnimation();
        ViewCompat.animate(floatingActionBtn)
                .setDuration(animDuration)
                .rotation(0)
                .setInterpolator(interpolator)
                .start();
        // Both small buttons go back to the onCreate pose, which the next expand starts from.
        ViewCompat.animate(floatingPhoneBtn)
                .setDuration(animDuration)
                .rotation(180)
                .translationY(0)
                .setInterpolator(interpolator)
                .start();
        ViewCompat.animate(floatingEmailBtn)
                .setDuration(animDuration)
                .rotation(0)
                .translationY(0)
                .setInterpolator(interpolator)
                .start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_contacts, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes through onBackPressed, so an open menu is closed instead of leaving the
            // screen.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            case R.id.action_refresh: {
                refresh();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and leaves the screen only on a second press.
        if (isFloatingMenuExpanded()) {
            collapseFloatingMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes keys 2 to 8 (cached profile, remote profile, confirm contact, confirm delete, send
     * delete code, verify, delete), so replies that arrive while paused reach no subscriber.
     */
    @Override
    protected void onPause() {
        super.onPause();
        subscriptions.remove(2);
        subscriptions.remove(3);
        subscriptions.remove(4);
        subscriptions.remove(5);
        subscriptions.remove(6);
        subscriptions.remove(7);
        subscriptions.remove(8);
    }

    @Override
    protected void onDestroy() {
        // Releases every subscription, including the SMS watch.
        super.onDestroy();
        subscriptions.release();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private static final int ID_PROFILE_LOCAL = 2;

    private static final int ID_PROFILE_REMOTE = 3;

    /**
     * The spinner is turned on first, and if there is no profile id it is turned off again with no
     * request sent. The server profile is saved under "profile", the full name is stored, and
     * authContactId is updated before the list is filtered and drawn.
     */
    private void refresh() {
        refreshLayout.setRefreshing(true);
        Long profileId = slidStore.getProfileId();
        if (profileId == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        subscriptions.add(ID_PROFILE_REMOTE,
                slidClient.userService().profile(profileId)
                        .filter(response -> response != null && response.getProfile() != null)
                        .flatMap(this::saveProfile)
                        .doOnNext(profile -> slidStore.saveFullName(profile.getFullName()))
                        .doOnNext(profile -> authContactId = profile.getAuthContactId())
                        .map(Profile::getContacts)
                        .map(this::getSupportedContacts)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(contacts -> {
                                    refreshLayout.setRefreshing(false);
                                    if (contacts != null) {
                                        updateViews(contacts);
                                    }
                                },
                                e -> {
                                    refreshLayout.setRefreshing(false);
                                    SLIDExceptionHandler.handle(this, e);
                                }));
    }

    /**
     * Writes under the same "profile" key that onResume reads, and the pipeline carries on with
     * what the store emits.
     */
    private Observable<Profile> saveProfile(ProfileResponse profileResponse) {
        return slidStore.put("profile", profileResponse.getProfile());
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    private void updateViews(List<Contact> items) {
        adapter.setContacts(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps only contacts of type "email" or "phone", in their original order, and returns an
     * empty list for null. For example, types [phone, fax, email] give [phone, email].
     */
    private List<Contact> getSupportedContacts(List<Contact> contacts) {
        List<Contact> supported = new ArrayList<>();
        if (contacts == null) return supported;
        for (Contact contact : contacts) {
            if (contact.getType().equals("email")
                    || contact.getType().equals("phone")) {
                supported.add(contact);
            }
        }
        return supported;
    }

    /**
     * Runs the stored action as a delete or a verify and then clears it. Any other value of action
     * does nothing.
     */
    void doOnPermissionDenied() {
        if (action instanceof  DeleteAction) {
            onDeleteContactClick(((DeleteAction) action).getContactId());
        } else if (action instanceof VerifyAction) {
            onVerifyContactClick(((VerifyAction) action).getContactId(), ((VerifyAction) action).getContactType());
        }
        this.action = null;
    }

    /**
     * Deleting the auth contact goes straight to the code flow. Other contacts are deleted
     * directly, and delete can still switch to the code flow if the server requires it.
     */
    public void onDeleteContactClick(Long contactId) {
        Long profileId = slidStore.getProfileId();
        if (authContactId != null && authContactId.equals(contactId)) {
            sendDeleteCode(profileId, contactId);
        } else {
            delete(profileId, contactId);
        }
    }

    private static final int ID_DELETE_CONTACT = 8;

    /**
     * On success, refresh reloads the list and turns the spinner off. On error, doOnError turns
     * the spinner off before the error branch picks a response: the code flow, an alert for a
     * "Last contact" message, or the shared handler.
     */
    private void delete(Long profileId, Long contactId) {
        refreshLayout.setRefreshing(true);

        subscriptions.add(ID_DELETE_CONTACT,
                slidClient.contactService().deleteContact(profileId, contactId)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> refreshLayout.setRefreshing(false))
                        .subscribe(response -> refresh(),
                                e -> {
                                    if (e instanceof IDNeedConfirmException) {
                                        sendDeleteCode(profileId, contactId);
                                    } else if (e.getMessage() != null && e.getMessage().contains("Last contact")) {
                                        new AlertDialog.Builder(this)
                                                .setTitle(getString(R.string.error_title))
                                                .setMessage(getString(R.string.delete_last_contact_error_text))
                                                .setPositiveButton(R.string.ok, null)
                                                .create()
                                                .show();
                                    } else {
                                        SLIDExceptionHandler.handle(this, e);
                                    }
                                }));
    }

    /**
     * On success an email contact gets the email dialog and a phone contact gets the phone dialog.
     * Any other type only stops the spinner. For a phone contact, "Too many requests" still opens
     * the dialog so a code that was already sent can be entered.
     */
    public void onVerifyContactClick(Long contactId, String contactType) {
        Long profileId = slidStore.getProfileId();

        refreshLayout.setRefreshing(true);

        subscriptions.add(ID_VERIFY,
                slidClient.contactService().verifyContact(profileId, contactId)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    refreshLayout.setRefreshing(false);
                                    if ("email".equals(contactType)) {
                                        ConfirmEmailDialogFragment.newInstance()
                                                .show(getSupportFragmentManager(), ConfirmEmailDialogFragment.TAG);
                                    } else if ("phone".equals(contactType)) {
                                        ConfirmPhoneDialogFragment.newInstance(contactId)
                                                .show(getSupportFragmentManager(),
                                                        "ConfirmPhoneDialogFragment");
                                    }
                                },
                                e -> {
                                    refreshLayout.setRefreshing(false);
                                    if ("phone".equals(contactType) && e.getMessage() != null
                                            && e.getMessage().contains("Too many requests")) {
                                        ConfirmPhoneDialogFragment.newInstance(contactId)
                                                .show(getSupportFragmentManager(),
                                                        "ConfirmPhoneDialogFragment");
                                    } else {
                                        SLIDExceptionHandler.handle(this, e);
                                    }
                                }));
    }

    private static final int ID_CONFIRM_CONTACT = 4;

    /**
     * Called by the phone dialog. On success, refresh redraws the list and turns the spinner off.
     */
    @Override
    public void onConfirmPhone(Long contactId, String code) {
        refreshLayout.setRefreshing(true);

        subscriptions.add(ID_CONFIRM_CONTACT,
                slidClient.contactService().confirmContact(contactId, code)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> refresh(),
                                e -> {
                                    refreshLayout.setRefreshing(false);
                                    SLIDExceptionHandler.handle(this, e);
                                }));
    }

    private static final int ID_SEND_DELETE = 6;

    /**
     * deleteContactId is set before the request so that onConfirm later deletes this contact. "Too
     * many requests" still opens the code dialog.
     */
    void sendDeleteCode(Long profileId, Long contactId) {
        deleteContactId = contactId;
        refreshLayout.setRefreshing(true);

        subscriptions.add(ID_SEND_DELETE,
                slidClient.contactService().sendDeleteCode(profileId, contactId)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    refreshLayout.setRefreshing(false);
                                    ConfirmCodeDialogFragment.newInstance()
                                            .show(getSupportFragmentManager(), ConfirmCodeDialogFragment.TAG);
                                },
                                e -> {
                                    refreshLayout.setRefreshing(false);
                                    if (e.getMessage() != null && e.getMessage().contains("Too many requests")) {
                                        ConfirmCodeDialogFragment.newInstance()
                                                .show(getSupportFragmentManager(), ConfirmCodeDialogFragment.TAG);
                                    } else {
                                        SLIDExceptionHandler.handle(this, e);
                                    }
                                }));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(String code) {
        // Confirms deletion of the contact whose delete code was requested.
        confirmDelete(slidStore.getProfileId(), deleteContactId, code);
    }

    private static final int ID_CONFIRM_DELETE = 5;

    /**
     * On success the spinner is turned off and refresh at once turns it back on while the list
     * reloads.
     */
    private void confirmDelete(Long profileId, Long contactId, String code) {
        refreshLayout.setRefreshing(true);

        subscriptions.add(ID_CONFIRM_DELETE,
                slidClient.contactService().confirmContactDelete(profileId, contactId, code)
                        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    refreshLayout.setRefreshing(false);
                                    refresh();
                                },
                                e -> {
                                    refreshLayout.setRefreshing(false);
                                    SLIDExceptionHandler.handle(this, e);
                                }));
    }

    @Override
    public void onItemMenuItemClick(Contact contact, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_discard: {
                action = new DeleteAction(contact.getId());
                doOnPermissionDenied();
                break;
            }
            case R.id.action_verify: {
                action = new VerifyAction(contact.getId(), contact.getType());
                doOnPermissionDenied();
                break;
            }
        }
    }

    private static final int ID_VERIFY = 7;

    /**
     * Parcelable, so a pending action can be stored in the saved-state Bundle.
     */
    interface Action extends Parcelable {

    }

    private static class DeleteAction implements Action {
        public static final Creator<DeleteAction> CREATOR = new Creator<DeleteAction>() {
            @Override
            public DeleteAction createFromParcel(Parcel in) {
                return new DeleteAction(in);
            }

            @Override
            public DeleteAction[] newArray(int size) {
                return new DeleteAction[size];
            }
        };
        private final Long contactId;

        DeleteAction(Long contactId) {
            this.contactId = contactId;
        }

        public Long getContactId() {
            return contactId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue and readValue carry a null contactId through the parcel as well.
            dest.writeValue(contactId);
        }

        protected DeleteAction(Parcel in) {
            this.contactId = (Long) in.readValue(Long.class.getClassLoader());
        }
    }

    private static class VerifyAction implements Action {
        public static final Creator<VerifyAction> CREATOR = new Creator<VerifyAction>() {
            @Override
            public VerifyAction createFromParcel(Parcel in) {
                return new VerifyAction(in);
            }

            @Override
            public VerifyAction[] newArray(int size) {
                return new VerifyAction[size];
            }
        };
        private final Long contactId;
        private final String contactType;

        VerifyAction(Long contactId, String contactType) {
            this.contactId = contactId;
            this.contactType = contactType;
        }

        public Long getContactId() {
            return contactId;
        }

        String getContactType() {
            return contactType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are read back in the same order they are written: first the id, then the
            // type.
            dest.writeValue(contactId);
            dest.writeString(contactType);
        }

        protected VerifyAction(Parcel in) {
            this.contactId = (Long) in.readValue(Long.class.getClassLoader());
            this.contactType = in.readString();
        }
    }
}
