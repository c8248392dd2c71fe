/*
 * Parcelable wrapper around a list of Bool operators, with getter, setter and toString. The list
 * is written with writeList and read back with readList into a fresh ArrayList using Bool's class
 * loader. Each element must therefore be a value Parcel can write generically.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator.Bool;

public class Condition implements Parcelable {

    /**
     * Starts empty only for the no-arg constructor; the list constructor and setter store the
     * given list directly.
     */
    public List<Bool> boolList = new ArrayList<>();

    public Condition() {
    }

    public Condition(List<Bool> boolList) {
        this.boolList = boolList;
    }

    public List<Bool> getBoolList() {
        return boolList;
    }

    public void setBoolList(List<Bool> boolList) {
        this.boolList = boolList;
    }

    @Override
    public String toString() {
        return "Condition{" +
                "boolList=" + boolList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.boolList);
    }

    protected Condition(Parcel in) {
        this.boolList = new ArrayList<>();
        // readList appends into an existing list, so the list is created first.
        in.readList(this.boolList, Bool.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Condition> CREATOR = new Creator<Condition>() {
        @Override
        public Condition createFromParcel(Parcel source) {
            return new Condition(source);
        }

        @Override
        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };
}
