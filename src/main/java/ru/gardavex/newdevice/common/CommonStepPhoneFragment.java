/*
 * Builds a wizard step where the user types a phone number. The wizard's Next button stays
 * disabled and the field is tinted red until the text matches PHONE_PATTERN; then Next is enabled
 * and the field takes the primary dark tint. On Next, the subclass's savePhone receives the field
 * before the base class advances. showOwnerPhone and showDevicePhone switch which of the two
 * labels is visible.
 */
package ru.gardavex.newdevice.common;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.gardavex.R;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.wizardold.Wizard;
import ru.gardavex.wizardold.WizardFragment;

public abstract class CommonStepPhoneFragment extends WizardFragment {

    protected TextView phoneDevice;
    protected TextView phoneOwner;
    protected EditText phoneEdit;
    /**
     * Same rule as the PIN step's pattern: a plus sign and then 8 to 13 digits or spaces, so
     * "+12345678" passes and "+1234567" fails.
     */
    public static final Pattern PHONE_PATTERN =
            Pattern.compile(
                    "^[+][[ ][0-9]]{8,13}$");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getWizard().setNextEnabled(false); //Cannot be active while phone number is not entered
        phoneDevice = (TextView) view.findViewById(R.id.newdevice_common_phone_device);
        phoneOwner = (TextView) view.findViewById(R.id.newdevice_common_phone_owner);
        phoneEdit = (EditText) view.findViewById(R.id.newdevice_common_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) { //do nothing
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Wizard wizard = getWizard();
                // When the fragment has no wizard at the moment the text changes, the change is
                // ignored.
                if (wizard == null) return;

                Matcher m = PHONE_PATTERN.matcher(s);
                boolean isPhone = m.matches();
                if (isPhone) {
                    wizard.setNextEnabled(true);
                    // SRC_ATOP tints only the pixels the background already draws, so the field's
                    // shape is kept and only its color changes.
                    phoneEdit.getBackground().setColorFilter(getResources().getColor(R.color.primary_dark), PorterDuff.Mode.SRC_ATOP);
                } else {
                    wizard.setNextEnabled(false);
                    phoneEdit.getBackground().setColorFilter(getResources().getColor(R.color.holo_red_light), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Opens the soft keyboard on the phone field once the view is ready.
        KeyboardUtil.showSoftKeyboard(phoneEdit);
    }

    protected void showOwnerPhone() {
        // The null checks make both methods do nothing before onViewCreated or after onDestroyView
        // clears the views.
        if (phoneDevice != null) phoneDevice.setVisibility(View.GONE);
        if (phoneOwner != null) phoneOwner.setVisibility(View.VISIBLE);
    }

    protected void showDevicePhone() {
        if (phoneDevice != null) phoneDevice.setVisibility(View.VISIBLE);
        if (phoneOwner != null) phoneOwner.setVisibility(View.GONE);
    }

    @Override
    protected boolean onNext() {
        // savePhone runs before super.onNext(), so the subclass stores the number first.
        savePhone(phoneEdit);
        return super.onNext();
    }

    protected abstract void savePhone(EditText editText);

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        phoneDevice = null;
        phoneOwner = null;
        phoneEdit = null;
    }
}
