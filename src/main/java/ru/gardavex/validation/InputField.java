/*
 * Validates the text inside a material TextInputLayout with the inherited validations. A hidden
 * layout passes. The first failing validation moves focus to the layout, selects the inner text,
 * shows the keyboard and sets the layout's error. Validations after a failure are not run.
 */
package ru.gardavex.validation;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.validation.validations.Validation;

public class InputField extends Field {

    private TextInputLayout mTextInputView;

    public InputField(TextInputLayout textInputView) {
        this.mTextInputView = textInputView;
    }

    public TextInputLayout getTextInputView() {
        return mTextInputView;
    }

    @Override
    public boolean validate() {
        // A layout that is not on screen cannot be corrected by the user, so it never blocks the
        // form.
        if (!mTextInputView.isShown()) {
            return true;
        }

        for (Validation validation : mValidations) {
            if (!validation.isValid(mTextInputView.getEditText().getText().toString())) {
                final String errorMessage = validation.getErrorMessage();

                mTextInputView.requestFocus();
                mTextInputView.getEditText().selectAll();
                FormUtils.showKeyboard(mTextInputView.getContext(), mTextInputView);

                showErrorMessage(mTextInputView, errorMessage);

                return false;
            }
        }
        return true;
    }

    protected void showErrorMessage(TextInputLayout editText, String message) {
        // The error display is turned on before the message is set, so the text appears below the
        // field.
        editText.setErrorEnabled(true);
        editText.setError(message);
    }
}
