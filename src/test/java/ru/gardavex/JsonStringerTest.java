/*
 * Checks the org.json.last JSONStringer: toString gives null until every object and array is
 * closed, quotes inside string values are escaped, and a value inside an object needs a key first.
 * It also checks that the app's name string resolves under Robolectric.
 */
package ru.gardavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.json.JSONException;
import org.json.last.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonStringerTest {
    @Test
    public void writesBalancedTextAndNothingWhileOpen() throws JSONException {
        JSONStringer stringer = new JSONStringer();
        stringer.object().key("name").value("Car \"1\"").key("codes").array().value(1).value(true);
        assertNull(stringer.toString());
        stringer.endArray().endObject();
        // Each quote around 1 comes out as a backslash followed by a quote inside the JSON string.
        assertEquals("{\"name\":\"Car \\\"1\\\"\",\"codes\":[1,true]}", stringer.toString());
    }

    @Test(expected = JSONException.class)
    public void refusesAValueWithoutKey() throws JSONException {
        new JSONStringer().object().value(1);
    }

    @Test
    public void appResourcesReachTheHost() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Gardavex", context.getString(R.string.app_name));
    }
}
