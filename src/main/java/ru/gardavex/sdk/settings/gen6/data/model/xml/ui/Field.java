/*
 * Models one settings field: its identifying strings, display texts, widget, default and current
 * value, and enabled and visible flags. The value, enabled and visible setters notify every
 * registered PropertyListener with the matching Property. Property.find maps a property name
 * string back to its constant. Equality and hashing cover the identifying strings, both values and
 * both flags, but skip the texts, widget, dirty flag and listeners. Parcelling keeps the data and
 * flags but not the listeners or dirty, and it sends both values through ValueHelper as strings.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Field implements Parcelable, BaseTag {

    /**
     * Each constant carries its string from Name, and find is the reverse lookup, so getName
     * followed by find returns the same constant.
     */
    public enum Property {

        VALUE(Name.VALUE),
        ENABLED(Name.ENABLED),
        VISIBLE(Name.VISIBLE);

        private String name;

        Property(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches only the exact lowercase strings "value", "enabled" and "visible". Any other
         * string returns null. A null name throws NullPointerException, because a switch on a null
         * String throws.
         */
        public static Property find(String name) {
            switch(name) {
                case Name.VALUE:
                    return VALUE;
                case Name.ENABLED:
                    return ENABLED;
                case Name.VISIBLE:
                    return VISIBLE;
                default:
                    return null;
            }
        }

        /**
         * Switch case labels must be compile-time constants, and these interface fields are. The
         * enum constructors reuse the same strings, so getName and find stay in agreement.
         */
        public interface Name {
            String VALUE = "value";
            String VISIBLE = "visible";
            String ENABLED = "enabled";
        }
    }

    /**
     * Receives the changed property and its new value. For ENABLED and VISIBLE the value arrives
     * boxed as a Boolean.
     */
    public interface PropertyListener {
        void onPropertyChanged(Property property, Object value);
    }

    /**
     * Always returns false; this class stores no dependency state.
     */
    public boolean hasDependency() {
        return false;
    }

    // object part
    private String name;
    private String target;
    private String device;
    private String user;
    private String fieldID;
    private Object defaultValue;
    private String number;
    private String tooltip;
    private String grayTooltip;
    private Widget widget;
    /**
     * Current value, kept apart from defaultValue. Only setValue notifies listeners; the Parcel
     * constructor assigns the field directly without notifying anyone.
     */
    private Object value;
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * Not parcelled and not compared in equals, so a Field rebuilt from a Parcel starts with an
     * empty listener list.
     */
    private ArrayList<PropertyListener> propertyListeners = new ArrayList<>();
    /**
     * Plain flag with no notification. It is neither parcelled nor compared, so an unparcelled
     * Field reads false.
     */
    private boolean dirty;

    /**
     * Null listeners are ignored. A listener added twice is stored twice and is notified twice per
     * change.
     */
    public void addPropertyListener(PropertyListener propertyListener) {
        if (propertyListener != null) {
            propertyListeners.add(propertyListener);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removePropertyListener(PropertyListener propertyListener) {
        if (propertyListener != null) {
            propertyListeners.remove(propertyListener);
        }
    }

    /**
     * Returns the same value as getFieldID, since both read fieldID.
     */
    @Override
    public String getId() {
        return fieldID;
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

    public String getFieldID() {
        return fieldID;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getGrayTooltip() {
        return grayTooltip;
    }

    public void setGrayTooltip(String grayTooltip) {
        this.grayTooltip = grayTooltip;
    }

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Listeners fire on every call, even when the new value equals the old one, in the order they
     * were added. A listener that adds or removes listeners during its callback makes this loop
     * throw ConcurrentModificationException.
     */
    public void setValue(Object value) {
        this.value = value;
        for (PropertyListener listener : propertyListeners) {
            listener.onPropertyChanged(Property.VALUE, value);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Follows the same notification rules as setValue, passing ENABLED and the boxed flag;
     * setVisible does the same with VISIBLE.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (PropertyListener listener : propertyListeners) {
            listener.onPropertyChanged(Property.ENABLED, enabled);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        for (PropertyListener listener : propertyListeners) {
            listener.onPropertyChanged(Property.VISIBLE, visible);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Compares enabled, visible, name, target, device, user, fieldID, defaultValue, number and
     * value. Tooltip, grayTooltip, widget, dirty and the listeners are ignored, so two fields that
     * differ only in tooltip are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Field)) return false;

        Field field = (Field) o;

        if (isEnabled() != field.isEnabled()) return false;
        if (isVisible() != field.isVisible()) return false;
        if (getName() != null ? !getName().equals(field.getName()) : field.getName() != null)
            return false;
        if (getTarget() != null ? !getTarget().equals(field.getTarget()) : field.getTarget() != null)
            return false;
        if (getDevice() != null ? !getDevice().equals(field.getDevice()) : field.getDevice() != null)
            return false;
        if (getUser() != null ? !getUser().equals(field.getUser()) : field.getUser() != null)
            return false;
        if (getFieldID() != null ? !getFieldID().equals(field.getFieldID()) : field.getFieldID() != null)
            return false;
        if (getDefaultValue() != null ? !getDefaultValue().equals(field.getDefaultValue()) : field.getDefaultValue() != null)
            return false;
        if (getNumber() != null ? !getNumber().equals(field.getNumber()) : field.getNumber() != null)
            return false;
        return getValue() != null ? getValue().equals(field.getValue()) : field.getValue() == null;

    }

    /**
     * Hashes exactly the ten fields that equals compares, combined with the 31 multiplier. A field
     * added to one method must be added to the other, or equal objects could get unequal hashes.
     * Example: with every reference null and both flags true, the result stays 0 through value,
     * then the last two steps give 31*0+1=1 and 31*1+1=32.
     */
    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getTarget() != null ? getTarget().hashCode() : 0);
        result = 31 * result + (getDevice() != null ? getDevice().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + (getFieldID() != null ? getFieldID().hashCode() : 0);
        result = 31 * result + (getDefaultValue() != null ? getDefaultValue().hashCode() : 0);
        result = 31 * result + (getNumber() != null ? getNumber().hashCode() : 0);
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        result = 31 * result + (isEnabled() ? 1 : 0);
        result = 31 * result + (isVisible() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Field{" +
                "name='" + name + '\'' +
                ", target='" + target + '\'' +
                ", device='" + device + '\'' +
                ", user='" + user + '\'' +
                ", fieldID='" + fieldID + '\'' +
                ", defaultValue=" + defaultValue +
                ", number='" + number + '\'' +
                ", tooltip='" + tooltip + '\'' +
                ", grayTooltip='" + grayTooltip + '\'' +
                ", widget=" + widget +
                ", value=" + value +
                ", enabled=" + enabled +
                ", visible=" + visible +
                '}';
    }

    // Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen entries in a fixed order that the Parcel constructor reads back one for one.
     * defaultValue and value go out as strings through ValueHelper.toString and come back through
     * ValueHelper.tryIntValue. The restored objects are therefore whatever that pair produces from
     * the string, and whether the copy equals the original depends on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.target);
        dest.writeString(this.device);
        dest.writeString(this.user);
        dest.writeString(this.fieldID);
        dest.writeString(ValueHelper.toString(this.defaultValue));
        dest.writeString(this.number);
        dest.writeString(this.tooltip);
        dest.writeString(this.grayTooltip);
        // The widget is written with flags 0 rather than the incoming flags. readParcelable with
        // Widget's class loader restores it, and a null widget comes back as null.
        dest.writeParcelable(this.widget, 0);
        dest.writeString(ValueHelper.toString(this.value));
        // Each boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
    }

    public Field() {
    }

    /**
     * Fields not read here keep their initial values: an empty listener list and dirty set to
     * false. Because value, enabled and visible are assigned directly, no listener is notified.
     */
    protected Field(Parcel in) {
        this.name = in.readString();
        this.target = in.readString();
        this.device = in.readString();
        this.user = in.readString();
        this.fieldID = in.readString();
        this.defaultValue = ValueHelper.tryIntValue(in.readString());
        this.number = in.readString();
        this.tooltip = in.readString();
        this.grayTooltip = in.readString();
        this.widget = in.readParcelable(Widget.class.getClassLoader());
        this.value = ValueHelper.tryIntValue(in.readString());
        this.enabled = in.readByte() != 0;
        this.visible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Field> CREATOR = new Parcelable.Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel source) {
            return new Field(source);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };
}
