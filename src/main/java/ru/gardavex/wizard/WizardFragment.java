package ru.gardavex.wizard;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public abstract class WizardFragment extends Fragment {

    protected Wizard getWizard() {
        return (Wizard)getActivity();
    }

    protected boolean onNext() {
        return false;
    }

    protected boolean onBack() {
        return false;
    }

    public AppCompatActivity getSupportActivity() {
        return (AppCompatActivity)getActivity();
    }

    public abstract WizardFragment getNext();
}
