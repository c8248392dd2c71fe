/*
 * Second step of the tracker wizard: a form for the device name and the tracker's SIM phone
 * number. Each field gets a live error-clearing watcher and its own not-empty form, and the SIM
 * field is prefilled from the wizard's "device_phone" value. The wizard's Next button is turned on
 * or off as the typed number matches or fails PHONE_PATTERN. onNext writes the non-empty values
 * back to the wizard under "name" and "device_phone" before validating, so
 * TrackerStepSendDataFragment reads them from there.
 */
package ru.gardavex.newdevice.tracker;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import ru.gardavex.R;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Заполнение формы добавления данных маячка
 */
public class TrackerStepAddDeviceFragment extends WizardFragment {
    /**
     * A plus sign followed by 8 to 13 characters, each a space or a digit, because [[ ][0-9]] is a
     * union class. For example, "+79161234567" has 11 digits after the plus and matches, while
     * "+7916" has 4 and does not.
     */
    private final static Pattern PHONE_PATTERN = Pattern.compile("^[+][[ ][0-9]]{8,13}$");
    protected EditText nameView;
    protected EditText simView;
    protected TextView phoneHint;
    private Form formName;
    private Form formSim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_tracker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextInputLayout nameEditTextLayout = view.findViewById(R.id.newdevice_tracker_name_textInput);
        nameView = view.findViewById(R.id.newdevice_tracker_name);

        TextInputLayout simEditTextLayout = view.findViewById(R.id.newdevice_tracker_sim_textInput);
        simView = view.findViewById(R.id.newdevice_tracker_sim);

        phoneHint = view.findViewById(R.id.phone_hint);

        TextWatcherHandler textWatcherName = new TextWatcherHandler(nameEditTextLayout);
        // getEditText is null when the layout holds no EditText child, so the watcher is attached
        // only when one exists.
        if (nameEditTextLayout.getEditText() != null) {
            nameEditTextLayout.getEditText().addTextChangedListener(textWatcherName);
        }

        TextWatcherHandler textWatcherSim = new TextWatcherHandler(simEditTextLayout);
        if (simEditTextLayout.getEditText() != null) {
            simEditTextLayout.getEditText().addTextChangedListener(textWatcherSim);
        }

        // Each field has its own form, so the name and the SIM number are validated separately in
        // onNext.
        formName = new MaterialForm(getActivity());
        nameView.setHint(R.string.newdevice_common_device_tracker_name_default);
        formName.addField(Field.using(nameEditTextLayout).add(NotEmpty.build(getActivity())));

        formSim = new MaterialForm(getActivity());
        simView.setHint(R.string.newdevice_common_tracker_phone_hint);
        formSim.addField(Field.using(simEditTextLayout).add(NotEmpty.build(getActivity())));

        // The text is set before the listener below is added, so a prefilled number does not
        // toggle the Next button by itself.
        String phone = getWizard().getString("device_phone");
        simView.setText(phone);
        simView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text must match, so a valid prefix such as "+7916" still disables Next
                // until enough digits follow.
                if (PHONE_PATTERN.matcher(s).matches()) {
                    getWizard().setNextEnabled(true);
                } else {
                    getWizard().setNextEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });

        // The hint string is parsed as HTML, so markup in the resource is rendered as styled text.
        phoneHint.setText(Html.fromHtml(getString(R.string.phone_hint)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        nameView = null;
        simView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_enter_data);
    }

    @Override
    protected boolean onNext() {
        String deviceName = nameView.getText().toString();
        // Only a non-empty name is stored, so an empty field leaves any earlier wizard value in
        // place.
        if (!deviceName.equals("")) {
            getWizard().setNextEnabled(true);
            getWizard().putString("name", deviceName);
        }
        String simName = simView.getText().toString();
        if (simName.length() > 0) {
            getWizard().setNextEnabled(true);
            getWizard().putString("device_phone", simName);
        }
        // If either form fails, this returns true without calling super.onNext. The &&
        // short-circuits, so the SIM form is not validated when the name form already fails.
        return !(formName.validate() && formSim.validate()) || super.onNext();
    }

    @Override
    public WizardFragment getNext() {
        return new TrackerStepSendDataFragment();
    }
}
