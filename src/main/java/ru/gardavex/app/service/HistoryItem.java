/*
 * A plain mutable record made of a time string, a description and a critical flag, with a readable
 * toString.
 */
package ru.gardavex.app.service;

public class HistoryItem {
	public String time;
	public String description;
	public boolean critical;

	@Override
	public String toString() {
		return "HistoryItem{" +
				"time='" + time + '\'' +
				", description='" + description + '\'' +
				", critical=" + critical +
				'}';
	}
}
