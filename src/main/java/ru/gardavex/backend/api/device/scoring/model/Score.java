/*
 * Holds one point of a driving score history: the score value, the time it was computed and the
 * category it falls in. GetDrivingHistoryResponse builds one Score for each element of its scores
 * array through the JSON constructor, which leaves any missing key as null. toJSON writes back
 * only the non-null fields.
 */
package ru.gardavex.backend.api.device.scoring.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Score {

    private static final String SCORE = "score";
    private static final String TS = "ts";
    private static final String CLUSTER = "cluster";

    private Double score; //средняя оценка водителя
    private Long ts; //время расчета оценки  в формате UNIX time
    private Integer cluster; //категория вождения по расчету средней оценки;

    /**
     * The score is read as a double, unlike the integer scores in Driving, so a fractional value
     * such as 72.5 is kept. A null object leaves all fields null.
     */
    public Score(JSONObject result) throws JSONException, ParseException {
        if (result != null) {
            this.score = result.has(SCORE) ? result.getDouble(SCORE) : null;
            this.ts = result.has(TS) ? result.getLong(TS) : null;
            this.cluster = result.has(CLUSTER) ? result.getInt(CLUSTER) : null;
        }

    }

    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (score != null) {
            result.put(SCORE, this.score);
        }
        if (ts != null) {
            result.put(TS, this.ts);
        }
        if (cluster != null) {
            result.put(CLUSTER, this.cluster);
        }
        return result;
    }

    /**
     * Leaves every field null so the values can be set through the setters.
     */
    public Score() {

    }

    //[START] Getters and Setters
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public Integer getCluster() {
        return cluster;
    }

    public void setCluster(Integer cluster) {
        this.cluster = cluster;
    }
    //[END] Getters and Setters

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Score score1 = (Score) o;

        // Double.equals compares bit patterns, so 0.0 and -0.0 count as different while NaN equals
        // NaN. hashCode uses Double.hashCode, which agrees with this.
        if (score != null ? !score.equals(score1.score) : score1.score != null) return false;
        if (ts != null ? !ts.equals(score1.ts) : score1.ts != null) return false;
        return cluster != null ? cluster.equals(score1.cluster) : score1.cluster == null;

    }

    @Override
    public int hashCode() {
        int result = score != null ? score.hashCode() : 0;
        result = 31 * result + (ts != null ? ts.hashCode() : 0);
        result = 31 * result + (cluster != null ? cluster.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Score{" +
                "score=" + score +
                ", ts=" + ts +
                ", cluster=" + cluster +
                '}';
    }
}
