package org.json.last;

/**
 * Lets a class supply its own JSON text; the result must already be valid JSON.
 */
public interface JSONString
{
	/**
     * The <code>toJSONString</code> method allows a class to produce its own JSON
     * serialization.
     * 
     * @return A strictly syntactically correct JSON text.
     */
    public String toJSONString();
}
