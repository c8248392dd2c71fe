/*
 * Holds two regular-expression strings, one named for editing and one for saving, and carries them
 * across a Parcel. Neither string is compiled or validated in this class, and either may be null.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class LineEdit implements Parcelable {

    private String editRegExp;
    private String saveRegExp;

    @Override
    public String toString() {
        return "LineEdit{" +
                "editRegExp='" + editRegExp + '\'' +
                ", saveRegExp='" + saveRegExp + '\'' +
                '}';
    }

    public String getEditRegExp() {
        return editRegExp;
    }

    public void setEditRegExp(String editRegExp) {
        this.editRegExp = editRegExp;
    }

    public String getSaveRegExp() {
        return saveRegExp;
    }

    public void setSaveRegExp(String saveRegExp) {
        this.saveRegExp = saveRegExp;
    }

    // Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as editRegExp then saveRegExp, and read back in that same order by the Parcel
        // constructor. Null strings round-trip as null.
        dest.writeString(this.editRegExp);
        dest.writeString(this.saveRegExp);
    }

    public LineEdit() {
    }

    protected LineEdit(Parcel in) {
        this.editRegExp = in.readString();
        this.saveRegExp = in.readString();
    }

    public static final Parcelable.Creator<LineEdit> CREATOR = new Parcelable.Creator<LineEdit>() {
        @Override
        public LineEdit createFromParcel(Parcel source) {
            return new LineEdit(source);
        }

        @Override
        public LineEdit[] newArray(int size) {
            return new LineEdit[size];
        }
    };
}
