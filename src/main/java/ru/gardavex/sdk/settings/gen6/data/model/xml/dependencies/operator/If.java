/*
 * Stores one comparison as three strings, left, operator and right, and can be carried across an
 * Android Parcel. Because it is a Bool, it can be placed in a CompoundBool list.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator;

import android.os.Parcel;
import android.os.Parcelable;

public class If implements Bool, Parcelable {

    public String left;
    public String operator;
    public String right;

    @Override
    public String toString() {
        return "If{" +
                "left='" + left + '\'' +
                ", operator='" + operator + '\'' +
                ", right='" + right + '\'' +
                '}';
    }

    public If() {
    }

    // Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order left, operator, right, and the Parcel constructor reads
        // them in that same order. Reordering one side without the other swaps the values. Null
        // strings survive the round trip as null.
        dest.writeString(this.left);
        dest.writeString(this.operator);
        dest.writeString(this.right);
    }

    protected If(Parcel in) {
        this.left = in.readString();
        this.operator = in.readString();
        this.right = in.readString();
    }

    public static final Parcelable.Creator<If> CREATOR = new Parcelable.Creator<If>() {
        @Override
        public If createFromParcel(Parcel in) {
            return new If(in);
        }

        @Override
        public If[] newArray(int size) {
            return new If[size];
        }
    };
}
