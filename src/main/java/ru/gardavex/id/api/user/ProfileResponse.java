/*
 * Wraps a Profile, read from the response's "desc" key, in an IDResponse, and gives null-safe
 * shortcuts to its user token, auth contact id and first phone contact.
 */
package ru.gardavex.id.api.user;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import org.json.JSONObject;

import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;
import ru.gardavex.id.api.contact.Contact;

public class ProfileResponse extends IDResponse {

	@SerializedName("desc")
	private Profile profile;

	public ProfileResponse(JSONObject json) throws IDResponseException {
		super(json);
		// The parent handles json first. The profile then comes from parsing the same object again
		// through the inherited fromJson, keeping only that result's profile.
		this.profile = fromJson(json, ProfileResponse.class).profile;
	}

	public ProfileResponse(Profile profile) {
		this.profile = profile;
	}

	public Profile getProfile() {
		return profile;
	}

	@Nullable
	public String getUserToken() {
		return profile != null ? profile.getUserToken() : null;
	}

	@Nullable
	public Long getAuthContactId() {
		return profile != null ? profile.getAuthContactId() : null;
	}

	// Returns the value of the first phone contact of the profile
	@Nullable
	public String findPhone(Long authContactId) {
		String phone = null;
		// A null authContactId, profile or contact list returns null without searching. Otherwise
		// the id plays no part in the match.
		if (authContactId != null && profile != null && profile.getContacts() != null) {
			for (Contact contact : profile.getContacts()) {
				// Null entries give a null type, which "phone".equals rejects, so they are skipped
				// without a NullPointerException.
				if ("phone".equals(contact != null ? contact.getType() : null)) {
					phone = contact.getValue();
					break;
				}
			}
		}
		return phone;
	}

	@Override
	public String toString() {
		return "ProfileResponse{" +
				"profile=" + profile +
				"} " + super.toString();
	}
}
