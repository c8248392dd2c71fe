/*
 * Comparison or assignment of the form left, method, right, where both sides are Expression
 * parcelables and method is one of seven operators. equals and hashCode use all three parts with
 * null-tolerant checks, so assertions with equal parts match in sets and maps. Parceling writes
 * left, then the method's ordinal (-1 for null), then right, and the Parcel constructor reads them
 * back in that order. The nested enum maps text names to operators and gives each operator's
 * mirror for swapped sides.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

import android.os.Parcel;
import android.os.Parcelable;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.Expression;

public class Assertion implements Dependency, android.os.Parcelable {

    private Expression left;
    private Method method;
    private Expression right;

    @Override
    public String toString() {
        return "Assertion{" +
                "left='" + left + '\'' +
                ", method='" + method + '\'' +
                ", right='" + right + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Assertion)) return false;

        Assertion assertion = (Assertion) o;

        if (getLeft() != null ? !getLeft().equals(assertion.getLeft()) : assertion.getLeft() != null)
            return false;
        // Enum constants are singletons, so reference comparison suffices and two null methods
        // count as equal.
        if (getMethod() != assertion.getMethod()) return false;
        return getRight() != null ? getRight().equals(assertion.getRight()) : assertion.getRight() == null;
    }

    @Override
    public int hashCode() {
        int result = getLeft() != null ? getLeft().hashCode() : 0;
        result = 31 * result + (getMethod() != null ? getMethod().hashCode() : 0);
        result = 31 * result + (getRight() != null ? getRight().hashCode() : 0);
        return result;
    }

    public Expression getLeft() {
        return left;
    }

    public Method getMethod() {
        return method;
    }

    public Expression getRight() {
        return right;
    }

    public void setLeft(Expression left) {
        this.left = left;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setRight(Expression right) {
        this.right = right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.left, flags);
        // Only the ordinal is stored, so reordering or inserting Method constants changes how
        // existing parcels decode.
        dest.writeInt(this.method == null ? -1 : this.method.ordinal());
        dest.writeParcelable(this.right, flags);
    }

    public Assertion() {
    }

    protected Assertion(Parcel in) {
        this.left = in.readParcelable(Expression.class.getClassLoader());
        int tmpMethod = in.readInt();
        this.method = tmpMethod == -1 ? null : Method.values()[tmpMethod];
        this.right = in.readParcelable(Expression.class.getClassLoader());
    }

    public static final Parcelable.Creator<Assertion> CREATOR = new Parcelable.Creator<Assertion>() {
        @Override
        public Assertion createFromParcel(Parcel source) {
            return new Assertion(source);
        }

        @Override
        public Assertion[] newArray(int size) {
            return new Assertion[size];
        }
    };

    /**
     * Each constant carries its text name, and find maps that text back to the constant.
     */
    public enum Method {
        SET("set"),
        SCV("set_can_variant"),
        GT("greater"),
        LT("less"),
        GE("greater_or_equal"),
        LE("less_or_equal"),
        EQ("equal");

        private String name;

        Method(String name) {
            this.name = name;
        }

        /**
         * Exact, case-sensitive match; an unknown string returns null, and a null argument makes
         * the string switch throw NullPointerException.
         */
        public static Method find(String name) {
            switch (name) {
                case "set":
                    return SET;
                case "set_can_variant":
                    return SCV;
                case "greater":
                    return GT;
                case "less":
                    return LT;
                case "greater_or_equal":
                    return GE;
                case "less_or_equal":
                    return LE;
                case "equal":
                    return EQ;
                default:
                    return null;
            }
        }

        /**
         * Gives the operator that keeps the meaning when left and right are swapped: a > b equals
         * b < a, so GT maps to LT and GE to LE, while SET, SCV and EQ map to themselves.
         */
        public Method opposite() {
            switch (this) {
                case SET:
                    return SET;
                case SCV:
                    return SCV;
                case GT:
                    return LT;
                case LT:
                    return GT;
                case GE:
                    return LE;
                case LE:
                    return GE;
                case EQ:
                    return EQ;
            }
            return null;
        }

        /**
         * These constants, the constructor arguments above and the literals in find hold the same
         * seven strings and must be changed together.
         */
        public interface Name {
            String SET = "set";
            String SCV = "set_can_variant";
            String GT = "greater";
            String LT = "less";
            String GE = "greater_or_equal";
            String LE = "less_or_equal";
            String EQ = "equal";
        }
    }
}
