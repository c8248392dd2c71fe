/*
 * Holds one parsed form: its id, name, target, device and user attributes plus the frames and
 * groups that belong to it, and lets it travel as a Parcelable. A parser can build it empty
 * through the no-argument constructor and fill it with setters. writeToParcel and the Parcel
 * constructor must stay in the same field order, and the nested frames and groups are parcelled
 * through their own CREATORs.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One settings form: its own groups and its frames of groups.
 */
public class Form implements Parcelable, BaseTag {

    private String id;
    private String name;
    private String target;
    private String device;
    private String user;
    /**
     * Both lists start empty, so a fresh form has no null lists and toString can call size() on
     * them.
     */
    private List<Frame> frames = new ArrayList<>();
    private List<Group> groups = new ArrayList<>();

    public Form() {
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
     * Returns the live list, so changes made by the caller change this form.
     */
    public List<Frame> getFrames() {
        return frames;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        // Shows only list sizes, not their contents; it needs both lists to be non-null.
        return "Form{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", frames[" + frames.size() + "]" +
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
        dest.writeString(this.target);
        dest.writeString(this.device);
        dest.writeString(this.user);
        // writeTypedList stores a count and then each frame's own fields; a null list is written
        // as -1 and read back as null.
        dest.writeTypedList(this.frames);
        dest.writeTypedList(this.groups);
    }

    protected Form(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.target = in.readString();
        this.device = in.readString();
        this.user = in.readString();
        this.frames = in.createTypedArrayList(Frame.CREATOR);
        this.groups = in.createTypedArrayList(Group.CREATOR);
    }

    public static final Parcelable.Creator<Form> CREATOR = new Parcelable.Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel source) {
            return new Form(source);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }
    };
}
