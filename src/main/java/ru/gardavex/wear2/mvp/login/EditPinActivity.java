/*
 * Lets the user type a numeric PIN on a digit pad and saves every edit into the private
 * preferences file EnterPinFragment.SP_NAME under key SP_STRING_ID. Each tap rewrites the stored
 * value at once, so EnterPinFragment, which rereads that key when it resumes and listens for
 * changes, shows the same text. The done button saves once more and closes the screen.
 */
package ru.gardavex.wear2.mvp.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;

/**
 * Страница для ввода числового ПИН-кода из смартфона.
 * Сохраняет введённое значение в настройку "otp_pref"/"otp_code".
 */
public class EditPinActivity extends Activity {
    @BindView(R.id.text_field)
    TextView textField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_field);
        ButterKnife.bind(this);
        SharedPreferences preferences = getSharedPreferences(EnterPinFragment.SP_NAME, Context.MODE_PRIVATE);
        // Starts from the stored value, so reopening the screen continues a partly typed PIN;
        // EnterPinFragment clears the value when its view is built.
        String codeValue = preferences.getString(EnterPinFragment.SP_STRING_ID, null);
        textField.setText(codeValue);
    }

    public void onDigitClick(View view) {
        // The pressed view must be a TextView whose label is the digit to append.
        TextView digitButton = (TextView) view;
        String code = textField.getText().toString();
        textField.setText(code.concat(digitButton.getText().toString()));
        updateSP(textField.getText().toString());
    }

    public void onBackClick(View view) {
        String code = textField.getText().toString();
        // On an empty field nothing is removed, but the empty text is still written back.
        if (code.length() > 0) {
            code = code.substring(0, code.length() - 1);
            textField.setText(code);
        }
        updateSP(textField.getText().toString());
    }

    public void onDoneClick(View view) {
        updateSP(textField.getText().toString());
        finish();
    }

    private void updateSP(String value) {
        SharedPreferences preferences = getSharedPreferences(EnterPinFragment.SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EnterPinFragment.SP_STRING_ID, value);
        // apply commits in memory at once and writes to disk later; registered change listeners
        // are still notified.
        editor.apply();

    }

}
