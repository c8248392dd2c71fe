/*
 * Runs the same checks as InputField on a TextInputLayout's text but only returns the result. A
 * failure gives false with no focus change, keyboard or error message, and a hidden layout passes.
 */
package ru.gardavex.validation;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.validation.validations.Validation;

public class InputProxyField extends Field {

    private TextInputLayout mTextInputView;

    public InputProxyField(TextInputLayout textInputView) {
        this.mTextInputView = textInputView;
    }

    @Override
    public boolean validate() {
        if (!mTextInputView.isShown()) {
            return true;
        }

        for (Validation validation : mValidations) {
            if (!validation.isValid(mTextInputView.getEditText().getText().toString())) {
                return false;
            }
        }
        return true;
    }

}
