/*
 * Parses the backend's driving score history reply into plain fields: the average score, the
 * grouping interval, the time bounds, the cluster count and a list of Score points. The
 * constructor first hands the JSON to SLResponse, then reads each key only when it is present, and
 * builds the list through parseScores. Any exception thrown while reading is wrapped in
 * SLResponseParseException, so callers see one exception type for a malformed reply. The setters
 * let the fields be overwritten after parsing.
 */
package ru.gardavex.backend.api.device.scoring;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.scoring.model.Score;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetDrivingHistoryResponse extends SLResponse {
    private static final String AVG_SCORE = "avg_score";
    private static final String GROUP_INTERVAL = "group_interval";
    private static final String BEGIN = "begin";
    private static final String END = "end";
    private static final String SCORES = "scores";
    private static final String CLUSTERS_COUNT = "clusters_count";

    private double avgScore; //среднее значение рейтинга
    private String groupInterval;
    private Long begin;
    private Long end;
    private List<Score> scores; // список оценок
    private int clusterCount;

    public GetDrivingHistoryResponse(JSONObject result) throws SLResponseException {
        super(result);
        // A null reply leaves every field at its default: 0 for avgScore and clusterCount, and
        // null for the rest.
        if (result != null) {
            try {
                // A key that is present but holds a value that is not a number, such as JSON null,
                // makes getDouble or getLong throw, and the catch below turns that into
                // SLResponseParseException.
                this.avgScore = result.has(AVG_SCORE) ? result.getDouble(AVG_SCORE) : 0;
                this.groupInterval = result.has(GROUP_INTERVAL) ? result.getString(GROUP_INTERVAL) : null;
                this.begin = result.has(BEGIN) ? result.getLong(BEGIN) : null;
                this.end = result.has(END) ? result.getLong(END) : null;
                this.scores = parseScores(result);
                this.clusterCount = result.has(CLUSTERS_COUNT) ? result.getInt(CLUSTERS_COUNT) : 0;
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    /**
     * Returns null when the reply has no scores key, but an empty list when the key holds an empty
     * array, so callers must tell the two apart. Each array element becomes one Score, in array
     * order.
     */
    private List<Score> parseScores(JSONObject result) throws JSONException, ParseException {
        List<Score> events = null;
        JSONArray jsonEvents;
        if (result.has(SCORES)) {
            jsonEvents = result.getJSONArray(SCORES);
        } else {
            jsonEvents = null;
        }
        if (jsonEvents != null) {
            events = new ArrayList<>();
            for (int i = 0; i < jsonEvents.length(); i++) {
                JSONObject event = jsonEvents.getJSONObject(i);
                Score gpsEvent = new Score(event);
                events.add(gpsEvent);
            }
        }
        return events;
    }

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
}
