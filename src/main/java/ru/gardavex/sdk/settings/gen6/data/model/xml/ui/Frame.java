/*
 * Holds one parsed frame: its id, name, type, target, device and user attributes plus its groups,
 * and parcels them for Android. The no-argument constructor with setters suits a parser. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and groups
 * are rebuilt through Group.CREATOR.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame on a form: a titled box of groups.
 */
public class Frame implements Parcelable, BaseTag {

    private String id;
    private String name;
    private String type;
    private String target;
    private String device;
    private String user;
    /**
     * The list is public as well as behind getGroups and setGroups, so it can be read or replaced
     * directly; it starts empty so toString can count it.
     */
    public List<Group> groups = new ArrayList<>();

    public Frame() {
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
     * Returns the live list; adding to it changes this frame.
     */
    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        // Lists groups by count only and needs groups to be non-null.
        return "Frame{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", groups[" + groups.size() + "]" +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.target);
        dest.writeString(this.device);
        dest.writeString(this.user);
        // A null groups list is written as -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.groups);
    }

    protected Frame(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.target = in.readString();
        this.device = in.readString();
        this.user = in.readString();
        // Groups must be read last to match writeToParcel; reading out of order would shift every
        // later field.
        this.groups = in.createTypedArrayList(Group.CREATOR);
    }

    public static final Parcelable.Creator<Frame> CREATOR = new Parcelable.Creator<Frame>() {
        @Override
        public Frame createFromParcel(Parcel source) {
            return new Frame(source);
        }

        @Override
        public Frame[] newArray(int size) {
            return new Frame[size];
        }
    };
}
