/*
 * Parses an Info whose serial is under sn, then serializes it and checks that the Info.SERIAL key
 * carries the same value.
 */
package ru.gardavex.slnet.model.devicedeprecated;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class InfoTest {

    @Test
    public void serialTravelsUnderTheSnKey() {
        Gson gson = new Gson();

        Info info = gson.fromJson("{\"device_id\":5,\"sn\":\"SN-0042\"}", Info.class);
        assertEquals("SN-0042", info.getSerial());

        JsonObject json = gson.toJsonTree(info).getAsJsonObject();
        assertEquals("SN-0042", json.get(Info.SERIAL).getAsString());
    }
}
