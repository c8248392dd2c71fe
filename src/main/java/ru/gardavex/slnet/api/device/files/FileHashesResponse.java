/*
 * A response holding one Hashes object. With no SerializedName, Gson uses the field name "hashes"
 * as its JSON key unless a naming policy is set.
 */
package ru.gardavex.slnet.api.device.files;

import ru.gardavex.slnet.api.SLResponse;

public class FileHashesResponse extends SLResponse {

    private Hashes hashes;

    public FileHashesResponse() {
    }

    public FileHashesResponse(Hashes hashes) {
        this.hashes = hashes;
    }

    @Override
    public String toString() {
        return "FileHashesResponse{"
                + "hashes=" + hashes
                + '}';
    }

    public Hashes getHashes() {
        return hashes;
    }

    public void setHashes(Hashes hashes) {
        this.hashes = hashes;
    }
}
