/*
 * Wraps one constant operand as an Expression, with value equality and Parcelable support. It
 * answers the Expression getters as a lone left operand with a null operator and a null right
 * side, so code that walks left, operator and right sees a constant without a special case.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.simple;

import android.os.Parcel;
import android.os.Parcelable;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Operator;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;

/**
 * A single constant, such as "5" or "true". It has no operator and no right side.
 */
public class ConstExp implements Expression {

    private final Value value;

    public ConstExp(Value value) {
        this.value = value;
    }

    public static boolean isInstance(Expression expression) {
        return expression instanceof ConstExp;
    }

    public Value getValue() {
        return value;
    }

    /**
     * Returns the same object as getValue; the constant always stands on the left.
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
     * Equal when the other object is a ConstExp whose value is equal, or when both values are
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConstExp)) return false;

        ConstExp that = (ConstExp) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ConstExp{" + value + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the value is parcelled; operator and right are fixed to null and need no room.
        dest.writeParcelable(this.value, flags);
    }

    protected ConstExp(Parcel in) {
        // Value's class loader finds whichever concrete Value class was written.
        this.value = in.readParcelable(Value.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConstExp> CREATOR = new Parcelable.Creator<ConstExp>() {
        @Override
        public ConstExp createFromParcel(Parcel source) {
            return new ConstExp(source);
        }

        @Override
        public ConstExp[] newArray(int size) {
            return new ConstExp[size];
        }
    };
}
