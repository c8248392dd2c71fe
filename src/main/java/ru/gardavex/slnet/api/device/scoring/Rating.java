/*
 * Mutable Gson-mapped bean of four nullable Integers read from the JSON keys "position", "count",
 * "cluster" and "clusters_count". equals and hashCode both cover all four fields, so an instance
 * used as a map key or set member must not have a setter run after insertion, since changing a
 * field changes its hash.
 */
package ru.gardavex.slnet.api.device.scoring;

import com.google.gson.annotations.SerializedName;

public class Rating {
    private static final String POSITION = "position";
    private static final String COUNT = "count";
    private static final String CLUSTER = "cluster";
    private static final String CLUSTERS_COUNT = "clusters_count";

    /**
     * All four are boxed Integers, so absent keys leave null rather than 0.
     */
    @SerializedName(POSITION)
    private Integer position;
    @SerializedName(COUNT)
    private Integer count;
    @SerializedName(CLUSTER)
    private Integer cluster;
    @SerializedName(CLUSTERS_COUNT)
    private Integer clustersCount;

    @Override
    public String toString() {
        // Null fields print as the word null, for example Raiting{position=3, count=null,
        // cluster=null, clustersCount=null}.
        final StringBuilder sb = new StringBuilder("Raiting{");
        sb.append("position=").append(position);
        sb.append(", count=").append(count);
        sb.append(", cluster=").append(cluster);
        sb.append(", clustersCount=").append(clustersCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Two null fields count as equal. The getClass check means a subclass instance never equals a
     * Rating.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The null test comes first because o.getClass() on null would throw.
        if (o == null || getClass() != o.getClass()) return false;

        final Rating rating = (Rating) o;

        // Fields are checked null-safely in order, and the first mismatch returns false.
        if (position != null ? !position.equals(rating.position) : rating.position != null) return false;
        if (count != null ? !count.equals(rating.count) : rating.count != null) return false;
        if (cluster != null ? !cluster.equals(rating.cluster) : rating.cluster != null) return false;
        return clustersCount != null ? clustersCount.equals(rating.clustersCount) : rating.clustersCount == null;

    }

    /**
     * Hashes the same four fields as equals; a null field counts as 0.
     */
    @Override
    public int hashCode() {
        int result = position != null ? position.hashCode() : 0;
        // Multiplier 31 per step: position 2 and count 5, with the other two null, give
        // ((2·31+5)·31)·31 = 64387.
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (cluster != null ? cluster.hashCode() : 0);
        result = 31 * result + (clustersCount != null ? clustersCount.hashCode() : 0);
        return result;
    }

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
}
