/*
 * Holds a binary expression as an immutable triple of left operand, operator and right operand,
 * with value equality and Android Parcelable support. The getters answer the Expression interface.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR joins the
 * two for the framework.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.complex;

import android.os.Parcel;
import android.os.Parcelable;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Operator;
import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value.Value;

/**
 * An expression of two values joined by an operator, such as "in_1 + 5".
 */
public class ComplexExp implements Expression {

    private final Value left;
    private final Operator operator;
    private final Value right;

    public ComplexExp(Value left, Operator operator, Value right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    /**
     * Type test for code that holds a plain Expression; instances of any subclass also pass.
     */
    public static boolean isInstance(Expression expression) {
        return expression instanceof ComplexExp;
    }

    @Override
    public Value getLeft() {
        return left;
    }

    @Override
    public Operator getOperator() {
        return operator;
    }

    @Override
    public Value getRight() {
        return right;
    }

    /**
     * Operands are compared with their own equals, and null matches only null; the operator is an
     * enum, so identity is enough.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ComplexExp)) return false;

        ComplexExp that = (ComplexExp) o;

        if (left != null ? !left.equals(that.left) : that.left != null) return false;
        if (operator != that.operator) return false;
        return right != null ? right.equals(that.right) : that.right == null;
    }

    /**
     * Mixes the three parts with the usual factor 31 and counts a null part as 0, so equal
     * expressions give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (right != null ? right.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ComplexExp{" + left + " " + operator + " " + right + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.left, flags);
        // The operator travels as its ordinal, with -1 standing for null; the reader maps it back
        // through Operator.values(), so both sides need the same constant order.
        dest.writeInt(this.operator == null ? -1 : this.operator.ordinal());
        dest.writeParcelable(this.right, flags);
    }

    protected ComplexExp(Parcel in) {
        // Reads in the order written: left, operator, right. The Value class loader is used to
        // find the concrete operand classes.
        this.left = in.readParcelable(Value.class.getClassLoader());
        int tmpOperator = in.readInt();
        this.operator = tmpOperator == -1 ? null : Operator.values()[tmpOperator];
        this.right = in.readParcelable(Value.class.getClassLoader());
    }

    public static final Parcelable.Creator<ComplexExp> CREATOR = new Parcelable.Creator<ComplexExp>() {
        @Override
        public ComplexExp createFromParcel(Parcel source) {
            return new ComplexExp(source);
        }

        @Override
        public ComplexExp[] newArray(int size) {
            return new ComplexExp[size];
        }
    };
}
