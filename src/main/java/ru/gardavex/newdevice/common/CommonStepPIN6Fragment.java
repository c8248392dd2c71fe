/*
 * Builds a wizard step that collects a device name, a PIN, an IMEI and a SIM phone number. It
 * prefills them from the wizard store and writes them back under "name", "pin", "imei" and
 * "device_phone" when the user moves on. onViewCreated must run first: it binds the views, gives
 * each field its own validation form, and attaches a watcher that enables Next only while the SIM
 * text matches PHONE_PATTERN. onNext stores every non-empty field before validating, so partial
 * input stays in the store even when a form fails. Subclasses choose between the PIN and IMEI
 * areas with showPIN and showIMEI.
 */
package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.gardavex.R;
import ru.gardavex.logger.Log;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.EqLen;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.wizardold.WizardFragment;

public abstract class CommonStepPIN6Fragment extends WizardFragment {

    protected ViewGroup pinContainer;
    /**
     * Lengths that EqLen enforces on the PIN and IMEI fields; onViewCreated picks the PIN length
     * from the view tag.
     */
    private static final int PIN6_SIZE = 6;
    private static final int PIN8_SIZE = 8;
    private static final int IMEI_SIZE = 15;
    private TextInputLayout nameViewTextInput;
    private TextInputLayout simViewTextInput;
    private TextInputLayout PINViewTextInput;
    protected EditText imeiView;
    protected EditText nameView;
    protected EditText pinView;
    protected TextView simView;
    protected ViewGroup imeiContainer;
    private Form formName;
    private Form formPIN;
    private Form formIMEI;
    private Form formSim;
    /**
     * A plus sign followed by 8 to 13 characters, each a space or a digit, because [[ ][0-9]] is a
     * union class. "+12345678" matches, while "+1234567" (seven digits) and "12345678" (no plus)
     * do not.
     */
    public static final Pattern PHONE_PATTERN =
            Pattern.compile(
                    "^[+][[ ][0-9]]{8,13}$");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_pin6, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinContainer = (ViewGroup)view.findViewById(R.id.newdevice_common_pin6_pin_container);
        imeiContainer = (ViewGroup)view.findViewById(R.id.newdevice_common_pin6_imei_container);
        nameViewTextInput = (TextInputLayout)view.findViewById(R.id.newdevice_common_pin6_name_textInput);
        nameView = (EditText)view.findViewById(R.id.newdevice_common_pin6_name);
        simViewTextInput = (TextInputLayout)view.findViewById(R.id.newdevice_common_pin6_sim_textInput);
        simView = (EditText) view.findViewById(R.id.newdevice_common_pin6_sim);
        PINViewTextInput = (TextInputLayout)view.findViewById(R.id.newdevice_common_pin6_pin_textInput);
        pinView = (EditText)view.findViewById(R.id.newdevice_common_pin6_pin);
        TextWatcherHandler twhName = new TextWatcherHandler(nameViewTextInput);
        nameViewTextInput.getEditText().addTextChangedListener(twhName);
        TextWatcherHandler twhPin = new TextWatcherHandler(PINViewTextInput);
        PINViewTextInput.getEditText().addTextChangedListener(twhPin);
        TextInputLayout imeiViewTextInput = (TextInputLayout)view.findViewById(R.id.newdevice_common_pin6_imei_textInput);
        imeiView = (EditText)view.findViewById(R.id.newdevice_common_pin6_imei);
        TextWatcherHandler twhIMEI = new TextWatcherHandler(imeiViewTextInput);
        imeiViewTextInput.getEditText().addTextChangedListener(twhIMEI);
        TextWatcherHandler twhSim = new TextWatcherHandler(simViewTextInput);
        simViewTextInput.getEditText().addTextChangedListener(twhSim);
        formName = new MaterialForm(getActivity());
        nameView.setHint(R.string.newdevice_common_device_name_hint);
        formName.addField(Field.using(nameViewTextInput)
                .add(NotEmpty.build(getActivity())));
        formIMEI = new MaterialForm(getActivity());
        imeiView.setHint(R.string.newdevice_common_device_imei_hint);
        formIMEI.addField(Field.using(imeiViewTextInput)
                .add(NotEmpty.build(getActivity()))
                .add(EqLen.build(getActivity(), IMEI_SIZE)));
        formPIN = new MaterialForm(getActivity());
        // The PIN length comes from the tag on the PIN view in the inflated layout: "pin6"
        // requires exactly six characters and "pin8" exactly eight. With any other tag, no field
        // is added to formPIN.
        if (pinView.getTag().equals("pin6")) {
            pinView.setHint(R.string.newdevice_common_device_pin_hint);
            formPIN.addField(Field.using(PINViewTextInput)
                    .add(NotEmpty.build(getActivity()))
                    .add(EqLen.build(getActivity(), PIN6_SIZE)));
        }
        if (pinView.getTag().equals("pin8")) {
            pinView.setHint(R.string.newdevice_common_device_pin_hint_8);
            formPIN.addField(Field.using(PINViewTextInput)
                    .add(NotEmpty.build(getActivity()))
                    .add(EqLen.build(getActivity(), PIN8_SIZE)));
        }
        formSim = new MaterialForm(getActivity());
        formSim.addField(Field.using(simViewTextInput)
                .add(NotEmpty.build(getActivity())));

