/*
 * An IDAccessException subtype that adds no state; both constructors forward the message and
 * optional cause.
 */
package ru.gardavex.id.api;

public class IDTokenMissedException extends IDAccessException {

	public IDTokenMissedException(String detailMessage) {
		super(detailMessage);
	}

	public IDTokenMissedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
