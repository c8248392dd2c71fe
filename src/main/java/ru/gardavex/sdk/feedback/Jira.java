/*
 * Holds string constants for the issue tracker: connection settings, the project key and assignee,
 * and nested holders for the issue type, component, issue attribute and field names used elsewhere
 * in the feedback code.
 */
package ru.gardavex.sdk.feedback;

import java.util.ArrayList;
import java.util.List;

public class Jira {

    public static final String HOST = "http://jira.example";

    public static final String USERNAME = "YOUR_JIRA_USERNAME";
    public static final String PASSWORD = "YOUR_JIRA_PASSWORD";
    public static final String PROJECT = "MBT";
    public static final String ASSIGNEE = "assignee_user";

    public static final String ISSUE = "issue";

    public static class IssueType {
        public static final String FEEDBACK = "Feedback";
    }

    public static class Component {
        public static final String ANDROID = "Android";
    }

    public static class Issue {
        public static final String KEY = "issueKey";
        public static final String SUMMARY = "issueSummary";
    }

    public static class Fields {
        public static final String DESCRIPTION = "description";
    }

    /**
     * Both _COMPONENTS and COMPONENTS hold only Component.ANDROID, once as an array and once as a
     * list; the list is an anonymous ArrayList subclass whose instance initializer adds the entry.
     */
    public static final String[] _COMPONENTS = new String[] {
            Component.ANDROID,
    };

    public static final List<String> COMPONENTS = new ArrayList<String>() {{
            add(Component.ANDROID);
        }};
}
