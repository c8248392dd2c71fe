/*
 * Wraps a OneTimePassword, read from the response's "desc" key, in an IDResponse, and prints it
 * ahead of the parent's own toString text.
 */
package ru.gardavex.id.api.otp;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.id.api.IDResponse;

public class OneTimePasswordResponse extends IDResponse {

	@SerializedName("desc")
	private OneTimePassword otp;

	public OneTimePasswordResponse(OneTimePassword otp) {
		this.otp = otp;
	}

	public OneTimePassword getOtp() {
		return otp;
	}

	@Override
	public String toString() {
		return "OneTimePasswordResponse{" +
				"otp=" + otp +
				"} " + super.toString();
	}
}
