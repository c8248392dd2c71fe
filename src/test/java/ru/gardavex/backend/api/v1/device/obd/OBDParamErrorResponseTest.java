/*
 * Builds an OBDParamErrorResponse from a reply whose error count sits as a string under
 * OBD.CNTERR, and checks that getCnterr returns that string unchanged: "3" in, "3" out.
 */
package ru.gardavex.backend.api.v1.device.obd;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OBDParamErrorResponseTest {

    @Test
    public void readsCnterrFromTheObdObject() throws Exception {
        JSONObject json = new JSONObject("{\"code\":200,\"codestring\":\"OK\",\"OBD\":{\"CNTERR\":\"3\"}}");

        assertEquals("3", new OBDParamErrorResponse(json).getCnterr());
    }
}
