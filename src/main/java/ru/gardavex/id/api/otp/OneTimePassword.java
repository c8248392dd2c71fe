/*
 * Holds a one-time password and its ttl, read from the JSON keys "otp" and "ttl", and passes them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same order, the string first and then the int, or the read values shift.
 */
package ru.gardavex.id.api.otp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OneTimePassword implements Parcelable {

	@SerializedName("otp")
	private String password;
	@SerializedName("ttl")
	private int ttl;

	@Override
	public String toString() {
		return "OneTimePassword{" +
				"password=" + password +
				", ttl=" + ttl +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.password);
		dest.writeInt(this.ttl);
	}

	public OneTimePassword() {
	}

	protected OneTimePassword(Parcel in) {
		this.password = in.readString();
		this.ttl = in.readInt();
	}

	public static final Creator<OneTimePassword> CREATOR = new Creator<OneTimePassword>() {
		@Override
		public OneTimePassword createFromParcel(Parcel source) {
			return new OneTimePassword(source);
		}

		@Override
		public OneTimePassword[] newArray(int size) {
			return new OneTimePassword[size];
		}
	};

	public String getPassword() {
		return password;
	}

	public int getTtl() {
		return ttl;
	}
}
