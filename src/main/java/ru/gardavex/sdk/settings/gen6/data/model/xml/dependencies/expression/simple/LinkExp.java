/*
 * Wraps one LinkValue as an Expression, typed narrower than a general operand, with value equality
 * and Parcelable support. Through the Expression getters it looks like a lone left operand with a
 * null operator and right side; getValue gives the same object without a cast.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple;

import android.os.Parcel;
import android.os.Parcelable;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Operator;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.LinkValue;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;

/**
 * A single link to a field property, such as "in_1.enabled". It has no operator and no right side.
 */
public class LinkExp implements Expression {

    private final LinkValue value;

    public LinkExp(LinkValue value) {
        this.value = value;
    }

    public static boolean isInstance(Expression expression) {
        return expression instanceof LinkExp;
    }

    public LinkValue getValue() {
        return value;
    }

    /**
     * Widens the LinkValue to Value for callers that only know Expression.
     */
    @Override
    public Value getLeft() {
        return value;
    }

    @Override
    public Operator getOperator() {
        return null;
    }

    @Override
    public Value getRight() {
        return null;
    }

    /**
     * Two LinkExp objects are equal when their links are equal by fieldID and propertyName, or
     * when both links are null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LinkExp)) return false;

        LinkExp that = (LinkExp) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LinkExp{" + value + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the link with its class name, so the reader can rebuild a LinkValue.
        dest.writeParcelable(this.value, flags);
    }

    protected LinkExp(Parcel in) {
        // The result is assigned to a LinkValue field, so a parcel holding another Parcelable
        // there fails with ClassCastException.
        this.value = in.readParcelable(LinkValue.class.getClassLoader());
    }

    public static final Parcelable.Creator<LinkExp> CREATOR = new Parcelable.Creator<LinkExp>() {
        @Override
        public LinkExp createFromParcel(Parcel source) {
            return new LinkExp(source);
        }

        @Override
        public LinkExp[] newArray(int size) {
            return new LinkExp[size];
        }
    };
}
