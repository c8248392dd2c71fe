/* Stand-in for the Wearable Support Library's ComplicationManager (not served). There is no watch face here: it
 * keeps the latest data per complication id (getComplicationData) and which ids needed no update. */
package android.support.wearable.complications;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ComplicationManager {

    private final Map<Integer, ComplicationData> data = new HashMap<>();
    private final Set<Integer> noUpdate = new HashSet<>();

    public void updateComplicationData(int complicationId, ComplicationData complicationData) {
        data.put(complicationId, complicationData);
        noUpdate.remove(complicationId);
    }

    public void noUpdateRequired(int complicationId) {
        noUpdate.add(complicationId);
    }

    /** Host-side (not in the library): the data last sent for the id, or null. */
    public ComplicationData getComplicationData(int complicationId) {
        return data.get(complicationId);
    }

    /** Host-side (not in the library): whether the last answer for the id was noUpdateRequired. */
    public boolean isNoUpdateRequired(int complicationId) {
        return noUpdate.contains(complicationId);
    }
}
