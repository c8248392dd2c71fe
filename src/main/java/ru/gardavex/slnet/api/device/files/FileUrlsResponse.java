/*
 * A response wrapping one FileMeta, read and written under the field name "file".
 */
package ru.gardavex.slnet.api.device.files;

import ru.gardavex.slnet.api.SLResponse;

public class FileUrlsResponse extends SLResponse {

    private FileMeta file;

    public FileUrlsResponse() {
    }

    public FileUrlsResponse(FileMeta file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "FileUrlsResponse{" +
                "file=" + file +
                '}';
    }

    public FileMeta getFile() {
        return file;
    }

    public void setFile(FileMeta file) {
        this.file = file;
    }
}
