/*
 * Binds the inherited validations to one EditText. validate passes a hidden view at once;
 * otherwise it checks the current text against each validation and stops at the first failure. On
 * that failure it focuses the view, selects its text, shows the keyboard and sets the error.
 */
package ru.gardavex.validation;

import android.widget.EditText;

import ru.gardavex.validation.validations.Validation;

public class EditField extends Field {

    private EditText mTextView;

    /**
     * Package-private, so only code in this package can create it.
     */
    EditField(EditText textView) {
        this.mTextView = textView;
    }

    public EditText getTextView() {
        return mTextView;
    }

    @Override
    public boolean validate() {
        if (!mTextView.isShown()) {
            return true;
        }

        for (Validation validation : mValidations) {
            if (!validation.isValid(mTextView.getText().toString())) {
                final String errorMessage = validation.getErrorMessage();

                // Selecting all the text lets the user type over the bad value at once.
                mTextView.requestFocus();
                mTextView.selectAll();
                FormUtils.showKeyboard(mTextView.getContext(), mTextView);

                showErrorMessage(mTextView, errorMessage);

                return false;
            }
        }
        return true;
    }

    protected void showErrorMessage(EditText editText, String message) {
        editText.setError(message);
    }
}
