/*
 * Wraps a JSONObject as an HTTP body by serializing it to a string; the one-argument form uses
 * StringEntity's default charset.
 */
package ru.gardavex.backend.api.executor;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JSONObjectEntity extends StringEntity {
    public JSONObjectEntity(JSONObject jsonObject, String charset) throws UnsupportedEncodingException {
        super(jsonObject.toString(), charset);
    }

    public JSONObjectEntity(JSONObject jsonObject) throws UnsupportedEncodingException {
        super(jsonObject.toString());
    }
}
