/*
 * Mutable bean describing a region by id, size, offset and three CRC-related integers. The
 * integers are boxed, so each can be absent as null rather than zero. Offset alone is a String and
 * is stored exactly as given, with no numeric conversion.
 */
package ru.gardavex.sdk.settings.gen6.data.model.json;

public class Region {

    private Integer id;

    private Integer size;

    private String offset;

    private Integer crcstart;

    private Integer crcEnd;

    private Integer crc;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public Integer getCrcstart() {
        return crcstart;
    }

    public void setCrcstart(Integer crcstart) {
        this.crcstart = crcstart;
    }

    public Integer getCrcEnd() {
        return crcEnd;
    }

    public void setCrcEnd(Integer crcEnd) {
        this.crcEnd = crcEnd;
    }

    public Integer getCrc() {
        return crc;
    }

    public void setCrc(Integer crc) {
        this.crc = crc;
    }

    @Override
    public String toString() {
        // The print order differs from declaration order: crc comes before crcstart, and size is
        // printed last.
        return "Region [id = " + id + ", crc = " + crc + ", crcstart = " + crcstart + ", offset = " + offset + ", crcEnd = " + crcEnd + ", size = " + size + "]";
    }
}
