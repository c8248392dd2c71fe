/*
 * Top-level container for a set of rules. It holds four descriptive strings (name, target, device,
 * user), a list of Dependence rules and a list of Assertion checks. toString prints the strings
 * but only the sizes of the two lists. Parceling writes the four strings, then dependencies, then
 * assertions. The Parcel constructor reads them back in exactly that order, so any added field
 * must go into both at the same position.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Dependencies implements Parcelable {

    public String name;
    public String target;
    public String device;
    public String user;
    /**
     * Both lists start empty; toString calls size() on them, so they must not be null when it
     * runs.
     */
    public List<Dependence> dependencies = new ArrayList<>();
    public List<Assertion> assertions = new ArrayList<>();

    public Dependencies() {
    }

    @Override
    public String toString() {
        return "Dependencies{" +
                "name='" + name + "'" +
                ", target='" + target + "'" +
                ", device='" + device + "'" +
                ", user='" + user + "'" +
                ", dependencies[" + dependencies.size() + "]" +
                ", assertions[" + assertions.size() + "]}";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public List<Dependence> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<Dependence> dependencies) {
        this.dependencies = dependencies;
    }

    public List<Assertion> getAssertions() {
        return assertions;
    }

    public void setAssertions(List<Assertion> assertions) {
        this.assertions = assertions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.target);
        dest.writeString(this.device);
        dest.writeString(this.user);
        // writeList writes each element generically, which for Parcelable elements stores the
        // class name along with the data.
        dest.writeList(this.dependencies);
        dest.writeList(this.assertions);
    }

    protected Dependencies(Parcel in) {
        this.name = in.readString();
        this.target = in.readString();
        this.device = in.readString();
        this.user = in.readString();
        this.dependencies = new ArrayList<>();
        // readList fills the freshly created list using the Dependence class loader; the
        // assertions list below does the same with Assertion's loader.
        in.readList(this.dependencies, Dependence.class.getClassLoader());
        this.assertions = new ArrayList<>();
        in.readList(this.assertions, Assertion.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dependencies> CREATOR = new Creator<Dependencies>() {
        @Override
        public Dependencies createFromParcel(Parcel source) {
            return new Dependencies(source);
        }

        @Override
        public Dependencies[] newArray(int size) {
            return new Dependencies[size];
        }
    };
}
