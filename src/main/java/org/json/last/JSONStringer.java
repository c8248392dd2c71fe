package org.json.last;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter
{
	public JSONStringer()
	{
		// All output is buffered in this StringWriter so that toString can hand it back.
		super(new StringWriter());
	}
	
	/**
     * Return the JSON text. This method is used to obtain the product of the
     * JSONStringer instance. It will return <code>null</code> if there was a
     * problem in the construction of the JSON text (such as the calls to
     * <code>array</code> were not properly balanced with calls to
     * <code>endArray</code>).
     * @return The JSON text.
     */
    public String toString()
    {
        // Only mode 'd' releases the text; any other mode means the build is incomplete, so the
        // result is null.
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
