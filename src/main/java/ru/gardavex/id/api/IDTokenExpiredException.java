/*
 * An IDAccessException subtype that adds no state; both constructors forward the message and
 * optional cause.
 */
package ru.gardavex.id.api;

public class IDTokenExpiredException extends IDAccessException {

	public IDTokenExpiredException(String detailMessage) {
		super(detailMessage);
	}

	public IDTokenExpiredException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
