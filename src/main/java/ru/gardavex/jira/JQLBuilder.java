/*
 * Builds a JQL query by appending text to one StringBuilder in call order. Nothing is inserted
 * between clauses, so callers place and() or or() themselves, and build() trims the result.
 */
package ru.gardavex.jira;

public class JQLBuilder {

    private static final String SPACE = " ";

    private StringBuilder builder;

    public JQLBuilder() {
        builder = new StringBuilder();
    }

    /**
     * The project name is appended without quotes, exactly as given.
     */
    public JQLBuilder project(String projectName) {
        builder.append("project").append(" = ").append(projectName);
        return this;
    }

    public JQLBuilder issuetype(String issueType) {
        builder.append("issuetype").append(" = ").append(issueType);
        return this;
    }

    public JQLBuilder component(String component) {
        builder.append("component").append(" = ").append(component);
        return this;
    }

    /**
     * The sub-builder is built at the moment of this call, so later changes to it do not reach
     * this query.
     */
    public JQLBuilder sub(JQLBuilder subBuilder) {
        builder.append("(").append(subBuilder.build()).append(")");
        return this;
    }

    /**
     * Example: contains("summary", "say \"hi\"") appends summary ~ "say \"hi\"" with the inner
     * quotes escaped; a null value appends the text null inside the quotes.
     */
    public JQLBuilder contains(String field, String value) {
        // escape backslashes and quotes so the value stays inside the quoted literal
        String escaped = value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
        builder.append(field).append(" ~ ").append("\"").append(escaped).append("\"");
        return this;
    }

    public JQLBuilder and() {
        builder.append(SPACE).append("AND").append(SPACE);
        return this;
    }

    public JQLBuilder or() {
        builder.append(SPACE).append("OR").append(SPACE);
        return this;
    }

    /**
     * Order values start with a space and Priority values with a comma, so each attaches directly
     * after the text already built.
     */
    public JQLBuilder orderBy(Order order) {
        builder.append(order.getValue());
        return this;
    }

    public JQLBuilder priority(Priority priority) {
        builder.append(priority.getValue());
        return this;
    }

    /**
     * Example:
     * project("P").and().issuetype("Bug").orderBy(Order.desc("created")).priority(Priority.DESC)
     * gives "project = P AND issuetype = Bug ORDER BY created DESC, priority DESC".
     */
    public String build() {
        return builder.toString().trim();
    }

    public static class Order {
        private String value;

        private Order(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The constructor is private, so asc and desc are the only ways to create an Order.
         */
        public static Order asc(String field) {
            return new Order(SPACE + "ORDER BY " + field + " ASC");
        }

        public static Order desc(String field) {
            return new Order(SPACE + "ORDER BY " + field + " DESC");
        }
    }

    /**
     * Adds a secondary sort key, so it only makes sense right after orderBy.
     */
    public enum Priority {

        ASC(", priority ASC"),
        DESC(", priority DESC");

        private String value;

        private Priority(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
