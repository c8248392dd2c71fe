/*
 * Mutable Gson-mapped bean of seven nullable Integer metrics, each bound to a snake_case JSON key
 * through the constants below, with value-based equality over all seven. Every field starts null
 * and stays null when its key is missing from the JSON. equals, hashCode and toString all treat
 * null as an ordinary value, so a partly filled object still compares, hashes and prints.
 */
package ru.gardavex.slnet.api.device.scoring;

import com.google.gson.annotations.SerializedName;

public class Driving {
    /**
     * The annotations read these constants, so the JSON key stays fixed even if a Java field is
     * renamed.
     */
    private static final String SCORE = "score";
    private static final String CLUSTER = "cluster";
    private static final String CLUSTERS_COUNT = "clusters_count";
    private static final String SPEED = "speed";
    private static final String ACCELS = "accels";
    private static final String BRAKES = "brakes";
    private static final String TURNS = "turns";

    @SerializedName(SCORE)
    private Integer score;

    @SerializedName(CLUSTER)
    private Integer cluster;

    @SerializedName(CLUSTERS_COUNT)
    private Integer clustersCount;

    @SerializedName(SPEED)
    private Integer speed;

    @SerializedName(ACCELS)
    private Integer accels;

    @SerializedName(BRAKES)
    private Integer brakes;

    @SerializedName(TURNS)
    private Integer turns;

    @Override
    public String toString() {
        // Output looks like Driving{score=1, cluster=null, ...}, with null fields printed as the
        // word null.
        final StringBuilder sb = new StringBuilder("Driving{");
        sb.append("score=").append(score);
        sb.append(", cluster=").append(cluster);
        sb.append(", clustersCount=").append(clustersCount);
        sb.append(", speed=").append(speed);
        sb.append(", accels=").append(accels);
        sb.append(", brakes=").append(brakes);
        sb.append(", turns=").append(turns);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an instanceof test rather than a class comparison, so a subclass instance can
        // equal a Driving; it also returns false for null.
        if (!(o instanceof Driving)) return false;

        final Driving driving = (Driving) o;

        // Each field is compared null-safely in turn, and the first mismatch returns false; two
        // nulls count as equal.
        if (score != null ? !score.equals(driving.score) : driving.score != null) return false;
        if (cluster != null ? !cluster.equals(driving.cluster) : driving.cluster != null) return false;
        if (clustersCount != null ? !clustersCount.equals(driving.clustersCount) : driving.clustersCount != null)
            return false;
        if (speed != null ? !speed.equals(driving.speed) : driving.speed != null) return false;
        if (accels != null ? !accels.equals(driving.accels) : driving.accels != null) return false;
        if (brakes != null ? !brakes.equals(driving.brakes) : driving.brakes != null) return false;
        return turns != null ? turns.equals(driving.turns) : driving.turns == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals, in the same order, with multiplier 31 and null
        // counting as 0; with score 1 and every other field null the result is 1·31^6 = 887503681.
        int result = score != null ? score.hashCode() : 0;
        result = 31 * result + (cluster != null ? cluster.hashCode() : 0);
        result = 31 * result + (clustersCount != null ? clustersCount.hashCode() : 0);
        result = 31 * result + (speed != null ? speed.hashCode() : 0);
        result = 31 * result + (accels != null ? accels.hashCode() : 0);
        result = 31 * result + (brakes != null ? brakes.hashCode() : 0);
        result = 31 * result + (turns != null ? turns.hashCode() : 0);
        return result;
    }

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
}
