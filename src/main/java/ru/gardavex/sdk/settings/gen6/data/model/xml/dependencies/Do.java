/*
 * Parcelable triple of strings, left, method and right, used as a step in Action's lists. Unlike
 * Assertion, the method is kept as raw text rather than an enum, so any string is accepted without
 * checking. The three strings are written and read back in the same order, and null values come
 * back as null.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

import android.os.Parcel;
import android.os.Parcelable;

public class Do implements Parcelable {

    public String left;
    public String method;
    public String right;

    @Override
    public String toString() {
        return "Do{" +
                "left='" + left + '\'' +
                ", method='" + method + '\'' +
                ", right='" + right + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.left);
        dest.writeString(this.method);
        dest.writeString(this.right);
    }

    public Do() {
    }

    protected Do(Parcel in) {
        this.left = in.readString();
        this.method = in.readString();
        this.right = in.readString();
    }

    public static final Parcelable.Creator<Do> CREATOR = new Parcelable.Creator<Do>() {
        @Override
        public Do createFromParcel(Parcel source) {
            return new Do(source);
        }

        @Override
        public Do[] newArray(int size) {
            return new Do[size];
        }
    };
}
