/*
 * Holds one record of a device's file, linking a device id and a Type (strings, widgets or forms)
 * to a content hash and a local path. The nested TypeConverter is the greenDAO PropertyConverter
 * that stores Type as a fixed integer code and reads it back. Equality and hashing use only
 * deviceId, type and hash, so two records with different ids or paths still compare equal.
 */
package ru.gardavex.slnet.model.device.gen6;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Gen6File {

    public enum Type {
        STRINGS,
        WIDGETS,
        FORMS
    }

    /**
     * Codes 1, 2 and 3 are the values written to the database, so changing them would misread rows
     * already stored; null and any unrecognised code both read back as null.
     */
    public static class TypeConverter implements PropertyConverter<Type, Integer> {
        private static final int TYPE_STRINGS = 1;
        private static final int TYPE_WIDGETS = 2;
        private static final int TYPE_FORMS = 3;

        @Override
        public Type convertToEntityProperty(Integer databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            switch (databaseValue) {
                case TYPE_STRINGS:
                    return Type.STRINGS;
                case TYPE_WIDGETS:
                    return Type.WIDGETS;
                case TYPE_FORMS:
                    return Type.FORMS;
                default:
                    return null;
            }
        }

        /**
         * Inverse of convertToEntityProperty: for example, FORMS is stored as 3, and 3 reads back
         * as FORMS, so the two switches must stay in step.
         */
        @Override
        public Integer convertToDatabaseValue(Type entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            switch (entityProperty) {
                case STRINGS:
                    return TYPE_STRINGS;
                case WIDGETS:
                    return TYPE_WIDGETS;
                case FORMS:
                    return TYPE_FORMS;
                default:
                    return null;
            }
        }
    }

    private Long id;

    private Long deviceId;

    private Gen6File.Type type;

    private String hash;

    private String path;

    public Gen6File() {
    }

    /**
     * Leaves id null; only the five-argument constructor below sets it.
     */
    public Gen6File(Long deviceId, Gen6File.Type type, String hash, String path) {
        this.deviceId = deviceId;
        this.type = type;
        this.hash = hash;
        this.path = path;
    }

    public Gen6File(Long id, Long deviceId, Gen6File.Type type, String hash, String path) {
        this.id = id;
        this.deviceId = deviceId;
        this.type = type;
        this.hash = hash;
        this.path = path;
    }

    @Override
    public String toString() {
        return "Gen6File{" +
                "id=" + id +
                ", deviceId=" + deviceId +
                ", type=" + type +
                ", hash='" + hash + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

    /**
     * Ignores id and path, so two records with the same device, type and hash are equal even when
     * stored under different ids or at different paths. Uses getClass, so a subclass instance
     * never equals a plain Gen6File.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Gen6File gen6File = (Gen6File) o;

        if (deviceId != null ? !deviceId.equals(gen6File.deviceId) : gen6File.deviceId != null) {
            return false;
        }
        if (type != gen6File.type) {
            return false;
        }
        return hash != null ? hash.equals(gen6File.hash) : gen6File.hash == null;

    }

    /**
     * Combines the same three fields as equals, using the usual 31 multiplier and 0 for null, so
     * records that are equal hash alike.
     */
    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (hash != null ? hash.hashCode() : 0);
        return result;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Gen6File.Type getType() {
        return this.type;
    }

    public void setType(Gen6File.Type type) {
        this.type = type;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
