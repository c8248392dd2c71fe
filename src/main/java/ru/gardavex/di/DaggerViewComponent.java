/*
 * Fills the dependency fields of the app's activities and fragments by taking every value from a
 * parent AppComponent. A caller gets a Builder, gives it the AppComponent and calls build; the
 * component it returns has one inject overload per screen type. Each overload hands its argument
 * to a private helper, which calls that type's MembersInjector once per field. Every value is
 * fetched from the AppComponent at the moment of injection, and a null is rejected. The component
 * keeps no dependencies of its own, so all shared objects live in the AppComponent it wraps.
 */
package ru.gardavex.di;

import dagger.internal.Preconditions;

import ru.gardavex.access.EnterFingerprintFragment;
import ru.gardavex.access.EnterFingerprintFragment_MembersInjector;
import ru.gardavex.access.EnterPassFragment;
import ru.gardavex.access.EnterPassFragment_MembersInjector;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.auth.AuthActivity_MembersInjector;
import ru.gardavex.auth.LoginConfirmFragment;
import ru.gardavex.auth.LoginConfirmFragment_MembersInjector;
import ru.gardavex.auth.LoginFragment;
import ru.gardavex.auth.LoginFragment_MembersInjector;
import ru.gardavex.auth.OtpAuthActivity;
import ru.gardavex.auth.OtpAuthActivity_MembersInjector;
import ru.gardavex.auth.RestorePasswordFragment;
import ru.gardavex.auth.RestorePasswordFragment_MembersInjector;
import ru.gardavex.auth.RestorePasswordSuccessFragment;
import ru.gardavex.auth.RestorePasswordSuccessFragment_MembersInjector;
import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.auth.SelectServerFragment_MembersInjector;
import ru.gardavex.auth.SignUpFragment;
import ru.gardavex.auth.SignUpFragment_MembersInjector;
import ru.gardavex.auth.SignUpSuccessFragment;
import ru.gardavex.auth.SignUpSuccessFragment_MembersInjector;
import ru.gardavex.feedback.FeedbackAttachFragment;
import ru.gardavex.feedback.FeedbackAttachFragment_MembersInjector;
import ru.gardavex.feedback.FeedbackComposeActivity;
import ru.gardavex.feedback.FeedbackComposeActivity_MembersInjector;
import ru.gardavex.main.MainActivity;
import ru.gardavex.main.MainActivity_MembersInjector;
import ru.gardavex.main.control.ControlFragment;
import ru.gardavex.main.control.ControlFragment_MembersInjector;
import ru.gardavex.main.control.action.ArbOffDialogFragment;
import ru.gardavex.main.control.action.ArbOffDialogFragment_MembersInjector;
import ru.gardavex.newdevice.common.CommonStepSendDataFragment;
import ru.gardavex.newdevice.common.CommonStepSendDataFragment_MembersInjector;
import ru.gardavex.newdevice.tracker.TrackerStepSendDataFragment;
import ru.gardavex.newdevice.tracker.TrackerStepSendDataFragment_MembersInjector;
import ru.gardavex.profile.ContactsActivity;
import ru.gardavex.profile.ContactsActivity_MembersInjector;
import ru.gardavex.profile.ContactsAddEmailActivity;
import ru.gardavex.profile.ContactsAddEmailActivity_MembersInjector;
import ru.gardavex.profile.ContactsAddPhoneActivity;
import ru.gardavex.profile.ContactsAddPhoneActivity_MembersInjector;
import ru.gardavex.profile.ProfileActivity;
import ru.gardavex.profile.ProfileActivity_MembersInjector;
import ru.gardavex.profile.ProfileCompanyActivity;
import ru.gardavex.profile.ProfileCompanyActivity_MembersInjector;
import ru.gardavex.profile.ProfileNameActivity;
import ru.gardavex.profile.ProfileNameActivity_MembersInjector;
import ru.gardavex.profile.ProfilePasswordActivity;
import ru.gardavex.profile.ProfilePasswordActivity_MembersInjector;
import ru.gardavex.profile.ProfileSexActivity;
import ru.gardavex.profile.ProfileSexActivity_MembersInjector;
import ru.gardavex.profile.SecureLoginActivity;
import ru.gardavex.profile.SecureLoginActivity_MembersInjector;
import ru.gardavex.settings.SecuritySettingsFragment;
import ru.gardavex.settings.SecuritySettingsFragment_MembersInjector;
import ru.gardavex.sidebar.SidebarFragment;
import ru.gardavex.sidebar.SidebarFragment_MembersInjector;

