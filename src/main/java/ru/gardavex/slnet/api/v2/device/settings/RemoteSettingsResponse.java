/*
 * Wraps the remote start section of a server response, which Gson fills from the "remote_start"
 * key. The object is returned and replaced as the same reference, without copying.
 */
package ru.gardavex.slnet.api.v2.device.settings;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

/**
 * Ответ на запрос настроек удаленного запуска.
 */
public class RemoteSettingsResponse	extends SLResponse {

	//Constants

	public static final String REMOTE_START = "remote_start";

	@SerializedName(REMOTE_START)
	private RemoteStart remoteStart;

	//Public

	@SuppressWarnings("unused")
	public RemoteStart getRemoteStart() {
		return remoteStart;
	}

	public void setRemoteStart(RemoteStart remoteStart) {
		this.remoteStart = remoteStart;
	}
}
