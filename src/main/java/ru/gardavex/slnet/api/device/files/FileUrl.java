/*
 * Holds a single path string for a file location.
 */
package ru.gardavex.slnet.api.device.files;

public class FileUrl {

    private String path;

    public FileUrl() {

    }

    public FileUrl(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // The label printed is "UrlData", so logs show that name rather than FileUrl.
        return "UrlData"
                + "{path='" + path + '\''
                +'}';
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
