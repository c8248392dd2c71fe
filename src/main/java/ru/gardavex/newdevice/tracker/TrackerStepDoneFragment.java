/*
 * Final tracker wizard step. It shows the wizard's Done control as soon as it is created, turns
 * addresses in the description into links, and sets the title. getNext returns no fragment.
 */
package ru.gardavex.newdevice.tracker;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Завершение регистрации маячка
 */

public class TrackerStepDoneFragment extends WizardFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the view exists, so the Done control is shown however the view
        // is later built.
        getWizard().setDoneVisibility(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_tracker_step_done, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView linkDesc = view.findViewById(R.id.newdevice_tracker_done_desc);
        // Web links, phone numbers, email addresses and map addresses in the description text
        // become tappable links.
        Linkify.addLinks(linkDesc, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_reg_done);
    }

    @Override
    public WizardFragment getNext() {
        return null;
    }
}
