/*
 * Joins Volley's success and error listeners, so one object receives both outcomes of a request.
 */
package ru.gardavex.jira;

public interface JiraCallback<T> extends com.android.volley.Response.Listener<T>, com.android.volley.Response.ErrorListener {

}
