/*
 * Form that keeps its fields in a list in the order they were added and validates them in turn.
 */
package ru.gardavex.validation;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialForm implements Form {

    protected List<Field> fields = new ArrayList<>();

    protected Activity activity;

    public MaterialForm(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void addField(Field field) {
        fields.add(field);
    }

    @Override
    public boolean validate() {
        // Stops at the first field that fails, so only that field shows its error and later fields
        // are left unchecked. An empty form is valid.
        for (Field field : fields) {
            if (!field.validate()) {
                return false;
            }
        }
        return true;
    }

    protected void showErrorMessage(TextInputLayout validateField, String errorMessage) {
        validateField.setErrorEnabled(true);
        validateField.setError(errorMessage);
    }
}
