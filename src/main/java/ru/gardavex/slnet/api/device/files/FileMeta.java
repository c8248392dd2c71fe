/*
 * The size and download location of one file, as nested in FileUrlsResponse. Both fields use their
 * own names as JSON keys.
 */
package ru.gardavex.slnet.api.device.files;

public class FileMeta {

    /**
     * An Integer rather than an int, so an absent size stays null instead of becoming 0.
     */
    private Integer size;
    private FileUrl url;

    public FileMeta() {
    }

    public FileMeta(Integer size, FileUrl url) {
        this.size = size;
        this.url = url;
    }

    @Override
    public String toString() {
        return "FileMeta"
                + "{size=" + size
                + ", url=" + url
                + '}';
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public FileUrl getUrl() {
        return url;
    }

    public void setUrl(FileUrl url) {
        this.url = url;
    }
}
