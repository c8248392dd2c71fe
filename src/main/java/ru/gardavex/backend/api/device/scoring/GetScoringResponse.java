/*
 * Parses the daily scoring reply into a Driving block, a Raiting block and the day value, after
 * first passing the JSON to SLResponse. Each part is read only when its key is present, and any
 * failure while building them is wrapped in SLResponseParseException.
 */
package ru.gardavex.backend.api.device.scoring;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.scoring.model.Driving;
import ru.gardavex.backend.api.device.scoring.model.Raiting;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetScoringResponse extends SLResponse {
    private static final String DRIVING = "driving";
    private static final String RAITING = "rating";
    private static final String DAY = "day";
    private Driving driving;
    private Raiting raiting;
    private long day;

    public GetScoringResponse(JSONObject result) throws SLResponseException {
        super(result);
        // A missing key leaves driving and raiting null and day at 0, and a null reply leaves all
        // three that way.
        if (result != null) {
            try {
                // getJSONObject throws if the driving or rating value is not a JSON object, and
                // that exception lands in the catch below.
                this.driving = result.has(DRIVING) ? new Driving(result.getJSONObject(DRIVING)) : null;
                this.raiting = result.has(RAITING) ? new Raiting(result.getJSONObject(RAITING)) : null;
                this.day = result.has(DAY) ? result.getLong(DAY) : 0;
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public Driving getDriving() {
        return driving;
    }

    public void setDriving(Driving driving) {
        this.driving = driving;
    }

    public Raiting getRaiting() {
        return raiting;
    }

    public void setRaiting(Raiting raiting) {
        this.raiting = raiting;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }
}
