/*
 * Holds a text string with optional start and end integers and carries them across a Parcel. No
 * code here checks the two integers against each other or against the text.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomDescription implements Parcelable {

    private String text;
    /**
     * Boxed Integer so that either bound can be null, meaning unset. The getters then return null,
     * and unboxing that into an int throws NullPointerException.
     */
    private Integer startRange;
    private Integer endRange;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getStartRange() {
        return startRange;
    }

    public void setStartRange(Integer startRange) {
        this.startRange = startRange;
    }

    public Integer getEndRange() {
        return endRange;
    }

    public void setEndRange(Integer endRange) {
        this.endRange = endRange;
    }

    @Override
    public String toString() {
        return "CustomDescription{" +
                "text='" + text + '\'' +
                ", startRange=" + startRange +
                ", endRange=" + endRange +
                '}';
    }

    public CustomDescription() {
    }

    // Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue is used instead of writeInt so that a null bound survives: it writes a type tag
     * before the number. readValue with the Integer class loader then restores either null or an
     * equal Integer. Writer and reader must both keep the order text, start, end.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeValue(this.startRange);
        dest.writeValue(this.endRange);
    }

    protected CustomDescription(Parcel in) {
        this.text = in.readString();
        this.startRange = (Integer) in.readValue(Integer.class.getClassLoader());
        this.endRange = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomDescription> CREATOR = new Parcelable.Creator<CustomDescription>() {
        @Override
        public CustomDescription createFromParcel(Parcel source) {
            return new CustomDescription(source);
        }

        @Override
        public CustomDescription[] newArray(int size) {
            return new CustomDescription[size];
        }
    };
}
