package ru.gardavex.sdk.settings.gen6.data.model.json;

import java.util.List;

/**
 * One view of the device memory map as read from JSON: the firmware version it belongs to, its
 * regions and its blocks of fields.
 */
public class MemoryView {

    private FirmwareVersion firmwareVersion;

    private List<Region> regions;

    private List<Block> blocks;

    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(FirmwareVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    @Override
    public String toString() {
        return "MemoryView [firmwareVersion = " + firmwareVersion + ", regions = " + regions + ", blocks = " + blocks + "]";
    }
}
