/*
 * Settings for JiraClient, built through Builder: the Jira host, the REST endpoint derived from
 * it, and Basic-auth credentials. JiraClient reads them directly from the package-private fields.
 */
package ru.gardavex.jira;

public class JiraConfig {

    public static final String RESOURCE_PATH = "/rest/api/2/";

    final String host;
    final String endpoint;

    final String username;
    final String password;

    private JiraConfig(Builder builder) {
        this.host = builder.host;
        // Example: host "H" gives endpoint "H/rest/api/2/"; a host that already ends in "/"
        // produces a double slash.
        this.endpoint = builder.host + RESOURCE_PATH;
        this.username = builder.username;
        this.password = builder.password;
    }

    public static class Builder {
        private String host;

        private String username;
        private String password;

        public Builder setCredentials(String username, String password) {
            this.username = username;
            this.password = password;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public JiraConfig build() {
            return new JiraConfig(this);
        }
    }

}
