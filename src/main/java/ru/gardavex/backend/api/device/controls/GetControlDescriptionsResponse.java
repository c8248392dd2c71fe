/*
 * Parses the control library reply. After SLResponse handles the raw result, the url is read and
 * each entry of the controls object becomes a ControlDescription named by its key. Any
 * JSONException while reading is rethrown as SLResponseParseException.
 */
package ru.gardavex.backend.api.device.controls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.controls.model.ControlDescription;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetControlDescriptionsResponse extends SLResponse
{
	private static final String URL = "url";
	private static final String CONTROLS = "controls";

	private String url;
	private List<ControlDescription> controls;

	public GetControlDescriptionsResponse(JSONObject result) throws SLResponseException
	{
		super(result);

		if (result != null)
		{
			try
			{
				url = result.has(URL) ? result.getString(URL) : null;

				JSONObject controlsJSON = result.has(CONTROLS) && !result.isNull(CONTROLS)
						? result.getJSONObject(CONTROLS)
						: null;

				// If controls is missing, null or empty, the list stays null and url keeps its
				// top-level value.
				if (controlsJSON != null && controlsJSON.length() != 0)
				{
					// A non-empty controls object takes over url from its own url key, and url
					// becomes null if that key is absent there.
					url = controlsJSON.has(URL) ? controlsJSON.getString(URL) : null;
					controls = new ArrayList<ControlDescription>();

					JSONArray keys = controlsJSON.names();
					for (int i = 0; i < keys.length(); i++)
					{
						String key = keys.getString(i);

						// The url key sits beside the control entries, so it is skipped; every
						// other entry must be a JSON object or getJSONObject throws.
						if (key != null && key.length() > 0 && !URL.equals(key))
						{
							JSONObject json = controlsJSON.has(key)
									? controlsJSON.getJSONObject(key)
									: null;

							if (json != null)
							{
								controls.add(new ControlDescription(key, json));
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				throw new SLResponseParseException(e);
			}
		}
	}

	public List<ControlDescription> getControls()
	{
		return controls;
	}

	public void setControls(List<ControlDescription> controls)
	{
		this.controls = controls;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
