/*
 * Holds the monitoring period, which Gson reads from the "period" key and Android passes between
 * components as a Parcelable. equals and hashCode are null-safe over that single value.
 */
package ru.gardavex.slnet.api.v2.device.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Настройки мониторинга.
 */
public class Monitoring implements Parcelable {

	//Properties

	private static final String PERIOD = "period";

	@SerializedName(PERIOD)
	private Integer period;

	//Override

	@Override
	public String toString() {
		return "Monitoring{" +
				"period=" + period +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Monitoring that = (Monitoring) o;

		return period != null ? period.equals(that.period) : that.period == null;

	}

	@Override
	public int hashCode() {
		return period != null ? period.hashCode() : 0;
	}

	//Setters and Getters

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	//Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag before the value, so a null period survives the round
		// trip, which writeInt could not carry.
		dest.writeValue(this.period);
	}

	public Monitoring() {
	}

	protected Monitoring(Parcel in) {
		// Reads back the tagged value written above. The cast holds because only an Integer or
		// null is ever written.
		this.period = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<Monitoring> CREATOR = new Parcelable.Creator<Monitoring>() {
		@Override
		public Monitoring createFromParcel(Parcel source) {
			return new Monitoring(source);
		}

		@Override
		public Monitoring[] newArray(int size) {
			return new Monitoring[size];
		}
	};
}
