/*
 * An IDAccessException subtype that adds no state; both constructors forward the message and
 * optional cause.
 */
package ru.gardavex.id.api;

public class IDInvalidCodeException extends IDAccessException {

	public IDInvalidCodeException(String detailMessage) {
		super(detailMessage);
	}

	public IDInvalidCodeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
