package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;

/**
 * Posted once when updating the device's error data ends; success tells whether it was updated.
 */
public class UpdateErrorEvent implements AppEvent {
	private final boolean success;

	public UpdateErrorEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	@Override
	public String toString() {
		return "UpdateErrorEvent{" +
				"success=" + success +
				'}';
	}
}
