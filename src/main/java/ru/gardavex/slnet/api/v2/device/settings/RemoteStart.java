/*
 * Holds a device's remote start settings: warm-up, period, temperature, clock and battery values,
 * plus flags for presence and enabled state. Gson fills it from the JSON keys named by the
 * constants, and Android passes it as a Parcelable. copy gives an independent instance that can be
 * edited. equals and hashCode cover all nine fields, so a copy equals its source until one of them
 * is changed.
 */
package ru.gardavex.slnet.api.v2.device.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Настройки удаленного запуска.
 */
public class RemoteStart implements Parcelable {

	//Properties

	private static final String WARM_UP				= "warm_up";
	private static final String PERIOD_START		= "period_start";
	private static final String TEMP_START			= "temp_start";
	private static final String CLOCK_START			= "clock_start";
	private static final String BATTERY_START		= "battery_start";
	private static final String BATTERY_START_MIN	= "battery_start_min";
	private static final String BATTERY_START_MAX	= "battery_start_max";
	private static final String IS_EXISTS			= "is_exists";
	private static final String ENABLED				= "enabled";

	/**
	 * Each field takes its JSON key from the constant of the same role above. Any field may be
	 * null when its key is missing from the JSON.
	 */
	@SerializedName(WARM_UP)
	private Integer warmUp;
	@SerializedName(PERIOD_START)
	private Integer periodStart;
	@SerializedName(TEMP_START)
	private Integer tempStart;
	@SerializedName(CLOCK_START)
	private Integer clockStart;
	/**
	 * The battery values are Double, so fractional numbers from the JSON are kept.
	 */
	@SerializedName(BATTERY_START)
	private Double batteryStart;
	@SerializedName(BATTERY_START_MIN)
	private Double batteryStartMin;
	@SerializedName(BATTERY_START_MAX)
	private Double batteryStartMax;
	/**
	 * The JSON key is is_exists, while the field and its accessors are named exists.
	 */
	@SerializedName(IS_EXISTS)
	private Boolean exists;
	@SerializedName(ENABLED)
    private Boolean enabled;

	//Constructor

	public RemoteStart() {}

	//Public

	public RemoteStart copy() {
		// Copies field by field. Every field is an immutable boxed value, so later setter calls on
		// the copy leave this object untouched, and the other way round.
		RemoteStart copy	= new RemoteStart();
		copy.warmUp			= warmUp;
		copy.periodStart	= periodStart;
		copy.tempStart		= tempStart;
		copy.clockStart		= clockStart;
		copy.batteryStart	= batteryStart;
		copy.batteryStartMin= batteryStartMin;
		copy.batteryStartMax= batteryStartMax;
		copy.exists			= exists;
		copy.enabled		= enabled;
		return copy;
	}

	//Override

	@Override
	public String toString() {
		return "RemoteStart{" +
				"warmUp=" + warmUp +
				", periodStart=" + periodStart +
				", tempStart=" + tempStart +
				", clockStart=" + clockStart +
				", batteryStart=" + batteryStart +
				", batteryStartMin=" + batteryStartMin +
				", batteryStartMax=" + batteryStartMax +
				", exists=" + exists +
				", enabled=" + enabled +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		RemoteStart that = (RemoteStart) o;

		if (warmUp != null ? !warmUp.equals(that.warmUp) : that.warmUp != null)
			return false;
		if (periodStart != null ? !periodStart.equals(that.periodStart) : that.periodStart != null)
			return false;
		if (tempStart != null ? !tempStart.equals(that.tempStart) : that.tempStart != null)
			return false;
		if (clockStart != null ? !clockStart.equals(that.clockStart) : that.clockStart != null)
			return false;
		// Double.equals compares bit patterns, so 0.0 and -0.0 differ and NaN equals NaN, unlike
		// the == operator.
		if (batteryStart != null ? !batteryStart.equals(that.batteryStart) : that.batteryStart != null)
			return false;
		if (batteryStartMin != null ? !batteryStartMin.equals(that.batteryStartMin) : that.batteryStartMin != null)
			return false;
		if (batteryStartMax != null ? !batteryStartMax.equals(that.batteryStartMax) : that.batteryStartMax != null)
			return false;
		if (exists != null ? !exists.equals(that.exists) : that.exists != null)
			return false;
		return enabled != null ? enabled.equals(that.enabled) : that.enabled == null;

	}

