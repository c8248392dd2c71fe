/*
 * Checks the packet layout of WearResponse: a fixed 12-byte header that carries the request id and
 * result, followed by the body if one was set.
 */
package ru.gardavex.wear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WearResponseTest {

    /**
     * Any request with a set id will do here. from copies that id into the response, and the
     * result is fixed at OK.
     */
    private static WearResponse.Builder answering(int requestId) {
        WearInvalidatePINRequest request = new WearInvalidatePINRequest();
        request.setRequestId(requestId);
        return new WearResponse.Builder().from(request).setResult(Wear.Data.Result.OK);
    }

    @Test
    public void builtBodyIsWrittenAfterTheHeader() {
        byte[] body = {7, 8, 9};

        WearPacket packet = answering(5).setBody(body).build().toPacket();

        // 12 header bytes plus the 3 body bytes give 15.
        assertEquals(15, packet.length());
        assertEquals(5, WearResponse.parseRequestId(packet));
        assertEquals(Wear.Data.Result.OK, WearResponse.parseResult(packet));
        assertArrayEquals(body, WearResponse.parseBody(packet));
    }

    @Test
    public void withoutBodyOnlyTheHeaderIsWritten() {
        assertEquals(12, answering(6).build().toPacket().length());
    }
}
