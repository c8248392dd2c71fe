/*
 * Describes an expression as a left Value, an Operator and a right Value, and requires Parcelable.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression;

import android.os.Parcelable;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;

public interface Expression extends Parcelable {

    Value getLeft();

    Operator getOperator();

    Value getRight();

}
