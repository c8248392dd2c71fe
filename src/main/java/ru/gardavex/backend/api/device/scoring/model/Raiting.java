/*
 * Holds a driver's place in a ranking: the position, the number of participants, the driver's
 * category and the number of categories. The JSON constructor reads each key as an int and leaves
 * the field null when the key is absent. toJSON writes back only the non-null fields, so the two
 * round-trip to an equal object. equals and hashCode cover all four fields with null-safe checks.
 */
package ru.gardavex.backend.api.device.scoring.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Raiting {
    private static final String POSITION = "position";
    private static final String COUNT = "count";
    private static final String CLUSTER = "cluster";
    private static final String CLUSTERS_COUNT = "clusters_count";
    private Integer position; //позиция в рейтинге
    private Integer count; //количество участников в рейтинге
    private Integer cluster; //категория водителя
    private Integer clustersCount; //количество категорий водителей

    /**
     * A null JSON object leaves all four fields null. A key that is present but whose value is not
     * an int throws JSONException, which GetScoringResponse wraps as a parse failure.
     */
    public Raiting(JSONObject result) throws JSONException, ParseException {
        if (result != null) {
            this.position = result.has(POSITION) ? result.getInt(POSITION) : null;
            this.count = result.has(COUNT) ? result.getInt(COUNT) : null;
            this.cluster = result.has(CLUSTER) ? result.getInt(CLUSTER) : null;
            this.clustersCount = result.has(CLUSTERS_COUNT) ? result.getInt(CLUSTERS_COUNT) : null;
        }
    }

    /**
     * A null field is skipped instead of being written as JSON null, which matches the has()
     * checks in the constructor.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (position != null) {
            result.put(POSITION, this.position);
        }
        if (count != null) {
            result.put(COUNT, this.count);
        }
        if (cluster != null) {
            result.put(CLUSTER, this.cluster);
        }
        if (clustersCount != null) {
            result.put(CLUSTERS_COUNT, this.clustersCount);
        }
        return result;
    }

    @Override
    public String toString() {
        return "Raiting{" +
                "position=" + position +
                ", count=" + count +
                ", cluster=" + cluster +
                ", clustersCount=" + clustersCount +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this compares getClass(), only objects of exactly the same class can be equal,
        // unlike the instanceof check in Driving.
        if (o == null || getClass() != o.getClass()) return false;

        Raiting raiting = (Raiting) o;

        if (position != null ? !position.equals(raiting.position) : raiting.position != null) return false;
        if (count != null ? !count.equals(raiting.count) : raiting.count != null) return false;
        if (cluster != null ? !cluster.equals(raiting.cluster) : raiting.cluster != null) return false;
        // The last field decides the result directly: the objects are equal if both values are
        // equal or both are null.
        return clustersCount != null ? clustersCount.equals(raiting.clustersCount) : raiting.clustersCount == null;

    }

    @Override
    public int hashCode() {
        // Worked example with position 3, count 10 and the rest null: the result is 3, then
        // 31*3+10 = 103, then 103*31 = 3193, then 3193*31 = 98983.
        int result = position != null ? position.hashCode() : 0;
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (cluster != null ? cluster.hashCode() : 0);
        result = 31 * result + (clustersCount != null ? clustersCount.hashCode() : 0);
        return result;
    }

    //[START]Getters and Setters
    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getCluster() {
        return cluster;
    }

    public void setCluster(Integer cluster) {
        this.cluster = cluster;
    }

    public Integer getClustersCount() {
        return clustersCount;
    }

    public void setClustersCount(Integer clustersCount) {
        this.clustersCount = clustersCount;
    }
    //[END]Getters and Setters
}
