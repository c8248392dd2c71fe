package ru.gardavex.validation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A form that checks every field, so each invalid one shows its own error at once.
 */
public class StandardForm implements Form {

    protected List<Field> fields = new ArrayList<>();

    protected Activity activity;

    public StandardForm(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void addField(Field field) {
        fields.add(field);
    }

    @Override
    public boolean validate() {
        boolean valid = true;
        for (Field field : fields) {
            valid &= field.validate();
        }
        return valid;
    }

    public boolean isValid() {
        return validate();
    }
}
