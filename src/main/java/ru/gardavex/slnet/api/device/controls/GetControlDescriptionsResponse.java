/*
 * A response carrying a list of ControlDescription under "controls" and a url string under "url",
 * on top of the status fields inherited from SLResponse. Its toString dumps the inherited and the
 * local fields together for logging.
 */
package ru.gardavex.slnet.api.device.controls;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;

public class GetControlDescriptionsResponse extends SLResponse {

    private static final String CONTROLS = "controls";
    private static final String URL = "url";

    @SerializedName(CONTROLS)
    private List<ControlDescription> controls;

    @SerializedName(URL)
    private String url;

    public List<ControlDescription> getControls() {
        return controls;
    }

    public void setControls(List<ControlDescription> controls) {
        this.controls = controls;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Reads SLResponse's code, codeString and responseId directly, so those fields must stay
        // accessible to subclasses.
        return "GetControlDescriptionsResponse{" +
                "code=" + code +
                ", codeString='" + codeString + '\'' +
                ", responseId='" + responseId + '\'' +
                ", url='" + url + '\'' +
                ", controls=" + controls +
                '}';
    }
}
