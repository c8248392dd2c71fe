/*
 * Plain mutable holder for three strings: parser version, device ID and minimum version. It has
 * getters, setters and a toString that prints all three. Nothing is validated or parsed, so any
 * value may be null and prints as "null".
 */
package ru.gardavex.sdk.settings.gen6.data.model.json;

public class FirmwareVersion {

    private String parserVersion;

    private String deviceID;

    private String minVersion;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getParserVersion() {
        return parserVersion;
    }

    public void setParserVersion(String parserVersion) {
        this.parserVersion = parserVersion;
    }

    @Override
    public String toString() {
        return "FirmwareVersion [parserVersion = " + parserVersion + ", deviceID = " + deviceID + ", minVersion = " + minVersion + "]";
    }
}
