/*
 * Gson model of a comment response. The desc field is held as an untyped JsonElement and is
 * exposed unchanged through the getter and setter.
 */
package ru.gardavex.id.api.jira;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import ru.gardavex.id.api.IDResponse;

public class CommentResponse extends IDResponse {

    @SerializedName("desc")
    private JsonElement json;

    @Override
    public String toString() {
        return "CommentResponse{" +
                "json=" + json +
                '}';
    }

    public JsonElement getJson() {
        return json;
    }

    public void setJson(JsonElement json) {
        this.json = json;
    }
}
