/*
 * Wraps one Hash, which Gson reads and writes under the JSON key "file" rather than "hash".
 */
package ru.gardavex.slnet.api.device.files;

import com.google.gson.annotations.SerializedName;

public class InputHash {

    @SerializedName("file")
    private Hash hash;

    public InputHash() {
    }

    public InputHash(Hash hash) {
        this.hash = hash;
    }

    @Override
    public String toString() {
        return "InputHash{" +
                "hash=" + hash +
                '}';
    }

    public Hash getHash() {
        return hash;
    }

    public void setHash(Hash hash) {
        this.hash = hash;
    }
}
