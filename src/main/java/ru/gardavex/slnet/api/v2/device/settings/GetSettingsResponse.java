/*
 * Groups the device settings returned by the server into five sections, each mapped by Gson from
 * its own JSON key and held as a separate object. equals and hashCode delegate to those sections,
 * so two responses match only when every section compares equal, and two null sections count as
 * equal. Fields inherited from SLResponse take no part in equality, hashing or toString.
 */
package ru.gardavex.slnet.api.v2.device.settings;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

/**
 * Ответ на запрос настроек устройства.
 */
public class GetSettingsResponse extends SLResponse {

	//Properties

	private static final String GENERAL			= "general";
	private static final String REMOTE_START	= "remote_start";
	private static final String WEBASTO			= "webasto";
	private static final String MONITORING		= "monitoring";
	private static final String SHOCK_SENS		= "shock_sens";

	/**
	 * Each field takes its JSON key from the constant above, so changing a constant changes which
	 * key Gson reads. When a key is absent, its field stays null.
	 */
	@SerializedName(GENERAL)
	private General			general;
	@SerializedName(REMOTE_START)
	private RemoteStart		remoteStart;
	@SerializedName(WEBASTO)
	private Webasto			webasto;
	@SerializedName(MONITORING)
	private Monitoring		monitoring;
	@SerializedName(SHOCK_SENS)
	private ShockSens		shockSens;

	//Constructors

	public GetSettingsResponse() {
	}

	/**
	 * Builds a response from sections that are already known. The arguments are stored as the same
	 * references, not copied.
	 */
	@SuppressWarnings("unused")
	public GetSettingsResponse(General general, RemoteStart remoteStart, Webasto webasto, Monitoring monitoring, ShockSens shockSens) {
		this.general	= general;
		this.remoteStart= remoteStart;
		this.webasto	= webasto;
		this.monitoring = monitoring;
		this.shockSens	= shockSens;
	}

	//Override

	@Override
	public String toString() {
		return "GetSettingsResponse{" +
				"general=" + general +
				", remoteStart=" + remoteStart +
				", webasto=" + webasto +
				", monitoring=" + monitoring +
				", shockSens=" + shockSens +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals an
		// instance of this class.
		if (o == null || getClass() != o.getClass())
			return false;

		GetSettingsResponse response = (GetSettingsResponse) o;

		if (general != null ? !general.equals(response.general) : response.general != null)
			return false;
		if (remoteStart != null ? !remoteStart.equals(response.remoteStart) : response.remoteStart != null)
			return false;
		if (webasto != null ? !webasto.equals(response.webasto) : response.webasto != null)
			return false;
		if (monitoring != null ? !monitoring.equals(response.monitoring) : response.monitoring != null)
			return false;
		return shockSens != null ? shockSens.equals(response.shockSens) : response.shockSens == null;

	}

	@Override
	public int hashCode() {
		int result = (general != null ? general.hashCode() : 0);
		// Example: with only general and shockSens set, the result is general.hashCode()
		// multiplied by 31 four times, plus shockSens.hashCode().
		result = 31 * result + (remoteStart != null ? remoteStart.hashCode() : 0);
		result = 31 * result + (webasto != null ? webasto.hashCode() : 0);
		result = 31 * result + (monitoring != null ? monitoring.hashCode() : 0);
		result = 31 * result + (shockSens != null ? shockSens.hashCode() : 0);
		return result;
	}

	//Setters and Getters

	public General getGeneral() {
		return general;
	}

	public void setGeneral(General general) {
		this.general = general;
	}

	public RemoteStart getRemoteStart() {
		return remoteStart;
	}

	public void setRemoteStart(RemoteStart remoteStart) {
		this.remoteStart = remoteStart;
	}

	public Webasto getWebasto() {
		return webasto;
	}

	public void setWebasto(Webasto webasto) {
		this.webasto = webasto;
	}

	public Monitoring getMonitoring() {
		return monitoring;
	}

	public void setMonitoring(Monitoring monitoring) {
		this.monitoring = monitoring;
	}

	public ShockSens getShockSens() {
		return shockSens;
	}

	public void setShockSens(ShockSens shockSens) {
		this.shockSens = shockSens;
	}
}
