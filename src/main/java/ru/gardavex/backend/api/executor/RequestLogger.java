/*
 * Writes debug lines for each request and its response under SLRequestExecutor's tag. logRequest
 * returns a start timestamp that the caller must pass back to logResponse, which subtracts it to
 * report the round-trip time; a start of 1000 and an end of 1250 logs 250 ms.
 */
package ru.gardavex.backend.api.executor;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;

/**
 * Request and Response logger
 *
 * @see SLRequestExecutor
 */
public class RequestLogger {

    private static final int INDENT_SPACES = 4;

    public static Long logRequest(String host, SLRequest<?> request) {
        final String debug = concatenate(host + request.getPath(), request.getBody());
        Long startTime = System.currentTimeMillis();
        Log.d(SLRequestExecutor.TAG, "[" + request.getMethod() + "] :" + buildDebugInfo(debug));
        return startTime;
    }


    public static void logResponse(String host, SLRequest<?> request, Long logRequestTime, JSONObject jsonResponse) {
        String debug = concatenate(host + request.getPath(), request.getBody());
        // logRequestTime must be the value returned by logRequest; unboxing a null throws
        // NullPointerException here.
        long queryTime = System.currentTimeMillis() - logRequestTime;
        Log.d(SLRequestExecutor.TAG, "[" + request.getMethod() + "] :"
                + buildDebugInfo(debug, queryTime, jsonResponse));
    }


    private static String concatenate(String path, JSONObject body) {
        return body != null ? path + "  ||  " + body : path;
    }


    private static String buildDebugInfo(String debug) {
        return new StringBuilder("request:  ").append(debug).toString();
    }


    private static String buildDebugInfo(String debug, long time, JSONObject jsonResponse) {
        try {
            String response = format(jsonResponse);
            return new StringBuilder("response [")
                    .append(debug)
                    .append("]: - ")
                    .append(time).append(" ms\n")
                    .append(response).toString();
        } catch (Throwable ignore) {
            Log.e(SLRequestExecutor.TAG, ignore.getMessage());
            return "null";
        }
    }


    private static String format(JSONObject jsonObject) throws JSONException {
        // Pretty-prints with four-space indentation; a null response gives null, which the builder
        // appends as the text "null".
        return jsonObject == null ? null : jsonObject.toString(INDENT_SPACES);
    }
}
