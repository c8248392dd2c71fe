/*
 * A streaming JSON writer that checks the order of calls through mode, comma and a stack of open
 * containers. Each container pushes 'a' for an array or 'k' for an object. For example,
 * object().key("a").value(1).endObject() writes {"a":1}: mode goes i, o, k, then o after the key,
 * k after the value, and d once the last container is popped. Any call out of that order throws
 * JSONException.
 */
package org.json.last;

import java.io.IOException;
import java.io.Writer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes JSON text to a Writer as a sequence of calls: array/endArray, object/endObject, key, value.
 * mode: 'i' nothing written yet, 'a' inside an array, 'k' an object waiting for a key, 'o' an object
 * waiting for a value, 'd' done.
 */
public class JSONWriter
{
	private static final int MAXDEPTH = 200;

	/**
	 * True when the next array element or object key must be preceded by a comma.
	 */
	private boolean comma;
	protected char mode;
	/**
	 * Open containers, innermost at top-1; more than MAXDEPTH of them throws.
	 */
	private final char[] stack = new char[MAXDEPTH];
	private int top;
	protected Writer writer;

	public JSONWriter(Writer w)
	{
		this.comma = false;
		this.mode = 'i';
		this.top = 0;
		this.writer = w;
	}

	private JSONWriter append(String string) throws JSONException
	{
		if (string == null) {
			throw new JSONException("Null pointer");
		}
		if (this.mode == 'o' || this.mode == 'a') {
			try {
				// Inside objects the comma is written by key(), so here it applies to array
				// elements only.
				if (this.comma && this.mode == 'a') {
					this.writer.write(',');
				}
				this.writer.write(string);
			} catch (IOException e) {
				throw new JSONException(e.toString());
			}
			// After an object's value the writer expects the next key.
			if (this.mode == 'o') {
				this.mode = 'k';
			}
			this.comma = true;
			return this;
		}
		throw new JSONException("Value out of sequence.");
	}

	public JSONWriter array() throws JSONException
	{
		if (this.mode == 'i' || this.mode == 'o' || this.mode == 'a') {
			// Pushed before the append, so that append sees mode 'a' and writes a comma before an
			// array nested in an array.
			this.push('a');
			this.append("[");
			this.comma = false;
			return this;
		}
		throw new JSONException("Misplaced array.");
	}

	private JSONWriter end(char m, char c) throws JSONException
	{
		if (this.mode != m) {
			throw new JSONException(m == 'a' ? "Misplaced endArray." : "Misplaced endObject.");
		}
		this.pop(m);
		try {
			this.writer.write(c);
		} catch (IOException e) {
			throw new JSONException(e.toString());
		}
		this.comma = true;
		return this;
	}

	public JSONWriter endArray() throws JSONException
	{
		return this.end('a', ']');
	}

	public JSONWriter endObject() throws JSONException
	{
		return this.end('k', '}');
	}

	public JSONWriter key(String string) throws JSONException
	{
		if (string == null) {
			throw new JSONException("Null key.");
		}
		if (this.mode == 'k') {
			try {
				if (this.comma) {
					this.writer.write(',');
				}
				this.writer.write(JSONObject.quote(string));
				this.writer.write(':');
				this.comma = false;
				this.mode = 'o';
				return this;
			} catch (IOException e) {
				throw new JSONException(e.toString());
			}
		}
		throw new JSONException("Misplaced key.");
	}

	public JSONWriter object() throws JSONException
	{
		// Lets a top-level object go through the same append path as an object that is a value.
		if (this.mode == 'i') {
			this.mode = 'o';
		}
		if (this.mode == 'o' || this.mode == 'a') {
			this.append("{");
			this.push('k');
			this.comma = false;
			return this;
		}
		throw new JSONException("Misplaced object.");
	}

	private void pop(char c) throws JSONException
	{
		if (this.top <= 0 || this.stack[this.top - 1] != c) {
			throw new JSONException("Nesting error.");
		}
		this.top -= 1;
		// Restores the enclosing container's mode; after the outermost one closes, mode is 'd' and
		// every further call throws.
		this.mode = this.top == 0 ? 'd' : this.stack[this.top - 1];
	}

	private void push(char c) throws JSONException
	{
		if (this.top >= MAXDEPTH) {
			throw new JSONException("Nesting too deep.");
		}
		this.stack[this.top] = c;
		this.mode = c;
		this.top += 1;
	}

	public JSONWriter value(boolean b) throws JSONException
	{
		return this.append(b ? "true" : "false");
	}

	public JSONWriter value(double d) throws JSONException
	{
		// Boxed, so the Number branch of value(Object) formats it with JSONObject.numberToString.
		return this.value(Double.valueOf(d));
	}

	public JSONWriter value(long l) throws JSONException
	{
		return this.append(Long.toString(l));
	}

	public JSONWriter value(Object object) throws JSONException
	{
		if (object instanceof JSONString) {
			return this.append(((JSONString) object).toJSONString());
		}
		if (object instanceof Number) {
			return this.append(JSONObject.numberToString((Number) object));
		}
		// Null is written as the bare word null, and Booleans are written as true or false.
		if (object == null || object instanceof Boolean) {
			return this.append(String.valueOf(object));
		}
		return this.append(JSONObject.quote(object.toString()));
	}
}
