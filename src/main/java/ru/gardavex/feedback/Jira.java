/*
 * Holds string constants shared by the feedback screens: intent extra keys for a ticket's key and
 * summary, the account name the adapter checks message authors against, and the project, issue
 * type and component values. COMPONENTS and _COMPONENTS both contain only the Android component,
 * one as a list and one as an array.
 */
package ru.gardavex.feedback;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс хранит константы для Jira
 */
public class Jira
{
	public static final String ISSUE = "issue";
	public static final String ASSIGNEE = "support_assignee";

	public static class Issue
	{
		/**
		 * Used as intent extra keys when FeedbackViewActivity and the reply screen pass a ticket
		 * between them.
		 */
		public static final String KEY = "issueKey";
		public static final String SUMMARY = "issueSummary";
	}

	public static class IssueType
	{
		public static final String FEEDBACK = "Feedback";
	}

	public static class Component
	{
		public static final String ANDROID = "Android";
	}

	public static class Fields
	{
		public static final String DESCRIPTION = "description";
	}

	public static final String HOST = "http://jira.example";

	/**
	 * FeedbackViewAdapter labels a message as the user's own when its author name equals this
	 * value.
	 */
	public static final String USERNAME = "jiraconnectuser";
	public static final String PASSWORD = "YOUR_JIRA_PASSWORD";

	public static final String PROJECT = "MBT";
	public static final String[] _COMPONENTS = new String[]{Component.ANDROID};
	/**
	 * An anonymous ArrayList subclass filled by an instance initializer. The list is mutable, so
	 * any code with access can change it.
	 */
	public static final List<String> COMPONENTS = new ArrayList<String>()
	{{
		add(Component.ANDROID);
	}};
}
