package ru.gardavex.main.map.yandex.mapkit;

/**
 * Content of a map balloon: a title, a snippet and an optional subtitle (never null, "" when
 * absent). The client id tells the caller which kind of object opened it.
 */
public class Balloon {

    private final int clientId;
    private final String title;
    private final String snippet;
    private final String subtitle;

    public Balloon(int clientId, String title, String snippet) {
        this(clientId, title, snippet, "");
    }

    public Balloon(int clientId, String title, String snippet, String subtitle) {
        this.clientId = clientId;
        this.title = title;
        this.snippet = snippet;
        this.subtitle = subtitle != null ? subtitle : "";
    }

    public int getClientId() {
        return clientId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
