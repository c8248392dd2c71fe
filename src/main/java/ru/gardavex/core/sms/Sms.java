package ru.gardavex.core.sms;

/**
 * A received text message: sender and the whole body (multi-part messages joined).
 */
public class Sms {

    private final String address;
    private final String body;

    public Sms(String address, String body) {
        this.address = address;
        this.body = body;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Sms{address=" + address + ", body=" + body + "}";
    }
}
