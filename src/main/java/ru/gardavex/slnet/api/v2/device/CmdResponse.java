/*
 * Holds the server's answer about a device command, filled by Gson from the JSON fields below, and
 * works out how much time the command has left from its start, stop and current time values.
 * getTimeout uses the current time when the server sent it and otherwise falls back to the
 * command's full span. The other methods only expose the fields.
 */
package ru.gardavex.slnet.api.v2.device;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

/**
 * Ответ на запросы связанные с получением состояния команды.
 */
public class CmdResponse extends SLResponse {

	//Properties

	//Команда выполняется
	public static final int STATUS_IN_PROGRESS		= 1;
	//Команда выполнена успешно
	public static final int STATUS_COMPLETED		= 2;
	//Ошибка в работе устройства
	public static final int STATUS_DEVICE_ERROR		= 3;
	//Устройство не в сети
	public static final int STATUS_DEVICE_OFFLINE	= 4;
	//Время ожидания превышено
	public static final int STATUS_DEVICE_TIMEOUT	= 5;
	//Нет данных
	public static final int STATUS_NO_DATA			= 6;

	@SerializedName("device_id")
	private Long	deviceId;
	@SerializedName("cmd_id")
	private String	cmdId;
	private String	type;
	private Integer	value;
	private Integer	status;
	@SerializedName("time_start")
	private Integer	timeStart;
	@SerializedName("time_stop")
	private Integer	timeStop;
	/**
	 * Stored as Double so that a fractional JSON number can be read, while getNow and setNow
	 * expose it as an Integer, which drops the fraction.
	 */
	private Double	now;

	//Override

	@Override
	public String toString() {
		return "CmdResponse{" +
				"deviceId=" + deviceId +
				", cmdId='" + cmdId + '\'' +
				", type='" + type + '\'' +
				", value=" + value +
				", status=" + status +
				", timeStart=" + timeStart +
				", timeStop=" + timeStop +
				", now=" + now +
				'}';
	}
	
	//Methods

	public Integer getTimeout() {
		// Example: timeStop 1000 and now 987.6 give 1000 - 987 = 13, and a now past timeStop gives
		// 0 through Math.max. Without now, start 900 and stop 960 give 60. Without timeStop the
		// result is null.
		if (now != null && timeStop != null) {
			return Math.max(timeStop - getNow(), 0);
		} else if (timeStart != null && timeStop != null) {
			return Math.max(timeStop - timeStart, 0);
		}
		return null;
	}

	//Setters and Getters

	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public String getCmdId() {
		return cmdId;
	}

	public void setCmdId(String cmdId) {
		this.cmdId = cmdId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(Integer timeStart) {
		this.timeStart = timeStart;
	}

	public Integer getTimeStop() {
		return timeStop;
	}

	public void setTimeStop(Integer timeStop) {
		this.timeStop = timeStop;
	}

	public Integer getNow() {
		return	(now 	!= null)? now.intValue() : null;
	}

	public void setNow(Integer now) {
		this.now = (now != null)? now.doubleValue() : null;
	}
}
