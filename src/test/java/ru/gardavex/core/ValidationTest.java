/*
 * Builds a two-field MaterialForm over an activity made in code and checks which error each field
 * shows after validation. The validate helper sets both texts, clears old errors and runs the
 * form, so each call starts clean. The tests cover blank input, a malformed address, the
 * letter-case rule, and clearing an error by editing.
 */
package ru.gardavex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.HasDigits;
import ru.gardavex.validation.validations.IsEmail;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.validation.validations.UpDownLetters;

/**
 * The sign-up / profile form rules as the screens build them: e-mail (NotEmpty, IsEmail) and
 * password (NotEmpty, HasDigits, UpDownLetters) in a MaterialForm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationTest {

    /**
     * Places two bare TextInputLayouts in a LinearLayout, so the form works on real Material views
     * without a layout resource.
     */
    public static class FormActivity extends AppCompatActivity {
        TextInputLayout email;
        TextInputLayout password;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the Material text fields built afterwards
            // get the MaterialComponents theme they need.
            setTheme(ru.gardavex.R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            final LinearLayout root = new LinearLayout(this);
            email = input(root);
            password = input(root);
            setContentView(root);
        }

        private TextInputLayout input(LinearLayout root) {
            final TextInputLayout layout = new TextInputLayout(this);
            // The edit text takes the layout's context, so it carries the same theme as its
            // parent.
            layout.addView(new TextInputEditText(layout.getContext()));
            root.addView(layout);
            return layout;
        }
    }

    private FormActivity activity;
    private Form form;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FormActivity.class).setup().get();
        form = new MaterialForm(activity);
        form.addField(Field.using(activity.email).add(NotEmpty.build(activity)).add(IsEmail.build(activity)));
        form.addField(Field.using(activity.password).add(NotEmpty.build(activity))
                .add(HasDigits.build(activity)).add(UpDownLetters.build(activity)));
    }

    private boolean validate(String email, String password) {
        activity.email.getEditText().setText(email);
        activity.password.getEditText().setText(password);
        // Errors from an earlier call are cleared; otherwise a field the form skips would still
        // show its old error.
        activity.email.setError(null);
        activity.password.setError(null);
        return form.validate();
    }

    @Test
    public void emptyEmailFailsFirstAndLeavesPasswordUnchecked() {
        // Two spaces count as empty, so NotEmpty fails on the email. The form stops at the first
        // failing field, which leaves the password with no error even though it is empty too.
        assertFalse(validate("  ", ""));
        assertEquals(activity.getString(ru.gardavex.validation.R.string.zvalidations_empty),
                String.valueOf(activity.email.getError()));
        assertNull(activity.password.getError());
    }

    @Test
    public void badEmailShowsEmailError() {
        // A valid password keeps the only failure on the email, since "user@" has no domain.
        assertFalse(validate("user@", "Secret1"));
        assertEquals(activity.getString(ru.gardavex.validation.R.string.zvalidations_not_email),
                String.valueOf(activity.email.getError()));
    }

    @Test
    public void passwordNeedsUpperAndLowerCaseLetters() {
        // secret1 has a digit but no capitals, so only UpDownLetters fails. SECRET1 fails the same
        // rule for lack of lower case, and Secret1 passes every rule.
        assertFalse(validate("user@example.com", "secret1"));
        assertEquals(activity.getString(ru.gardavex.validation.R.string.zvalidations_no_up_down_letters),
                String.valueOf(activity.password.getError()));
        assertFalse(validate("user@example.com", "SECRET1"));
        assertTrue(validate("user@example.com", "Secret1"));
    }

    @Test
    public void editingClearsTheError() {
        assertFalse(validate("", "Secret1"));
        activity.email.getEditText().addTextChangedListener(new TextWatcherHandler(activity.email));
        // TextWatcherHandler clears the layout's error on the next text change, so typing a single
        // letter removes the empty-email error.
        activity.email.getEditText().setText("u");
        assertNull(activity.email.getError());
    }
}
