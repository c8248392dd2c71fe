/*
 * Top-level container for a settings set: four version and device strings, a list of Form objects
 * and a Dependencies object, all of which can be parcelled. The list and the dependencies are
 * public fields that also have setters, so outside code can replace them directly. The parcel
 * writes and reads the entries in one fixed order.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.Dependencies;

public class Forms implements Parcelable {

    private String settingsVersion;
    private String minVersion;
    private String deviceID;
    private String parserVersion;
    /**
     * Starts empty rather than null. If setForms stores null, toString throws NullPointerException
     * on forms.size(). In that case writeTypedList writes a -1 length, which createTypedArrayList
     * reads back as null.
     */
    public List<Form> forms = new ArrayList<>();
    public Dependencies dependencies;

    /**
     * Prints only the number of forms, not the contents of each form.
     */
    @Override
    public String toString() {
        return "Forms{" +
                "settingsVersion='" + settingsVersion + '\'' +
                ", minVersion='" + minVersion + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", parserVersion='" + parserVersion + '\'' +
                ", forms[" + forms.size() + "]" +
                ", dependencies=" + dependencies +
                '}';
    }

    public Forms() {
    }

    public String getSettingsVersion() {
        return settingsVersion;
    }

    public void setSettingsVersion(String settingsVersion) {
        this.settingsVersion = settingsVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getParserVersion() {
        return parserVersion;
    }

    public void setParserVersion(String parserVersion) {
        this.parserVersion = parserVersion;
    }

    public List<Form> getForms() {
        return forms;
    }

    public void setForms(List<Form> forms) {
        this.forms = forms;
    }

    public Dependencies getDependencies() {
        return dependencies;
    }

    public void setDependencies(Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    // Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.settingsVersion);
        dest.writeString(this.minVersion);
        dest.writeString(this.deviceID);
        dest.writeString(this.parserVersion);
        // Forms are written without class names and rebuilt through Form.CREATOR. Dependencies is
        // written with its class name via writeParcelable, which also accepts null, and the
        // incoming flags are passed on to it.
        dest.writeTypedList(this.forms);
        dest.writeParcelable(this.dependencies, flags);
    }

    /**
     * Reads the six entries in the same order writeToParcel wrote them; a change to either order
     * must be made in both methods.
     */
    protected Forms(Parcel in) {
        this.settingsVersion = in.readString();
        this.minVersion = in.readString();
        this.deviceID = in.readString();
        this.parserVersion = in.readString();
        this.forms = in.createTypedArrayList(Form.CREATOR);
        this.dependencies = in.readParcelable(Dependencies.class.getClassLoader());
    }

    public static final Parcelable.Creator<Forms> CREATOR = new Parcelable.Creator<Forms>() {
        @Override
        public Forms createFromParcel(Parcel source) {
            return new Forms(source);
        }

        @Override
        public Forms[] newArray(int size) {
            return new Forms[size];
        }
    };
}
