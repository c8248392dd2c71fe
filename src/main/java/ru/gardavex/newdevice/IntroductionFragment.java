/*
 * The first wizard step. It shows an introduction text with clickable links, hides the back
 * button, titles the activity as a new device, and always goes on to SelectTypeFragment.
 */
package ru.gardavex.newdevice;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public class IntroductionFragment extends WizardFragment {

    @Override
    public void onStart() {
        super.onStart();
        // This is the step NewDeviceActivity opens first, so there is nothing to go back to.
        getWizard().setBackVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.action_new_device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_introduction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView first = (TextView) view.findViewById(R.id.newdevice_introduction_first);
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
        // text clickable.
        Linkify.addLinks(first, Linkify.ALL);
    }

    @Override
    public WizardFragment getNext() {
        return new SelectTypeFragment();
    }
}
