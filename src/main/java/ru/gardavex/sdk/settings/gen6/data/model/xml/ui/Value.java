/*
 * Pairs a string name with a nullable Integer storedValue and parcels both, name first and then
 * the value. SmartComboBox keeps a list of these and rebuilds it with CREATOR.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class Value implements Parcelable {

    private String name;
    /**
     * Boxed so it can be absent; writeValue and readValue carry a null through a Parcel unchanged.
     */
    private Integer storedValue;

    @Override
    public String toString() {
        // For example, name A with storedValue 5 prints as Value{name='A', storedValue='5'}; a
        // null value prints as 'null'.
        return "Value{" +
                "name='" + name + '\'' +
                ", storedValue='" + storedValue + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStoredValue() {
        return storedValue;
    }

    public void setStoredValue(Integer storedValue) {
        this.storedValue = storedValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.storedValue);
    }

    public Value() {
    }

    /**
     * Reads in the order that writeToParcel writes: name, then storedValue.
     */
    protected Value(Parcel in) {
        this.name = in.readString();
        this.storedValue = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
        public Value createFromParcel(Parcel source) {
            return new Value(source);
        }

        public Value[] newArray(int size) {
            return new Value[size];
        }
    };
}
