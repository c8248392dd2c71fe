/*
 * Base model for Jira JSON resources, holding an id and a self URI. The JSON constructor reads
 * each field only when its key is present. The Parcelable methods write and read id, then self, in
 * the same order.
 */
package ru.gardavex.jira;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource implements Parcelable {

    protected static final String TAG = Resource.class.getSimpleName();

    /**
     * The ID of the resource
     */
    protected String id;

    /**
     * The URI of the resource
     */
    protected String self;

    public Resource() { }

    public Resource(JSONObject jsonObject) {
        try {
            // A missing key leaves the field null. If getString throws, any value already read is
            // kept, and the error is only logged.
            id = jsonObject.has("id") ? jsonObject.getString("id") : null;
            self = jsonObject.has("self") ? jsonObject.getString("self") : null;
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public String getId() {
        return id;
    }

    public String getSelf() {
        return self;
    }

    /**
     * This creator always builds a plain Resource, even for data written by a subclass.
     */
    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private Parcel constructor.
        dest.writeString(id);
        dest.writeString(self);
    }

    private Resource(Parcel in) {
		this.id = in.readString();
		this.self = in.readString();
	}

}
