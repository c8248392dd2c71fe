/*
 * Carries a device's general settings as four strings, which Gson reads from JSON and Android
 * passes between components as a Parcelable. equals and hashCode treat two instances as the same
 * when all four strings match, nulls included. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package ru.gardavex.slnet.api.v2.device.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Общие настройки устройства - номер, имя и т.п.
 */
public class General implements Parcelable {

	//Properties

	@SerializedName("tel")
	private String tel;
	@SerializedName("name")
	private String name;
	@SerializedName("imei")
	private String imei;
	@SerializedName("fw_version")
	private String fwVersion;

	//Override

	@Override
	public String toString() {
		return "General{" +
				"tel='" + tel + '\'' +
				", name='" + name + '\'' +
				", imei='" + imei + '\'' +
				", fwVersion='" + fwVersion + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		General general = (General) o;

		// Each field test is null-safe: two nulls count as equal, but a null and a non-null value
		// do not.
		if (tel != null ? !tel.equals(general.tel) : general.tel != null)
			return false;
		if (name != null ? !name.equals(general.name) : general.name != null)
			return false;
		if (imei != null ? !imei.equals(general.imei) : general.imei != null)
			return false;
		return fwVersion != null ? fwVersion.equals(general.fwVersion) : general.fwVersion == null;

	}

	@Override
	public int hashCode() {
		// Combines the fields with the 31-multiplier pattern so that equal objects get equal
		// hashes. An instance with every field null hashes to 0.
		int result = (tel != null ? tel.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (imei != null ? imei.hashCode() : 0);
		result = 31 * result + (fwVersion != null ? fwVersion.hashCode() : 0);
		return result;
	}

	//Setters and Getters

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getFwVersion() {
		return fwVersion;
	}

	public void setFwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}

	//Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order tel, name, imei, fwVersion must match the constructor below, because a Parcel
		// is read back by position.
		dest.writeString(this.tel);
		dest.writeString(this.name);
		dest.writeString(this.imei);
		dest.writeString(this.fwVersion);
	}

	public General() {
	}

	protected General(Parcel in) {
		this.tel = in.readString();
		this.name = in.readString();
		this.imei = in.readString();
		this.fwVersion = in.readString();
	}

	/**
	 * Android looks up this static CREATOR to rebuild General objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<General> CREATOR = new Parcelable.Creator<General>() {
		@Override
		public General createFromParcel(Parcel source) {
			return new General(source);
		}

		@Override
		public General[] newArray(int size) {
			return new General[size];
		}
	};
}
