/*
 * Gson-mapped scoring reply, extending SLResponse with a Driving metrics object, a Rating and a
 * day value read from the JSON keys "driving", "rating" and "day".
 */
package ru.gardavex.slnet.api.device.scoring;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

public class GetScoringResponse extends SLResponse {

    private static final String DRIVING = "driving";
    private static final String RATING = "rating";
    private static final String DAY = "day";

    @SerializedName(DRIVING)
    private Driving driving;

    @SerializedName(RATING)
    private Rating raiting;

    /**
     * This is a primitive long, so it reads 0 when the JSON has no "day" key, while driving and
     * raiting stay null.
     */
    @SerializedName(DAY)
    private long day;

    public Driving getDriving() {
        return driving;
    }

    public void setDriving(Driving driving) {
        this.driving = driving;
    }

    public Rating getRaiting() {
        return raiting;
    }

    public void setRaiting(Rating raiting) {
        this.raiting = raiting;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }
}
