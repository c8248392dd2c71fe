/*
 * Holds one control from the library reply: its name is the key it was listed under, and its title
 * comes from the entry's title field. It is Serializable, and toString prints both fields.
 */
package ru.gardavex.backend.api.device.controls.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Описание дополнительной функции управления.
 * Содержит идентификатор и название.
 */
public class ControlDescription implements Serializable
{
	private static final String TITLE = "title";

	private String controlName;
	private String controlTitle;

	public ControlDescription(String name, JSONObject json) throws JSONException
	{
		controlName = name;
		if (json != null)
		{
			// A missing title key, or a null json, leaves controlTitle null.
			controlTitle = json.has(TITLE) ? json.getString(TITLE) : null;
		}
	}

	@Override
	public String toString()
	{
		return "ControlDescription{" +
				"controlName='" + controlName + '\'' +
				", controlTitle='" + controlTitle + '\'' +
				'}';
	}

	public String getControlName()
	{
		return controlName;
	}

	public void setControlName(String controlName)
	{
		this.controlName = controlName;
	}

	public String getControlTitle()
	{
		return controlTitle;
	}

	public void setControlTitle(String controlTitle)
	{
		this.controlTitle = controlTitle;
	}
}