/**
 * Implements ViewComponent by forwarding every dependency request to the wrapped AppComponent.
 * Nothing is created or cached here, so two injections of the same screen type each receive
 * whatever the AppComponent getters return at that call.
 */
public final class DaggerViewComponent implements ViewComponent {
  private final DaggerViewComponent viewComponent = this;

  /**
   * Parent component that supplies every injected value. It is set once by the constructor and is
   * never null, because Builder.build refuses to construct without it.
   */
  private final AppComponent appComponent;

  /**
   * Private, so construction goes through Builder, which has already checked that appComponent is
   * set.
   */
  private DaggerViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Returns a new Builder each time. The builder must receive an AppComponent before build, or
   * build throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each public inject overload passes its argument to a private helper and discards the helper's
   * return value. Java picks the overload from the argument's declared type, not its runtime
   * class, so the declared type decides which helper runs.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ControlFragment controlFragment) {
    injectControlFragment(controlFragment);
  }

  @Override
  public void inject(EnterPassFragment enterPassFragment) {
    injectEnterPassFragment(enterPassFragment);
  }

  /**
   * AuthActivity is the only type here that receives the DAO manager; see injectAuthActivity.
   */
  @Override
  public void inject(AuthActivity authActivity) {
    injectAuthActivity(authActivity);
  }

  @Override
  public void inject(LoginConfirmFragment loginConfirmFragment) {
    injectLoginConfirmFragment(loginConfirmFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(RestorePasswordSuccessFragment restorePasswordSuccessFragment) {
    injectRestorePasswordSuccessFragment(restorePasswordSuccessFragment);
  }

  @Override
  public void inject(SignUpSuccessFragment signUpSuccessFragment) {
    injectSignUpSuccessFragment(signUpSuccessFragment);
  }

  @Override
  public void inject(ArbOffDialogFragment arbOffDialogFragment) {
    injectArbOffDialogFragment(arbOffDialogFragment);
  }

  @Override
  public void inject(CommonStepSendDataFragment commonStepSendDataFragment) {
    injectCommonStepSendDataFragment(commonStepSendDataFragment);
  }

  @Override
  public void inject(TrackerStepSendDataFragment trackerStepSendDataFragment) {
    injectTrackerStepSendDataFragment(trackerStepSendDataFragment);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    injectProfileActivity(profileActivity);
  }

  @Override
  public void inject(ProfilePasswordActivity profilePasswordActivity) {
    injectProfilePasswordActivity(profilePasswordActivity);
  }

  @Override
  public void inject(SidebarFragment sidebarFragment) {
    injectSidebarFragment(sidebarFragment);
  }

  @Override
  public void inject(EnterFingerprintFragment enterFingerprintFragment) {
    injectEnterFingerprintFragment(enterFingerprintFragment);
  }

  @Override
  public void inject(SecureLoginActivity secureLoginActivity) {
    injectSecureLoginActivity(secureLoginActivity);
  }

  @Override
  public void inject(SecuritySettingsFragment securitySettingsFragment) {
    injectSecuritySettingsFragment(securitySettingsFragment);
  }

  @Override
  public void inject(RestorePasswordFragment restorePasswordFragment) {
    injectRestorePasswordFragment(restorePasswordFragment);
  }

  @Override
  public void inject(SelectServerFragment selectServerFragment) {
    injectSelectServerFragment(selectServerFragment);
  }

  @Override
  public void inject(SignUpFragment signUpFragment) {
    injectSignUpFragment(signUpFragment);
  }

  @Override
  public void inject(ContactsActivity contactsActivity) {
    injectContactsActivity(contactsActivity);
  }

  @Override
  public void inject(ContactsAddEmailActivity contactsAddEmailActivity) {
    injectContactsAddEmailActivity(contactsAddEmailActivity);
  }

  @Override
  public void inject(ContactsAddPhoneActivity contactsAddPhoneActivity) {
    injectContactsAddPhoneActivity(contactsAddPhoneActivity);
  }

  @Override
  public void inject(ProfileCompanyActivity profileCompanyActivity) {
    injectProfileCompanyActivity(profileCompanyActivity);
  }

  @Override
  public void inject(ProfileNameActivity profileNameActivity) {
    injectProfileNameActivity(profileNameActivity);
  }

  @Override
  public void inject(ProfileSexActivity profileSexActivity) {
    injectProfileSexActivity(profileSexActivity);
  }

  /**
   * OtpAuthActivity is the only type here that receives the access manager.
   */
  @Override
  public void inject(OtpAuthActivity otpAuthActivity) {
    injectOtpAuthActivity(otpAuthActivity);
  }

  @Override
  public void inject(FeedbackComposeActivity feedbackComposeActivity) {
    injectFeedbackComposeActivity(feedbackComposeActivity);
  }

  @Override
  public void inject(FeedbackAttachFragment feedbackAttachFragment) {
    injectFeedbackAttachFragment(feedbackAttachFragment);
  }

  /**
   * Every helper follows one pattern: for each field it fetches the value from appComponent,
   * passes it through checkNotNullFromComponent, which throws NullPointerException if the getter
   * returned null, and hands it to the type's MembersInjector. The same instance is then returned.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    // With only one field there is no partial state: a null user store throws before anything is
    // assigned.
    MainActivity_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  /**
   * A single field, so a null from getFirebaseManager throws and leaves the fragment unchanged.
   */
  private ControlFragment injectControlFragment(ControlFragment instance) {
    ControlFragment_MembersInjector.injectFirebaseManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseManager()));
    return instance;
  }

  /**
   * Takes only the user store, as MainActivity, ArbOffDialogFragment and FeedbackComposeActivity
   * do.
   */
  private EnterPassFragment injectEnterPassFragment(EnterPassFragment instance) {
    EnterPassFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  /**
   * Steps run in order. If getDaoManager returns null, the user store has already been written
   * when the NullPointerException escapes, so the activity is left half-injected.
   */
  private AuthActivity injectAuthActivity(AuthActivity instance) {
    AuthActivity_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    AuthActivity_MembersInjector.injectDaoManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getDaoManager()));
    return instance;
  }

  /**
   * Sets three fields in turn: user store, slid store, slid client. For example, a null slid
   * client leaves the first two assigned and throws at the third call.
   */
  private LoginConfirmFragment injectLoginConfirmFragment(LoginConfirmFragment instance) {
    LoginConfirmFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    LoginConfirmFragment_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    LoginConfirmFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    return instance;
  }

  /**
   * Combines the user store, the slid client and the Firebase manager. This fragment and
   * ControlFragment are the only consumers of getFirebaseManager.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    LoginFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    LoginFragment_MembersInjector.injectFirebaseManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseManager()));
    return instance;
  }

  /**
   * Sets the user store, then the slid client, the same pair in the same order as
   * SignUpSuccessFragment.
   */
  private RestorePasswordSuccessFragment injectRestorePasswordSuccessFragment(RestorePasswordSuccessFragment instance) {
    RestorePasswordSuccessFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    RestorePasswordSuccessFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    return instance;
  }

  /**
   * Matches the restore-password success helper field for field.
   */
  private SignUpSuccessFragment injectSignUpSuccessFragment(SignUpSuccessFragment instance) {
    SignUpSuccessFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    SignUpSuccessFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    return instance;
  }

  private ArbOffDialogFragment injectArbOffDialogFragment(ArbOffDialogFragment instance) {
    ArbOffDialogFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  /**
   * This fragment and TrackerStepSendDataFragment are the only types that take the slnet client.
   * Both set the user store first.
   */
  private CommonStepSendDataFragment injectCommonStepSendDataFragment(CommonStepSendDataFragment instance) {
    CommonStepSendDataFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    CommonStepSendDataFragment_MembersInjector.injectSlnetClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlnetClient()));
    return instance;
  }

  /**
   * Same field order as CommonStepSendDataFragment; the two differ only in the MembersInjector
   * class used.
   */
  private TrackerStepSendDataFragment injectTrackerStepSendDataFragment(TrackerStepSendDataFragment instance) {
    TrackerStepSendDataFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    TrackerStepSendDataFragment_MembersInjector.injectSlnetClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlnetClient()));
    return instance;
  }

  /**
   * Sets slid client, slid store, then user store, the reverse of LoginConfirmFragment's order.
   * The order only decides which fields are already set when a getter returns null.
   */
  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ProfileActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    ProfileActivity_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  /**
   * Same three dependencies as ProfileActivity, but the user store is fetched first.
   */
  private ProfilePasswordActivity injectProfilePasswordActivity(ProfilePasswordActivity instance) {
    ProfilePasswordActivity_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    ProfilePasswordActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ProfilePasswordActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  /**
   * Reads the user store and the slid store, but takes no client.
   */
  private SidebarFragment injectSidebarFragment(SidebarFragment instance) {
    SidebarFragment_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    SidebarFragment_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  /**
   * First of three types fed from getAppStore; the others are SecureLoginActivity and
   * SecuritySettingsFragment.
   */
  private EnterFingerprintFragment injectEnterFingerprintFragment(EnterFingerprintFragment instance) {
    EnterFingerprintFragment_MembersInjector.injectAppStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppStore()));
    return instance;
  }

  /**
   * The only helper that combines the app store with the slid client and slid store, set in that
   * order.
   */
  private SecureLoginActivity injectSecureLoginActivity(SecureLoginActivity instance) {
    SecureLoginActivity_MembersInjector.injectAppStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppStore()));
    SecureLoginActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    SecureLoginActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  /**
   * App store only, like EnterFingerprintFragment.
   */
  private SecuritySettingsFragment injectSecuritySettingsFragment(SecuritySettingsFragment instance) {
    SecuritySettingsFragment_MembersInjector.injectAppStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppStore()));
    return instance;
  }

  /**
   * Slid client alone; SignUpFragment and FeedbackAttachFragment take the same single dependency.
   */
  private RestorePasswordFragment injectRestorePasswordFragment(RestorePasswordFragment instance) {
    RestorePasswordFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    return instance;
  }

  /**
   * SelectServerFragment and the six contacts and profile-editing helpers below share one shape:
   * slid client first, then slid store. A null store leaves the client already assigned.
   */
  private SelectServerFragment injectSelectServerFragment(SelectServerFragment instance) {
    SelectServerFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    SelectServerFragment_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
    SignUpFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    return instance;
  }

  /**
   * The contacts list uses the same two fields as the add-email and add-phone screens that follow.
   */
  private ContactsActivity injectContactsActivity(ContactsActivity instance) {
    ContactsActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ContactsActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  private ContactsAddEmailActivity injectContactsAddEmailActivity(ContactsAddEmailActivity instance) {
    ContactsAddEmailActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ContactsAddEmailActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  private ContactsAddPhoneActivity injectContactsAddPhoneActivity(ContactsAddPhoneActivity instance) {
    ContactsAddPhoneActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ContactsAddPhoneActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  private ProfileCompanyActivity injectProfileCompanyActivity(ProfileCompanyActivity instance) {
    ProfileCompanyActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ProfileCompanyActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  private ProfileNameActivity injectProfileNameActivity(ProfileNameActivity instance) {
    ProfileNameActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ProfileNameActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  private ProfileSexActivity injectProfileSexActivity(ProfileSexActivity instance) {
    ProfileSexActivity_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    ProfileSexActivity_MembersInjector.injectSlidStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidStore()));
    return instance;
  }

  /**
   * The user store is assigned before the access manager, so a null access manager leaves the user
   * store set.
   */
  private OtpAuthActivity injectOtpAuthActivity(OtpAuthActivity instance) {
    OtpAuthActivity_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    OtpAuthActivity_MembersInjector.injectAccessManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getAccessManager()));
    return instance;
  }

  private FeedbackComposeActivity injectFeedbackComposeActivity(FeedbackComposeActivity instance) {
    FeedbackComposeActivity_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  /**
   * Slid client only, whereas the compose activity above takes only the user store.
   */
  private FeedbackAttachFragment injectFeedbackAttachFragment(FeedbackAttachFragment instance) {
    FeedbackAttachFragment_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    return instance;
  }

  /**
   * Collects the single required AppComponent. build does not clear it, so each call to build
   * makes a new component over the same AppComponent.
   */
  public static final class Builder {
    /**
     * Null until appComponent(...) is called; build checks it.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException through checkNotNull, so a null never reaches
     * build. A second call replaces the earlier value, and the method returns this for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ViewComponent build() {
      // Throws IllegalStateException naming AppComponent when appComponent was never set.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerViewComponent(appComponent);
    }
  }
}
