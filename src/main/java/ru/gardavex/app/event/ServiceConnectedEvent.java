/*
 * Wraps an Android Service in an AppEvent, keeping the reference as given and exposing it through
 * one getter.
 */
package ru.gardavex.app.event;

import android.app.Service;

public class ServiceConnectedEvent implements AppEvent {
	private Service service;

	public ServiceConnectedEvent(Service service) {
		this.service = service;
	}
	
	public Service getService() {
		return service;
	}
}
