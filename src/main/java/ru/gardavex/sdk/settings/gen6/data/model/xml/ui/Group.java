/*
 * Holds one parsed group: its name, target, device and user attributes plus its fields, and
 * parcels them for Android. The name doubles as the BaseTag id. The dirty flag lives only in
 * memory: writeToParcel leaves it out, so a group rebuilt from a parcel starts with dirty false.
 * Fields are rebuilt through Field.CREATOR in the order they were written.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of fields on a form or frame. dirty is set while any of its fields is changed; it
 * is not parcelled.
 */
public class Group implements Parcelable, BaseTag {

    private String name;
    private String target;
    private String device;
    private String user;
    private List<Field> fields = new ArrayList<>();
    private boolean dirty;

    public Group() {
    }

    /**
     * A group has no id of its own; its name stands for it.
     */
    @Override
    public String getId() {
        // Returns name, so two groups with the same name share an id.
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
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

    @Override
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns the live list; changes go straight into this group.
     */
    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Nothing in this class sets or clears the flag by itself; callers set and clear it.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public String toString() {
        // Shows fields by count only; fields must not be null here.
        return "Group{" +
                "name='" + name + '\'' +
                ", target='" + target + '\'' +
                ", device='" + device + '\'' +
                ", user='" + user + '\'' +
                ", fields[" + fields.size() + "]" +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.target);
        dest.writeString(this.device);
        dest.writeString(this.user);
        // Fields go last; the Parcel constructor reads the four strings first and the list after
        // them.
        dest.writeTypedList(this.fields);
    }

    protected Group(Parcel in) {
        this.name = in.readString();
        this.target = in.readString();
        this.device = in.readString();
        this.user = in.readString();
        this.fields = in.createTypedArrayList(Field.CREATOR);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
