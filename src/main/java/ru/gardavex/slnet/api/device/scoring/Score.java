/*
 * Gson-mapped entry of a history's score list: a Double score, a Long timestamp and an Integer
 * cluster. Value equality covers all three fields, while the natural ordering through compareTo
 * looks only at ts, so sorting a list puts entries in ascending time order.
 */
package ru.gardavex.slnet.api.device.scoring;

import com.google.gson.annotations.SerializedName;

public class Score implements Comparable<Score> {
    private static final String SCORE = "score";
    private static final String TS = "ts";
    private static final String CLUSTER = "cluster";

    @SerializedName(SCORE)
    private Double score;

    @SerializedName(TS)
    private Long ts;

    @SerializedName(CLUSTER)
    private Integer cluster;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Score score1 = (Score) o;

        if (score != null ? !score.equals(score1.score) : score1.score != null) return false;
        if (ts != null ? !ts.equals(score1.ts) : score1.ts != null) return false;
        return cluster != null ? cluster.equals(score1.cluster) : score1.cluster == null;

    }

    @Override
    public int hashCode() {
        // Mixes score, ts and cluster with multiplier 31, null counting as 0, matching the fields
        // equals compares.
        int result = score != null ? score.hashCode() : 0;
        result = 31 * result + (ts != null ? ts.hashCode() : 0);
        result = 31 * result + (cluster != null ? cluster.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Score{");
        sb.append("score=").append(score);
        sb.append(", ts=").append(ts);
        sb.append(", cluster=").append(cluster);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(Score another) {
        // Only ts is compared: 100 against 200 gives -1, and equal values give 0 even if score or
        // cluster differ, where equals returns false. Both ts values are unboxed for the < test,
        // so a null ts on either side throws NullPointerException.
        return getTs() < another.getTs() ? -1 : getTs().equals(another.getTs()) ? 0 : 1;
    }
}
