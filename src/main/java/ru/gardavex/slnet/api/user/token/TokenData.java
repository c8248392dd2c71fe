/*
 * Body for registering the push token; Gson writes the four strings under their annotated keys,
 * with osType and androidId sent as os_type and android_id.
 */
package ru.gardavex.slnet.api.user.token;

import com.google.gson.annotations.SerializedName;

/**
 * The push token registered for this phone, with the OS type and the phone's serial and Android
 * id.
 */
public class TokenData {

    @SerializedName("token")
    private String token;

    @SerializedName("os_type")
    private String osType;

    @SerializedName("serial")
    private String serial;

    @SerializedName("android_id")
    private String androidId;

    public TokenData(String token, String osType, String serial, String androidId) {
        this.token = token;
        this.osType = osType;
        this.serial = serial;
        this.androidId = androidId;
    }

    public String getToken() {
        return token;
    }

    public String getOsType() {
        return osType;
    }

    public String getSerial() {
        return serial;
    }

    public String getAndroidId() {
        return androidId;
    }

    @Override
    public String toString() {
        // All four fields, the token included, appear in this text, so it is printed whenever the
        // object is logged.
        return "TokenData{token='" + token + "', osType='" + osType + "', serial='" + serial
                + "', androidId='" + androidId + "'}";
    }
}
