/*
 * Lets the user enter an email address, validates it, then adds it as a contact of the stored
 * profile and requests its verification. onCreate injects dependencies, binds views and sets up
 * the form before onDone can run. onDone chains addContact into verifyContact on the API executor,
 * returns to the main thread and shows a confirmation dialog on success. Dismissal reported
 * through onDismiss finishes the activity. The running request is held in subscription so that
 * onPause can cancel it and hide the progress view.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.contact.Contact;
import ru.gardavex.id.api.contact.ContactResponse;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.IsEmail;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactsAddEmailActivity extends SLActivity implements DialogInterface.OnDismissListener {

  @Inject
  SlidClient slidClient;
  @Inject
  SlidStore slidStore;

  @BindView(R.id.email)
  TextInputLayout emailView;
  @BindView(R.id.progress)
  View progressView;

  private Form form;
  private Subscription subscription;

  public static void start(final Context context) {
    context.startActivity(new Intent(context, ContactsAddEmailActivity.class));
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final DIContext diContext = DIContext.getInstance();
    // Injection must come before onDone, which reads slidClient and slidStore.
    diContext.view().inject(this);
    setContentView(R.layout.activity_contacts_add_email);
    // Bound after setContentView so that emailView and progressView resolve from the inflated
    // layout.
    ButterKnife.bind(this);
    form = new MaterialForm(this);
    form.addField(
        Field.using(emailView).add(IsEmail.build(this))
    );
    emailView.getEditText().addTextChangedListener(new TextWatcherHandler(emailView));
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Unsubscribing means neither the success nor the error callback runs, so the progress view
    // has to be hidden here instead.
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
      progressView.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Up navigation behaves like Back.
      onBackPressed();
      return true;
    } else if (id == R.id.action_refresh) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public void onDone(View view) {
    // Nothing is sent unless the email field passes its IsEmail check.
    if (form.validate()) {
      KeyboardUtil.hideSoftKeyboard(this);
      progressView.setVisibility(View.VISIBLE);
      final Long profileId = slidStore.getProfileId();
      final String email = this.emailView.getEditText().getText().toString();
      // A response without a contact is filtered out, so verification is skipped and only the
      // completion callback runs, hiding progress without a dialog.
      subscription = slidClient.contactService().addContact(profileId, "email", email)
          .filter(it -> it != null && it.getContact() != null)
          .map(ContactResponse::getContact)
          .map(Contact::getId)
          .flatMap(contactId -> slidClient.contactService().verifyContact(profileId, contactId))
          .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              it -> {
                // Reached once verifyContact emits; the user then confirms through the dialog.
                progressView.setVisibility(View.GONE);
                ConfirmEmailDialogFragment.newInstance()
                    .show(getSupportFragmentManager(), ConfirmEmailDialogFragment.TAG);
              },
              e -> {
                progressView.setVisibility(View.GONE);
                // Errors from either request, addContact or verifyContact, arrive here.
                SLIDExceptionHandler.handle(this, e);
              },
              () -> progressView.setVisibility(View.GONE)
          );
    }
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    // Finishes the activity whenever a dialog reports its dismissal to this listener.
    finish();
  }
}
