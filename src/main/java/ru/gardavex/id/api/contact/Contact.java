/*
 * Holds one contact entry of an account (id, a type string, a value and a confirmation flag) and
 * passes it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must keep the same field order because a Parcel is read sequentially. CREATOR is
 * what the platform calls to rebuild instances and arrays.
 */
package ru.gardavex.id.api.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable {
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_EMAIL = "email";

    private static final int TRUE = 1;
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String VALUE = "value";
    private static final String CONFIRMED = "confirmed";

    private Long id;

    private String type;

    private String value;

    private Integer confirmed;

    public Contact() {
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Integer getConfirmed() {
        return confirmed;
    }

    /**
     * The null check runs before unboxing, so no exception arises: 1 gives true, while 0, 2 or
     * null give false.
     */
    public boolean isConfirmed() {
        return confirmed != null && confirmed == TRUE;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", confirmed=" + confirmed +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed fields so that null survives the round trip; the order
        // id, type, value, confirmed must match the reader below.
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeValue(this.confirmed);
    }

    private Contact(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote; the class loaders let readValue
        // rebuild the boxed Long and Integer.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.value = in.readString();
        this.confirmed = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
