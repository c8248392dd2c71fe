/*
 * Holds a list of Bool conditions and lets it travel between Android components as a Parcelable.
 * The list is the only state written to the Parcel. writeToParcel emits it with writeList. The
 * Parcel constructor, reached through CREATOR, reads it back into a fresh ArrayList using Bool's
 * class loader.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator.Bool;

public class Trigger implements Parcelable {

    public List<Bool> boolList = new ArrayList<>();

    public Trigger(){}

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getBoolList.
     */
    public Trigger(List<Bool> boolList){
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
        return "Trigger{" +
                "boolList=" + boolList +
                '}';
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(boolList);
    }

    protected Trigger(Parcel in) {
        boolList = new ArrayList<>();
        in.readList(boolList, Bool.class.getClassLoader());
    }

    public static final Parcelable.Creator<Trigger> CREATOR = new Parcelable.Creator<Trigger>() {
        @Override
        public Trigger createFromParcel(Parcel in) {return new Trigger(in);}

        @Override
        public Trigger[] newArray(int size) {return new Trigger[size];}
    };
}
