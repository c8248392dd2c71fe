/*
 * Names one property of one field and reads or writes it through a Gen6Context. The property name
 * is resolved to a Field.Property on every get or set call. ENABLED and VISIBLE go to the
 * context's enabled and visible calls, and every other property is taken as the field value. The
 * two strings are immutable, compared by value and parcelled in a fixed order.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value;

import android.os.Parcel;
import android.os.Parcelable;

import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;

/**
 * A link to one property of a field, written "fieldID" or "fieldID.property". The property is
 * "value", "enabled" or "visible" and is read and written through the context.
 */
public class LinkValue implements Value {

    private final String fieldID;
    private final String propertyName;

    public LinkValue(String fieldID, String propertyName) {
        this.fieldID = fieldID;
        this.propertyName = propertyName;
    }

    public String getFieldID() {
        return fieldID;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Reads the linked property from the context. An unknown property throws
     * IllegalArgumentException.
     */
    public Object get(Gen6Context context) {
        // The name is resolved before the context is touched, so an unknown name throws without
        // reading anything.
        switch (property()) {
            case ENABLED:
                return context.isEnabled(fieldID);
            case VISIBLE:
                return context.isVisible(fieldID);
            // Every property other than ENABLED and VISIBLE lands here and reads the field's
            // value.
            default:
                return context.getValue(fieldID);
        }
    }

    /**
     * Writes the linked property: a value goes in as the field's new value, enabled and visible
     * take a Boolean.
     */
    public void set(Object value, Gen6Context context) {
        switch (property()) {
            case ENABLED:
                // The cast needs a Boolean; any other non-null object throws ClassCastException
                // before the context changes.
                context.setEnabled(fieldID, (Boolean) value);
                break;
            case VISIBLE:
                context.setVisible(fieldID, (Boolean) value);
                break;
            default:
                // Stores the object as the field's new value without any type check here.
                context.putNewValue(fieldID, value);
                break;
        }
    }

    /**
     * Field.Property.find returns null for a name it does not match; that null becomes an
     * IllegalArgumentException that names this link through toString.
     */
    private Field.Property property() {
        final Field.Property property = Field.Property.find(propertyName);
        if (property == null) {
            throw new IllegalArgumentException("Unknown property: " + this);
        }
        return property;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LinkValue)) return false;

        LinkValue that = (LinkValue) o;

        // Both strings are compared null-safely; a null matches only null.
        if (fieldID != null ? !fieldID.equals(that.fieldID) : that.fieldID != null) return false;
        return propertyName != null ? propertyName.equals(that.propertyName) : that.propertyName == null;
    }

    @Override
    public int hashCode() {
        int result = fieldID != null ? fieldID.hashCode() : 0;
        result = 31 * result + (propertyName != null ? propertyName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LinkValue{" + fieldID + "." + propertyName + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fieldID first, then propertyName; the Parcel constructor reads them in the same order.
        dest.writeString(this.fieldID);
        dest.writeString(this.propertyName);
    }

    protected LinkValue(Parcel in) {
        this.fieldID = in.readString();
        this.propertyName = in.readString();
    }

    public static final Parcelable.Creator<LinkValue> CREATOR = new Parcelable.Creator<LinkValue>() {
        @Override
        public LinkValue createFromParcel(Parcel source) {
            return new LinkValue(source);
        }

        @Override
        public LinkValue[] newArray(int size) {
            return new LinkValue[size];
        }
    };
}
