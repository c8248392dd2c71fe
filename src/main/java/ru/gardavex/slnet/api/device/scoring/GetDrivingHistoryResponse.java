/*
 * Gson-mapped driving-history reply, extending SLResponse with an average score, the grouping
 * keyword, the begin/end range and a list of Score entries. getDaysCount turns the range into a
 * day count, and isDayInterval and isMonthInterval match the keyword without regard to case.
 */
package ru.gardavex.slnet.api.device.scoring;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;

public class GetDrivingHistoryResponse extends SLResponse {
    private static final String GROUP_INTERVAL = "group_interval";
    private static final String INTERVAL_MONTH = "month";
    private static final String INTERVAL_DAY = "day";
    private static final String AVG_SCORE = "avg_score";
    private static final String BEGIN = "begin";
    private static final String END = "end";
    private static final String SCORES = "scores";
    private static final String CLUSTERS_COUNT = "clusters_count";
    /**
     * Seconds per day; getDaysCount divides by it, so begin and end are taken to be in seconds.
     */
    private static final int SECONDS_IN_1_DAY = 86400;
    /**
     * The primitive fields avgScore and clusterCount read 0 when their keys are absent, unlike the
     * Long and List fields, which stay null.
     */
    @SerializedName(AVG_SCORE)
    private double avgScore;
    @SerializedName(GROUP_INTERVAL)
    private String groupInterval;
    @SerializedName(BEGIN)
    private Long begin;
    @SerializedName(END)
    private Long end;
    @SerializedName(SCORES)
    private List<Score> scores;
    @SerializedName(CLUSTERS_COUNT)
    private int clusterCount;

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public String getGroupInterval() {
        return groupInterval;
    }

    public void setGroupInterval(String groupInterval) {
        this.groupInterval = groupInterval;
    }

    public Long getBegin() {
        return begin;
    }

    public void setBegin(Long begin) {
        this.begin = begin;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public List<Score> getScores() {
        return scores;
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    public int getClusterCount() {
        return clusterCount;
    }

    public void setClusterCount(int clusterCount) {
        this.clusterCount = clusterCount;
    }

    public int getDaysCount() {
        // Returns -1 when either bound is missing, before the subtraction could unbox a null.
        if (begin == null || end == null)
            return -1;

        // Float division, then rounding to the nearest int: begin 0 and end 129600 give 1.5, which
        // rounds to 2.
        return Math.round((end - begin) / (float) SECONDS_IN_1_DAY);
    }

    public boolean isDayInterval() {
        // The constant is the receiver, so a null groupInterval gives false instead of throwing.
        return INTERVAL_DAY.equalsIgnoreCase(groupInterval);
    }

    public boolean isMonthInterval() {
        return INTERVAL_MONTH.equalsIgnoreCase(groupInterval);
    }
}
