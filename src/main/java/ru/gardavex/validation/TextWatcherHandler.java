/*
 * Registered as the TextWatcher of a TextInputLayout's EditText, it removes that layout's error on
 * the first change of text. Only afterTextChanged acts; the other two callbacks are required by
 * TextWatcher and do nothing.
 */
package ru.gardavex.validation;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears a field's error as soon as the user edits it.
 */
public class TextWatcherHandler implements TextWatcher {

    private final TextInputLayout inputLayout;

    public TextWatcherHandler(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check lets most keystrokes skip both setter calls, since usually no error is shown.
        if (inputLayout.getError() != null) {
            inputLayout.setError(null);
            // Turns the error indicator off as well, not only its text.
            inputLayout.setErrorEnabled(false);
        }
    }
}
