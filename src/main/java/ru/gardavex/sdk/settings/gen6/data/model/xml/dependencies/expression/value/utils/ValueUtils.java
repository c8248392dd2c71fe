/*
 * Turns an expression value object into its plain Java value by testing its concrete class and
 * calling that class's own get method. The overload that takes a context is the one path here that
 * resolves LinkValue, handing the context to it. The ConstValue overload covers just the boolean,
 * string, number and unknown kinds.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.utils;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.BoolValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.ConstValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.NumberValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.StringValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.UnknownValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;

public class ValueUtils {

    /**
     * Each branch delegates to the matched type's get, and the tests run top to bottom. Null
     * matches no instanceof test, so a null value falls through to the exception with the message
     * "Unexpected value type: null".
     */
    public static Object get(Gen6Context context, Value value) {
        if (value instanceof LinkValue) {
            return ((LinkValue) value).get(context);
        } else if (value instanceof BoolValue) {
            return ((BoolValue) value).get();
        } else if (value instanceof StringValue) {
            return ((StringValue) value).get();
        } else if (value instanceof NumberValue) {
            return ((NumberValue) value).get();
        } else if (value instanceof UnknownValue) {
            return ((UnknownValue) value).get();
        } else {
            throw new IllegalArgumentException("Unexpected value type: " + value);
        }
    }

    /**
     * Unlike the context overload there is no LinkValue branch here. Anything outside the four
     * tested kinds, including null, throws IllegalArgumentException.
     */
    public static Object get(ConstValue value) {
        if (value instanceof BoolValue) {
            return ((BoolValue) value).get();
        } else if (value instanceof StringValue) {
            return ((StringValue) value).get();
        } else if (value instanceof NumberValue) {
            return ((NumberValue) value).get();
        } else if (value instanceof UnknownValue) {
            return ((UnknownValue) value).get();
        } else {
            throw new IllegalArgumentException("Unexpected value type: " + value);
        }
    }
}
