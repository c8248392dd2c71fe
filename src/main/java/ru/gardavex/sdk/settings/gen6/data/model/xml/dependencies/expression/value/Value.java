package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value;

import android.os.Parcelable;

/**
 * One operand of an expression: a link to a field property or a constant.
 */
public interface Value extends Parcelable {
}
