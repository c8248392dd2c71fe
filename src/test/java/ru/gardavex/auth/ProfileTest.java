/*
 * Robolectric tests of the profile edit screens, run against the rule's server. The first test
 * signs in and opens each edit screen from ProfileActivity with follow. It saves each one and
 * waits for it to finish, then checks that a freshly opened ProfileActivity shows the saved name,
 * company and sex. The second changes the password, expects to be sent back to sign-in, and signs
 * in there with the new password to reach MainActivity.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.gardavex.auth.AuthScreens.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.main.MainActivity;
import ru.gardavex.profile.ProfileActivity;
import ru.gardavex.profile.ProfileCompanyActivity;
import ru.gardavex.profile.ProfileNameActivity;
import ru.gardavex.profile.ProfilePasswordActivity;
import ru.gardavex.profile.ProfileSexActivity;
import ru.gardavex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    /**
     * Builds and fully sets up a new ProfileActivity. It is called again at the end so that values
     * are loaded anew rather than read from the first screen.
     */
    private ProfileActivity openProfile() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void nameCompanyAndSexAreSavedOnTheServer() {
        signIn();
        ProfileActivity profile = openProfile();
        // The name comes from the server's profile for the test user, so it is awaited before any
        // editing starts.
        await(() -> text(profile, R.id.profile_name).equals("Test User"));

        click(profile, R.id.profile_name_item);
        ProfileNameActivity name = follow(profile, ProfileNameActivity.class);
        // The first-name field arrives filled with the current first name, before it is replaced.
        assertEquals("Test", ((com.google.android.material.textfield.TextInputLayout)
                name.findViewById(R.id.first_name)).getEditText().getText().toString());
        type(name, R.id.first_name, "Ivan");
        type(name, R.id.last_name, "Petrov");
        // The done action saves the form; the test waits for the screen to finish before moving on
        // to the next edit.
        clickAction(name, R.id.action_done);
        await(name::isFinishing);

        click(profile, R.id.profile_company_item);
        ProfileCompanyActivity company = follow(profile, ProfileCompanyActivity.class);
        type(company, R.id.name, "Gardavex");
        clickAction(company, R.id.action_done);
        await(company::isFinishing);

        click(profile, R.id.profile_sex_item);
        ProfileSexActivity sex = follow(profile, ProfileSexActivity.class);
        // Choosing male needs no done action: the screen finishes after the click.
        click(sex, R.id.male);
        await(sex::isFinishing);

        ProfileActivity again = openProfile();
        // All three fields are checked in one wait, since the new screen loads them from the
        // server.
        await(() -> text(again, R.id.profile_name).equals("Ivan Petrov")
                && text(again, R.id.profile_company).equals("Gardavex")
                && text(again, R.id.profile_sex).equals(again.getString(R.string.profile_sex_male)));
    }

    @Test
    public void newPasswordSignsOutAndIsTheOneThatSignsIn() {
        signIn();
        ProfileActivity profile = openProfile();
        click(profile, R.id.profile_password_item);
        ProfilePasswordActivity password = follow(profile, ProfilePasswordActivity.class);
        type(password, R.id.old_pass, StandInServer.TEST_PASSWORD);
        type(password, R.id.new_pass, "Other-pass3");
        type(password, R.id.new_pass_re, "Other-pass3");
        clickAction(password, R.id.action_done);

        // Saving the new password starts AuthActivity from the password screen, and the password
        // screen is finishing.
        AuthActivity signIn = follow(password, AuthActivity.class);
        assertTrue(password.isFinishing());
        type(signIn, R.id.login_email, StandInServer.TEST_LOGIN);
        // The new password is used instead of TEST_PASSWORD; reaching MainActivity shows that the
        // server now accepts it.
        type(signIn, R.id.login_password, "Other-pass3");
        click(signIn, R.id.login);
        awaitStarted(signIn, MainActivity.class);
    }
}