        // A stored -1 is treated like a missing PIN, so the field stays empty rather than showing
        // "-1".
        Integer pin = getWizard().getInteger("pin");
        if (pin != null && pin != -1) {
            pinView.setText(pin.toString());
        }

        String imei = getWizard().getString("imei");
        if (imei != null) {
            imeiView.setText(imei);
        }

        String simNumber = getWizard().getString("device_phone");
        // The text is set before the watcher below is attached, so prefilling the number does not
        // itself switch the Next button.
        simView.setText(simNumber);
        simView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the SIM field drives the Next button while typing; the other fields are
                // checked by their forms in onNext.
                Matcher m = PHONE_PATTERN.matcher(charSequence);
                boolean isPhone = m.matches();
                if (isPhone) {

                    getWizard().setNextEnabled(true);
                } else {
                    getWizard().setNextEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view references when the view is destroyed; showPIN and showIMEI need
        // onViewCreated to bind the containers again before they are called.
        pinContainer = null;
        imeiContainer = null;
        nameView = null;
        pinView = null;
        imeiView = null;
        simView = null;
    }

    @Override
    protected boolean onNext() {
        // Each field is stored only when non-empty, so clearing a field leaves the earlier stored
        // value in place.
        String name = nameView.getText().toString();
        if (!name.equals("")) {
            getWizard().setNextEnabled(true);
            getWizard().putString("name", name);
        }
        String value = pinView.getText().toString();
        if (value.length() > 0) {
            getWizard().setNextEnabled(true);
            // The PIN is stored as an Integer, so leading zeros are lost: "012345" is stored as
            // 12345 and later prefilled as "12345".
            getWizard().putInteger("pin", toInteger(value));
        }

        String value_imei = imeiView.getText().toString();
        if (value_imei.length() > 0) {
            getWizard().setNextEnabled(true);
            getWizard().putString("imei", value_imei);
        }

        String value_number = simView.getText().toString();
        if (value_number.length() > 0) {
            getWizard().setNextEnabled(true);

            getWizard().putString("device_phone", value_number);
        }
        // The && chain stops at the first form that fails, so later forms are not validated in
        // that pass. On any failure the method returns true without calling super.onNext().
        if (formIMEI.validate() && formPIN.validate() && formName.validate() && formSim.validate()) {
            return super.onNext();
        }
        return true;
    }

    /**
     * Parses a decimal string and returns null instead of throwing. For example, "abc" or
     * "99999999999" (above Integer.MAX_VALUE) are logged and give null.
     */
    protected Integer toInteger(String s) {
        Integer result;
        try {
            result = Integer.valueOf(s);
        } catch (Throwable th) {
            Log.e(th);
            result = null;
        }
        return result;
    }

    /**
     * Shows the PIN area and hides the IMEI area; showIMEI does the reverse.
     */
    protected void showPIN() {
        pinContainer.setVisibility(View.VISIBLE);
        imeiContainer.setVisibility(View.GONE);
    }

    protected void showIMEI() {
        pinContainer.setVisibility(View.GONE);
        imeiContainer.setVisibility(View.VISIBLE);
    }
}
