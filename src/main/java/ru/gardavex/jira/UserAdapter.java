/*
 * Turns a JSON object into a User for Gson by reading the optional "name" and "displayName" string
 * fields. A field that is missing is left as null. Any failure while reading is logged and
 * reported to Gson as a JsonParseException.
 */
package ru.gardavex.jira;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.gardavex.log.SLog;

public class UserAdapter implements JsonSerializer<User>, JsonDeserializer<User> {

  private static final String TAG = "UserAdapter";

  private static final String NAME = "name";
  private static final String DISPLAY_NAME = "displayName";

  /**
   * If json is not an object, getAsJsonObject throws. If a field is present but holds a value that
   * getAsString rejects, that also throws, and the catch below turns the failure into a parse
   * error.
   */
  @Override public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    try {
      User user = new User();
      JsonObject jsonObject = json.getAsJsonObject();
      user.setName(jsonObject.has(NAME) ? jsonObject.get(NAME).getAsString() : null);
      user.setDisplayName(jsonObject.has(DISPLAY_NAME) ? jsonObject.get(DISPLAY_NAME).getAsString() : null);
      return user;
    }
    catch (Throwable e) {
      SLog.e(TAG, "[deserialize] failed: %s", e);
      // Parse exceptions are rethrown as they are so they are not wrapped twice. Anything else,
      // such as the IllegalStateException from a non-object input, is wrapped.
      if (e instanceof JsonParseException)
        throw e;
      else
        throw new JsonParseException(e);
    }
  }

  @Override public JsonElement serialize(User src, Type typeOfSrc, JsonSerializationContext context) {
    return null;
  }
}
