/*
 * Wraps a server reply whose "desc" object is parsed into a Contact, taken from the object that
 * fromJson builds for this class. The no-argument constructor skips parsing entirely, so
 * getContact then returns null.
 */
package ru.gardavex.id.api.contact;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;

public class ContactResponse extends IDResponse {

    @SerializedName("desc")
    private Contact contact;

    public ContactResponse(JSONObject json) throws IDResponseException {
        super(json);
        this.contact = fromJson(json, ContactResponse.class).contact;
    }

    public ContactResponse() {
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public String toString() {
        return "ContactResponse{" +
                "contact=" + contact +
                "} " + super.toString();
    }
}
