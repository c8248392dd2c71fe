/*
 * Holds a driving score breakdown: an overall score, a category with its category count, and
 * separate scores for speed, acceleration, braking and turns. The JSON constructor reads each key
 * as an int and leaves the field null when the key is absent. toJSON writes back only the non-null
 * fields, so a Driving built from its own toJSON output is equal to the original. equals and
 * hashCode both cover all seven fields with null-safe checks, which keeps them consistent for use
 * in sets and maps.
 */
package ru.gardavex.backend.api.device.scoring.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Driving {

    private static final String CLUSTER = "cluster";
    private static final String CLUSTERS_COUNT = "clusters_count";
    private static final String SCORE = "score";
    private static final String SPEED = "speed";
    private static final String ACCELS = "accels";
    private static final String BRAKES = "brakes";
    private static final String TURNS = "turns";
    private Integer score; //текущий средний рейтинг вождения
    private Integer cluster; //текущая категория (смотрим clusters_count)
    private Integer clustersCount; //количество категорий
    private Integer speed; //оценка по скорости
    private Integer accels; //оценка по ускорению
    private Integer brakes; //оценка по замедлению
    private Integer turns; //оценка по резким поворотам;

    /**
     * A null JSON object gives the same all-null instance as the no-argument constructor. A key
     * that is present but whose value cannot be read as an int throws JSONException.
     */
    public Driving(JSONObject result) throws JSONException, ParseException {
        if (result != null) {
            this.score = result.has(SCORE) ? result.getInt(SCORE) : null;
            this.cluster = result.has(CLUSTER) ? result.getInt(CLUSTER) : null;
            this.clustersCount = result.has(CLUSTERS_COUNT) ? result.getInt(CLUSTERS_COUNT) : null;
            this.speed = result.has(SPEED) ? result.getInt(SPEED) : null;
            this.accels = result.has(ACCELS) ? result.getInt(ACCELS) : null;
            this.brakes = result.has(BRAKES) ? result.getInt(BRAKES) : null;
            this.turns = result.has(TURNS) ? result.getInt(TURNS) : null;
        }
    }

    /**
     * Leaves every field null; values can then be set through the setters.
     */
    public Driving() {

    }

    /**
     * Absent fields are left out rather than written as JSON null, so a reader that uses has() on
     * the output treats them as missing, just as the JSON constructor does.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (this.score != null) {
            result.put(SCORE, this.score);
        }
        if (this.cluster != null) {
            result.put(CLUSTER, this.cluster);
        }
        if (this.clustersCount != null) {
            result.put(CLUSTERS_COUNT, this.clustersCount);
        }
        if (this.speed != null) {
            result.put(SPEED, this.speed);
        }
        if (this.accels != null) {
            result.put(ACCELS, this.accels);
        }
        if (this.brakes != null) {
            result.put(BRAKES, this.brakes);
        }
        if (this.turns != null) {
            result.put(TURNS, this.turns);
        }
        return result;
    }

    @Override
    public String toString() {
        return "Driving{" +
                "score=" + score +
                ", cluster=" + cluster +
                ", clustersCount=" + clustersCount +
                ", speed=" + speed +
                ", accels=" + accels +
                ", brakes=" + brakes +
                ", turns=" + turns +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This check uses instanceof, so an instance of a subclass of Driving can compare equal to
        // a Driving with the same field values.
        if (!(o instanceof Driving)) return false;

        Driving driving = (Driving) o;

        // Each check treats two nulls as equal and a null against a value as different, and the
        // first field that differs ends the comparison.
        if (score != null ? !score.equals(driving.score) : driving.score != null) return false;
        if (cluster != null ? !cluster.equals(driving.cluster) : driving.cluster != null) return false;
        if (clustersCount != null ? !clustersCount.equals(driving.clustersCount) : driving.clustersCount != null)
            return false;
        if (speed != null ? !speed.equals(driving.speed) : driving.speed != null) return false;
        if (accels != null ? !accels.equals(driving.accels) : driving.accels != null) return false;
        if (brakes != null ? !brakes.equals(driving.brakes) : driving.brakes != null) return false;
        return !(turns != null ? !turns.equals(driving.turns) : driving.turns != null);

    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with the usual multiplier 31, using 0 for null.
        // For example, with only turns set to 1 and all else null the result is 1, and with only
        // brakes set to 1 it is 31.
        int result = score != null ? score.hashCode() : 0;
        result = 31 * result + (cluster != null ? cluster.hashCode() : 0);
        result = 31 * result + (clustersCount != null ? clustersCount.hashCode() : 0);
        result = 31 * result + (speed != null ? speed.hashCode() : 0);
        result = 31 * result + (accels != null ? accels.hashCode() : 0);
        result = 31 * result + (brakes != null ? brakes.hashCode() : 0);
        result = 31 * result + (turns != null ? turns.hashCode() : 0);
        return result;
    }

    // [START] Getters
    public Integer getScore() {
        return score;
    }

    public Integer getCluster() {
        return cluster;
    }

    public Integer getClustersCount() {
        return clustersCount;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getAccels() {
        return accels;
    }

    public Integer getBrakes() {
        return brakes;
    }

    public Integer getTurns() {
        return turns;
    }
    // [END] Getters

    // [START] Setters
    public void setScore(Integer score) {
        this.score = score;
    }

    public void setCluster(Integer cluster) {
        this.cluster = cluster;
    }

    public void setClustersCount(Integer clustersCount) {
        this.clustersCount = clustersCount;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setAccels(Integer accels) {
        this.accels = accels;
    }

    public void setBrakes(Integer brakes) {
        this.brakes = brakes;
    }

    public void setTurns(Integer turns) {
        this.turns = turns;
    }
    // [END] Setters
}
