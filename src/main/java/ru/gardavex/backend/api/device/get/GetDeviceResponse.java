/*
 * Wraps the device reply: after SLResponse processing, the device key, if present, is parsed into
 * a Device; otherwise device stays null.
 */
package ru.gardavex.backend.api.device.get;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetDeviceResponse extends SLResponse
{
	public static final String DEVICE = "device";

	private Device device;

	public GetDeviceResponse(JSONObject result) throws SLResponseException
	{
		super(result);

		if (result != null)
		{
			try
			{
				device = result.has(DEVICE) ? new Device(result.getJSONObject(DEVICE)) : null;
			}
			catch (Exception e)
			{
				// Catches any Exception, covering the ParseException Device can throw as well as
				// JSONException, and rethrows it as SLResponseParseException.
				throw new SLResponseParseException(e);
			}
		}
	}

	public Device getDevice()
	{
		return device;
	}
}
