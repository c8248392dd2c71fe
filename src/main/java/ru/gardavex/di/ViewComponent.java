/*
 * Declares the Dagger component that injects activities and fragments, drawing on bindings exposed
 * by AppComponent, its declared dependency. A screen builds or reuses a component instance and
 * passes itself to the overload for its own class. Dagger then fills its @Inject fields and calls
 * its @Inject methods. Bindings marked @ViewScope are created once per component instance and
 * shared by every screen injected through it.
 */
package ru.gardavex.di;

import dagger.Component;

import ru.gardavex.access.EnterFingerprintFragment;
import ru.gardavex.access.EnterPassFragment;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.auth.LoginConfirmFragment;
import ru.gardavex.auth.LoginFragment;
import ru.gardavex.auth.OtpAuthActivity;
import ru.gardavex.auth.RestorePasswordFragment;
import ru.gardavex.auth.RestorePasswordSuccessFragment;
import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.auth.SignUpFragment;
import ru.gardavex.auth.SignUpSuccessFragment;
import ru.gardavex.feedback.FeedbackAttachFragment;
import ru.gardavex.feedback.FeedbackComposeActivity;
import ru.gardavex.main.MainActivity;
import ru.gardavex.main.control.ControlFragment;
import ru.gardavex.main.control.action.ArbOffDialogFragment;
import ru.gardavex.newdevice.common.CommonStepSendDataFragment;
import ru.gardavex.newdevice.tracker.TrackerStepSendDataFragment;
import ru.gardavex.profile.ContactsActivity;
import ru.gardavex.profile.ContactsAddEmailActivity;
import ru.gardavex.profile.ContactsAddPhoneActivity;
import ru.gardavex.profile.ProfileActivity;
import ru.gardavex.profile.ProfileCompanyActivity;
import ru.gardavex.profile.ProfileNameActivity;
import ru.gardavex.profile.ProfilePasswordActivity;
import ru.gardavex.profile.ProfileSexActivity;
import ru.gardavex.profile.SecureLoginActivity;
import ru.gardavex.settings.SecuritySettingsFragment;
import ru.gardavex.sidebar.SidebarFragment;

@ViewScope
@Component(dependencies = AppComponent.class)
public interface ViewComponent {

    // Activities
    void inject(AuthActivity authActivity);


    //Auth
    void inject(LoginFragment fragment);
    /**
     * The overload is chosen by static type. A fragment passed as a parent class receives only
     * that parent's members.
     */
    void inject(LoginConfirmFragment fragment);
    void inject(RestorePasswordFragment fragment);
    void inject(RestorePasswordSuccessFragment fragment);
    void inject(SignUpFragment fragment);
    void inject(SignUpSuccessFragment fragment);

	// Security
	void inject(EnterPassFragment fragment);
	void inject(EnterFingerprintFragment fragment);

	// OTP
	void inject(OtpAuthActivity activity);

    // Server
    void inject(SelectServerFragment fragment);


    // After Auth activities
    void inject(MainActivity mainActivity);
	void inject(ProfileActivity profileActivity);
	void inject(ProfileNameActivity profileNameActivity);
	void inject(ProfilePasswordActivity profilePasswordActivity);
	void inject(ProfileSexActivity profileSexActivity);
	void inject(ProfileCompanyActivity profileCompanyActivity);
	void inject(ContactsActivity contactsActivity);
	void inject(ContactsAddEmailActivity contactsAddEmailActivity);
	void inject(ContactsAddPhoneActivity contactsAddPhoneActivity);
	void inject(SecureLoginActivity secureLoginActivity);


    /**
     * Fragments hosted in MainActivity still need their own overloads. Injecting the activity does
     * not fill its fragments.
     */
    void inject(ControlFragment controlFragment);
    void inject(SidebarFragment sidebarFragment);

    void inject(ArbOffDialogFragment arbOffDialogFragment);


    void inject(SecuritySettingsFragment fragment);

	/**
	 * CommonStepSendDataFragment and TrackerStepSendDataFragment each have a separate overload, so
	 * neither is filled through the other's overload.
	 */
	void inject(CommonStepSendDataFragment fragment);
	void inject(TrackerStepSendDataFragment fragment);

	// Feedback
	@Deprecated
	void inject(FeedbackComposeActivity feedbackComposeActivity);
	@Deprecated
	void inject(FeedbackAttachFragment feedbackAttachFragment);
}
