package ru.gardavex.slnet.api.device.files;

import com.google.gson.annotations.SerializedName;

/**
 * The md5 of one file the app asks a download address for (InputHash wraps it).
 */
public class Hash {

    @SerializedName("md5")
    private String md5;

    public Hash() {
    }

    public Hash(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "Hash{md5='" + md5 + "'}";
    }
}
