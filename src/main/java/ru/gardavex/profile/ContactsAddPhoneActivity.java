/*
 * Collects a phone number, adds it as a contact of the stored profile, requests an SMS code and
 * confirms the contact with that code. onCreate sets up validation and starts listening for
 * incoming SMS. validateAndAdd chains addContact into verifyContact and opens
 * ConfirmPhoneDialogFragment with the contact id. The dialog calls back onConfirmPhone, which
 * sends the code and finishes the activity on success or failure. Each subscription is registered
 * in subscriptions under a fixed id and released in onDestroy, and an SMS arriving while the
 * dialog is open fills in its code.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.core.rx.RxBroadcast;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.contact.Contact;
import ru.gardavex.id.api.contact.ContactResponse;
import ru.gardavex.log.SLog;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.SmsUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.InLenRange;
import ru.gardavex.validation.validations.IsPhone;
import ru.gardavex.validation.validations.NotEmpty;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactsAddPhoneActivity extends SLActivity implements ConfirmPhoneDialogFragment.Listener {
  /**
   * Keys under which each kind of subscription is stored in subscriptions.
   */
  private static final int ID_SMS = 1;
  private static final int ID_ADD_CONTACT = 2;
  private static final int ID_CONFIRM_CONTACT = 3;

  /**
   * Text an SMS must contain to be treated as a verification message.
   */
  private static final String VERIFICATION_CODE = "Verification code";

  @Inject
  SlidClient slidClient;
  @Inject
  SlidStore slidStore;

  @BindView(R.id.phone)
  TextInputLayout phoneView;
  @BindView(R.id.phone_hint)
  TextView phoneHintView;
  @BindView(R.id.progress)
  View progressView;

  private Form form;
  /**
   * init in onCreate and release in onDestroy bound the lifetime of every subscription added here.
   */
  private final Subscriptions subscriptions = new Subscriptions();

  public static void start(final Context context) {
    context.startActivity(new Intent(context, ContactsAddPhoneActivity.class));
  }

  private static final String TAG = "ContactsAddPhoneActivity";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final DIContext diContext = DIContext.getInstance();
    diContext.view().inject(this);
    setContentView(R.layout.activity_contacts_add_phone);
    ButterKnife.bind(this);
    form = new MaterialForm(this);
    // Three rules apply: not empty, a length in the 12 to 13 range, and phone format.
    form.addField(
        Field.using(phoneView)
            .add(NotEmpty.build(this))
            .add(InLenRange.build(this, 12, 13))
            .add(IsPhone.build(this))
    );
    phoneView.getEditText().addTextChangedListener(new TextWatcherHandler(phoneView));

    // The hint string is parsed as HTML so that its markup shows as styled text.
    phoneHintView.setText(Html.fromHtml(getString(R.string.phone_hint)));

    subscriptions.init();
    // Listening lasts from here until subscriptions.release in onDestroy.
    observeSms();
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                         final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  // Picks the code out of an incoming "Verification code: XXXX" SMS and passes it to the open confirm dialog
  private void observeSms() {
    final Subscription subscription = RxBroadcast.observe(this, SmsUtil.ACTION_RECEIVED_FILTER)
        .observeOn(AndroidSchedulers.mainThread())
        .map(SmsUtil::getSms)
        .filter(it -> it != null && !it.isEmpty())
        .filter(it -> it.contains(VERIFICATION_CODE))
        .subscribe(
            it -> {
              SLog.d(TAG, "[observeSms] verification sms received");
              // Only a message with exactly one colon is used: 'Verification code: 1234' splits
              // into two parts and gives 1234, while a message with no colon or more than one is
              // ignored.
              final String[] parts = it.split(":");
              if (parts.length == 2) {
                final String code = parts[1].trim();
                // The tag must match the one validateAndAdd uses to show the dialog; if no such
                // dialog is open, the code is dropped.
                final Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag("ConfirmPhoneDialogFragment");
                if (fragment instanceof ConfirmPhoneDialogFragment) {
                  ((ConfirmPhoneDialogFragment) fragment).passCode(code);
                }
              }
            },
            e -> SLog.e(TAG, "[observeSms] failed: %s", e)
        );
    subscriptions.add(ID_SMS, subscription);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Up navigation finishes directly rather than going through onBackPressed.
      finish();
      return true;
    } else if (id == R.id.action_refresh) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the held subscriptions, including the SMS listener started in onCreate.
    subscriptions.release();
  }

  public void onDone(View view) {
    validateAndAdd();
  }

  void validateAndAdd() {
    if (form.validate()) {
      KeyboardUtil.hideSoftKeyboard(this);
      progressView.setVisibility(View.VISIBLE);
      final Long profileId = slidStore.getProfileId();
      // getPhone strips the leading plus, which ContactsAdapter adds back for display.
      final String phone = this.getPhone();

      // A response with no contact is filtered out, so no code is requested and only the
      // completion callback runs, hiding progress without opening the dialog.
      final Subscription subscription = slidClient.contactService().addContact(profileId, "phone", phone)
          .filter(it -> it != null && it.getContact() != null)
          .map(ContactResponse::getContact)
          .map(Contact::getId)
          .flatMap(contactId -> verifyPhone(profileId, contactId))
          .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              it -> {
                progressView.setVisibility(View.GONE);
                // it is the contact id passed through verifyPhone; the dialog hands it back to
                // onConfirmPhone together with the code.
                ConfirmPhoneDialogFragment.newInstance(it)
                    .show(getSupportFragmentManager(), "ConfirmPhoneDialogFragment");
              },
              e -> {
                progressView.setVisibility(View.GONE);
                SLIDExceptionHandler.handle(this, e);
              },
              () -> progressView.setVisibility(View.GONE)
          );
      subscriptions.add(ID_ADD_CONTACT, subscription);
    }
  }

  /**
   * Replaces each result of verifyContact with contactId, so the chain ends with the id the dialog
   * needs.
   */
  private Observable<Long> verifyPhone(final Long profileId, final Long contactId) {
    return slidClient.contactService().verifyContact(profileId, contactId)
        .flatMap(it -> Observable.just(contactId));
  }

  @Override
  public void onConfirmPhone(final Long contactId, final String code) {
    progressView.setVisibility(View.VISIBLE);
    // Progress is hidden in doOnUnsubscribe, which in RxJava 1 also runs after completion or
    // error, so neither callback has to hide it.
    Subscription subscription = slidClient.contactService().confirmContact(contactId, code)
        .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
        .observeOn(AndroidSchedulers.mainThread())
        .doOnUnsubscribe(() -> progressView.setVisibility(View.GONE))
        .subscribe(
            it -> finish(),
            e -> {
              // On failure the error is reported and the activity still finishes.
              SLIDExceptionHandler.handle(this, e);
              finish();
            }
        );
    subscriptions.add(ID_CONFIRM_CONTACT, subscription);
  }

  // Drops everything up to and including the leading "+"
  private String getPhone() {
    final String phone = phoneView.getEditText().getText().toString();
    final int index = phone.indexOf("+");
    // '+12345' gives 12345 and '12345' is unchanged; any text before the plus is dropped as well.
    return index == -1 ? phone : phone.substring(index + 1);
  }
}
