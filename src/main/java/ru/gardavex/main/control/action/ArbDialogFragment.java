/*
 * Base for dialogs that report a confirmed action through one onOK callback, with each subclass
 * supplying its own tag name string.
 */
package ru.gardavex.main.control.action;

import androidx.fragment.app.DialogFragment;

/**
 * Абстрактный класс для диалоговых окон АЗОРа
 */
public abstract class ArbDialogFragment extends DialogFragment {

    public interface Listener {
        void onOK();
    }

    protected Listener listener;

    public void setListener(ArbDialogFragment.Listener listener) {
        this.listener = listener;
    }

    public abstract String getTagName();

}