	@Override
	public int hashCode() {
		// Uses the same field order as equals, so equal objects get equal hashes. Example: with
		// only warmUp set, to 5, the result is 5 multiplied by 31 eight times.
		int result = (warmUp != null ? warmUp.hashCode() : 0);
		result = 31 * result + (periodStart != null ? periodStart.hashCode() : 0);
		result = 31 * result + (tempStart != null ? tempStart.hashCode() : 0);
		result = 31 * result + (clockStart != null ? clockStart.hashCode() : 0);
		result = 31 * result + (batteryStart != null ? batteryStart.hashCode() : 0);
		result = 31 * result + (batteryStartMin != null ? batteryStartMin.hashCode() : 0);
		result = 31 * result + (batteryStartMax != null ? batteryStartMax.hashCode() : 0);
		result = 31 * result + (exists != null ? exists.hashCode() : 0);
		result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
		return result;
	}

	//Setters and Getters

	public Integer getWarmUp() {
		return warmUp;
	}

	public void setWarmUp(Integer warmUp) {
		this.warmUp = warmUp;
	}

	public Integer getPeriodStart() {
		return periodStart;
	}

	public void setPeriodStart(Integer periodStart) {
		this.periodStart = periodStart;
	}

	public Integer getTempStart() {
		return tempStart;
	}

	public void setTempStart(Integer tempStart) {
		this.tempStart = tempStart;
	}

	public Integer getClockStart() {
		return clockStart;
	}

	public void setClockStart(Integer clockStart) {
		this.clockStart = clockStart;
	}

	public Double getBatteryStart() {
		return batteryStart;
	}

	public void setBatteryStart(Double batteryStart) {
		this.batteryStart = batteryStart;
	}

	public Double getBatteryStartMin() {
		return batteryStartMin;
	}

	public void setBatteryStartMin(Double batteryStartMin) {
		this.batteryStartMin = batteryStartMin;
	}

	public Double getBatteryStartMax() {
		return batteryStartMax;
	}

	public void setBatteryStartMax(Double batteryStartMax) {
		this.batteryStartMax = batteryStartMax;
	}

	public Boolean getExists() {
		return exists;
	}

	public void setExists(Boolean exists) {
		this.exists = exists;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	//Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each value is written with a type tag so that nulls survive the round trip. The nine
		// writes must stay in the same order as the reads in the Parcel constructor.
		dest.writeValue(this.warmUp);
		dest.writeValue(this.periodStart);
		dest.writeValue(this.tempStart);
		dest.writeValue(this.clockStart);
		dest.writeValue(this.batteryStart);
		dest.writeValue(this.batteryStartMin);
		dest.writeValue(this.batteryStartMax);
		dest.writeValue(this.exists);
		dest.writeValue(this.enabled);
	}

	protected RemoteStart(Parcel in) {
		// Reads by position in the write order, and each cast matches the type written. Swapping
		// two lines would put values into the wrong fields or throw a ClassCastException.
		this.warmUp = (Integer) in.readValue(Integer.class.getClassLoader());
		this.periodStart = (Integer) in.readValue(Integer.class.getClassLoader());
		this.tempStart = (Integer) in.readValue(Integer.class.getClassLoader());
		this.clockStart = (Integer) in.readValue(Integer.class.getClassLoader());
		this.batteryStart = (Double) in.readValue(Double.class.getClassLoader());
		this.batteryStartMin = (Double) in.readValue(Double.class.getClassLoader());
		this.batteryStartMax = (Double) in.readValue(Double.class.getClassLoader());
		this.exists = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	/**
	 * Android uses this static CREATOR to rebuild RemoteStart objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<RemoteStart> CREATOR = new Parcelable.Creator<RemoteStart>() {
		@Override
		public RemoteStart createFromParcel(Parcel source) {
			return new RemoteStart(source);
		}

		@Override
		public RemoteStart[] newArray(int size) {
			return new RemoteStart[size];
		}
	};
}
