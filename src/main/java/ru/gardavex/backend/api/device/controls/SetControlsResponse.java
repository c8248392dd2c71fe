/*
 * Reads the control list the server returns after a change. Numeric keys of the reply are
 * gathered, sorted as integers, and each value is resolved through DeviceInfo.Control.find; other
 * keys are ignored, with isNumber deciding which keys count.
 */
package ru.gardavex.backend.api.device.controls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

/**
 * Ответ сервера на запрос о перенастройке дополнительных функций управления.
 */
public class SetControlsResponse extends SLResponse
{
	private List<DeviceInfo.Control> controls;

	public SetControlsResponse(JSONObject result) throws SLResponseException
	{
		super(result);

		if (result != null)
		{
			try
			{
				// Keys are kept as integers so the order is numeric: keys "10", "2", "1" give 1,
				// 2, 10, where string order would give 1, 10, 2.
				List<Integer> positions = new ArrayList<Integer>();
				JSONArray keys = result.names();
				for (int i = 0; keys != null && i < keys.length(); i++)
				{
					String key = keys.getString(i);
					if (isNumber(key))
					{
						// isNumber sets no length limit, so a digit string beyond int range
						// reaches Integer.valueOf and throws NumberFormatException, which the
						// JSONException catch does not wrap.
						positions.add(Integer.valueOf(key));
					}
				}

				// сортируем
				Collections.sort(positions);

				controls = new ArrayList<DeviceInfo.Control>();
				for (Integer position : positions)
				{
					if (position != null)
					{
						controls.add(DeviceInfo.Control.find(result.getString(position.toString())));
					}
				}
			}
			catch (JSONException e)
			{
				throw new SLResponseParseException(e);
			}
		}
	}

	public List<DeviceInfo.Control> getControls()
	{
		return controls;
	}

	public void setControls(List<DeviceInfo.Control> controls)
	{
		this.controls = controls;
	}

	/**
	 * Simply check is string number
	 */
	public static boolean isNumber(String str)
	{
		boolean result = false;
		if (str != null && !str.isEmpty())
		{
			char ch[] = str.toCharArray();
			int idx = 0;
			// handle sign
			if (ch[0] == '-')
			{
				// A lone "-" is not a number, while "-5" passes; null and the empty string were
				// already rejected above.
				if (str.length() > 1)
				{
					idx++;
				}
				else
				{
					return result;
				}
			}

			// check each character for digit
			for (int i = idx; i < ch.length; i++)
			{
				if (!Character.isDigit(ch[i]))
				{
					return result;
				}
			}

			result = true;
		}
		return result;
	}
}
