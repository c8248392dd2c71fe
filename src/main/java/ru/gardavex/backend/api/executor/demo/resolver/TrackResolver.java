/*
 * Serves canned demo responses for track requests in place of a live backend. resolvePOSTSlices
 * reads "begin_date" and "end_date". It sorts the range into today, yesterday, a week ending today
 * or another span, and answers with slice ids taken from TrackDemo. It also stores the chosen end
 * moment in endMidnight. resolvePOSTTracks then loads each requested slice from a raw resource
 * named "slice_id_<id>" and shifts its node times so the cached track ends at that stored moment.
 * Calling slices before tracks sets that alignment; both methods print the stack trace and return
 * null on any exception.
 */
package ru.gardavex.backend.api.executor.demo.resolver;

import android.content.Context;

import java.io.InputStream;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.executor.demo.model.TrackDemo;
import ru.gardavex.backend.api.util.DateUtil;
import ru.gardavex.backend.api.util.GreenwichDateUtil;
import ru.gardavex.core.IOUtil;

public class TrackResolver {
    private final Context context;
    private Date endMidnight;

    public TrackResolver(Context context) {
        this.context = context;
    }

    public JSONObject resolvePOSTSlices(JSONObject body) {
        JSONObject result;
        try {
            result = new JSONObject("{\n" +
                    "    \"codestring\": \"OK\",\n" +
                    "    \"code\": \"200\",\n" +
                    "    \"et\": 0.030355,\n" +
                    "    \"slices\": [\n" +
                    "    ],\n" +
                    "    \"response_id\": 1271046\n" +
                    "    }");

            final JSONArray jsonSlicesInfo = result.getJSONArray("slices");

            Date midnight = DateUtil.midnight();
            Date yesterdayMidnight = DateUtil.yesterdayMidnight();
            Date beginDate = GreenwichDateUtil.parseAPIDate(body.getString("begin_date"));
            Date endDate = GreenwichDateUtil.parseAPIDate(body.getString("end_date"));
            long beginEndGap = endDate.getTime() - beginDate.getTime();
            // The bound is inclusive, so begin 00:00 and end 00:00 the next day (gap 86,400,000
            // ms) counts as one day; isSevenDays accepts gaps above 6 days up to and including 7
            // days.
            boolean isOneDay = beginEndGap <= TimeUnit.DAYS.toMillis(1L);
            boolean isSevenDays = beginEndGap > TimeUnit.DAYS.toMillis(6L) && beginEndGap <= TimeUnit.DAYS.toMillis(7L);
            boolean isToday = isOneDay && endDate.after(midnight);
            // An end date after today's midnight is also after yesterday's midnight, so this flag
            // is true for today ranges too; the else-if order below makes isToday win.
            boolean isYesterday = isOneDay && endDate.after(yesterdayMidnight);
            boolean isWeek = isSevenDays && endDate.after(midnight);
            // For all three named cases the end is moved to tomorrow's midnight, including the
            // yesterday case; other ranges keep the parsed end date.
            if (isToday || isYesterday || isWeek) {
                endDate = DateUtil.tomorrowMidnight();
            }
            // Stored for every branch, so a later resolvePOSTTracks shifts the demo track to this
            // end.
            endMidnight = endDate;
            if (isToday) {
                fillSlicesInfo(TrackDemo.TODAY, jsonSlicesInfo);
            } else if (isYesterday) {
                fillSlicesInfo(TrackDemo.YESTERDAY, jsonSlicesInfo);
            } else if (isWeek) {
                fillSlicesInfo(TrackDemo.WEEK, jsonSlicesInfo);
            } else {
                // Only the length of the range is used here, not its actual dates; the window is
                // measured back from the cached demo end date.
                fillSlicesInfo(beginEndGap, jsonSlicesInfo);
            }
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    private void fillSlicesInfo(long beginEndGap, JSONArray jsonSlicesInfo) throws JSONException {
        Date end = TrackDemo.CACHED_END_DATE;
        // Example: a 3-day gap gives a window from CACHED_END_DATE minus 3 days up to
        // CACHED_END_DATE.
        final Date begin = new Date(end.getTime() - beginEndGap);
        final long endTime = end.getTime();
        final long beginTime = begin.getTime();
        for (Map.Entry<Long, TrackDemo.DateInterval> slice: TrackDemo.SLICES.entrySet()) {
            final Long sliceId = slice.getKey();
            final TrackDemo.DateInterval sliceDates = slice.getValue();
            // A slice is listed only if it lies wholly inside the window; one that starts before
            // begin or ends after end is left out. Its bounds are compared directly with the
            // millisecond values beginTime and endTime.
            if (sliceDates.getBegin() >= beginTime && sliceDates.getEnd() <= endTime) {
                final JSONObject jsonSliceInfo = createSliceInfo(sliceId);
                jsonSlicesInfo.put(jsonSliceInfo);
            }
        }
    }

    /**
     * Lists every entry of the given preset map with no date filtering.
     */
    private void fillSlicesInfo(Map<Long, TrackDemo.DateInterval> slices, JSONArray jsonSlicesInfo) throws JSONException {
        for (Map.Entry<Long, TrackDemo.DateInterval> slice: slices.entrySet()) {
            final Long sliceId = slice.getKey();
            final JSONObject jsonSliceInfo = createSliceInfo(sliceId);
            jsonSlicesInfo.put(jsonSliceInfo);
        }
    }

    private JSONObject createSliceInfo(Long sliceId) throws JSONException {
        final JSONObject jsonSliceInfo = new JSONObject();
        jsonSliceInfo.put("id", sliceId);
        // Every slice is reported with the fixed version -1.
        jsonSliceInfo.put("version", -1);
        return jsonSliceInfo;
    }

    public JSONObject resolvePOSTTracks(JSONObject body) {
        final Date midnight;
        // Falls back to tomorrow's midnight when resolvePOSTSlices has not run yet.
        if (endMidnight == null) {
            midnight = DateUtil.tomorrowMidnight();
        } else {
            midnight = endMidnight;
        }
        // Shift of the cached demo track, in seconds, so that it ends at the requested midnight
        final long deltaInSec = (midnight.getTime() - TrackDemo.CACHED_END_DATE.getTime()) / 1000;

        JSONObject result;
        try {
            final JSONArray jsonSlicesInfo = body.getJSONArray("slices");
            final JSONArray jsonSlices = new JSONArray();
            for (int i = 0; i < jsonSlicesInfo.length(); i++) {
                final JSONObject jsonSliceInfo = jsonSlicesInfo.getJSONObject(i);
                final Long id = jsonSliceInfo.getLong("id");

                // getIdentifier returns 0 for an unknown id, and openRawResource then throws; the
                // catch below turns the whole response into null rather than skipping that slice.
                final int resId = context.getResources().getIdentifier("slice_id_" + id, "raw", context.getPackageName());
                InputStream in = context.getResources().openRawResource(resId);
                final String jsonText = IOUtil.read(in);
                final JSONObject jsonSlice = new JSONObject(jsonText);
                correctDate(jsonSlice, deltaInSec);
                jsonSlices.put(jsonSlice);
            }

            result = new JSONObject("    {\n" +
                    "    \"codestring\": \"OK\",\n" +
                    "    \"code\": \"200\",\n" +
                    "    \"et\": 0.002294,\n" +
                    "    \"response_id\": 155651\n" +
                    "    }");

            // Slices appear in the same order as the ids in the request.
            result.put("slices", jsonSlices);
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each node's "t" is increased by deltaInSec in place on the parsed slice. A slice without a
     * "nodes" array, or a node without a numeric "t", throws and nulls the whole response.
     */
    private void correctDate(JSONObject jsonSlice, long deltaInSec) throws JSONException {
        final JSONArray jsonNodes = jsonSlice.getJSONArray("nodes");
        for (int i = 0; i < jsonNodes.length(); i++) {
            final JSONObject jsonNode = jsonNodes.getJSONObject(i);
            final long time = jsonNode.getLong("t");
            jsonNode.put("t", time + deltaInSec);
        }
    }
}
