package ru.gardavex.validation;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.validation.validations.Validation;

/**
 * One input and its rules, checked in the order added:
 * {@code Field.using(view).add(NotEmpty.build(context)).add(IsEmail.build(context))}.
 */
public abstract class Field {

    protected List<Validation> mValidations = new ArrayList<>();

    /**
     * A field over a TextInputLayout that shows the first failing rule's message.
     */
    public static Field using(TextInputLayout textInputLayout) {
        return new InputField(textInputLayout);
    }

    /**
     * A field over a plain EditText that shows the first failing rule's message.
     */
    public static Field using(EditText editText) {
        return new EditField(editText);
    }

    /**
     * A field that only checks the rules and shows nothing.
     */
    public static Field proxy(TextInputLayout textInputLayout) {
        return new InputProxyField(textInputLayout);
    }

    public Field add(Validation validation) {
        mValidations.add(validation);
        return this;
    }

    /**
     * Same as {@link #add(Validation)}, the name older forms use.
     */
    public Field validate(Validation validation) {
        return add(validation);
    }

    /**
     * True when every rule passes.
     */
    public abstract boolean validate();
}
