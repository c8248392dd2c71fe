package ru.gardavex.jira;

/**
 * The SLID client's header parser (Volley's, plus parseIgnoreCacheHeaders), under the name the
 * Jira requests use.
 */
public class HttpHeaderParser extends ru.gardavex.id.api.HttpHeaderParser {
}
