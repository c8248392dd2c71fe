/*
 * Holds the identifying strings read from a tag (manufacturer, model, serial, hardware and
 * software revisions, app id) plus a short device id, in final fields that are set once. Callers
 * fill a Builder through its chained setters and call build(), which copies the builder's current
 * values into a new Tag. Builder.fromTag loads every field of an existing tag, so a changed copy
 * can be made by overriding a few setters. As a Parcelable, writeToParcel and the Parcel
 * constructor must read and write the seven fields in the same order.
 */
package ru.gardavex.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Набор характеристик метки.
 * Формируется с помощью {@link Builder}.
 */
public class Tag implements Parcelable {
    /* Manufacturer Name String */
    private final String manufacturer;
    /* Model Number String */
    private final String model;
    /* Serial Number String */
    private final String serial;
    /* Hardware Revision String */
    private final String hardware;
    /* Software Revision String */
    private final String software;
    /* DeviceId */
    private final short deviceId;
    /* AppId */
    private final String appId;

    /**
     * Android calls this to rebuild a Tag from a Parcel through the protected Parcel constructor,
     * and to allocate typed arrays.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serial;
    }

    public String getHardware() {
        return hardware;
    }

    public String getSoftware() {
        return software;
    }

    public short getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Copies the builder's values as they are at this moment, so later setter calls on the same
     * builder do not change this tag. Fields never set stay null, and deviceId stays 0.
     */
    public Tag(Builder builder) {
        this.manufacturer   = builder.manufacturer;
        this.model          = builder.model;
        this.serial         = builder.serial;
        this.hardware       = builder.hardware;
        this.software       = builder.software;
        this.deviceId       = builder.deviceId;
        this.appId          = builder.appId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and a boxed short, with no special
        // objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, or fields come
        // back shifted into the wrong members.
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeString(serial);
        dest.writeString(hardware);
        dest.writeString(software);
        // writeValue boxes the short into a Short and stores its type with it, so readValue can
        // return a Short.
        dest.writeValue(deviceId);
        dest.writeString(appId);
    }

    protected Tag(Parcel in) {
        manufacturer    = in.readString();
        model           = in.readString();
        serial          = in.readString();
        hardware        = in.readString();
        software        = in.readString();
        // The cast succeeds because writeToParcel stored a Short here; the value is then
        // auto-unboxed into the primitive field.
        deviceId        = (Short) in.readValue(short.class.getClassLoader());
        appId           = in.readString();
    }

    /**
     * Вспомогательный билдер
     */
    public static class Builder {
        /* Manufacturer Name String */
        private String manufacturer;
        /* Model Number String */
        private String model;
        /* Serial Number String */
        private String serial;
        /* Hardware Revision String */
        private String hardware;
        /* Software Revision String */
        private String software;
        /* DeviceId */
        private short deviceId;
        /* AppId */
        private String appId;

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setSerial(String serial) {
            this.serial = serial;
            return this;
        }

        public Builder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        public Builder setSoftware(String software) {
            this.software = software;
            return this;
        }

        public Builder setDeviceId(short deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Copies all seven fields from the given tag, replacing anything set earlier on this
         * builder.
         */
        public Builder fromTag(Tag tag) {
            manufacturer    = tag.manufacturer;
            model           = tag.model;
            serial          = tag.serial;
            hardware        = tag.hardware;
            software        = tag.software;
            deviceId        = tag.deviceId;
            appId           = tag.appId;
            return this;
        }

        /**
         * Each call returns a new Tag, so one builder can produce several tags.
         */
        public Tag build() {
            return new Tag(this);
        }
    }
}
