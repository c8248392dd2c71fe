/*
 * Immutable set of four logging options built through a fluent builder whose setters return the
 * builder for chaining; options never set keep Java defaults, false for the flags and zero for the
 * file size.
 */
package ru.gardavex.ble;

/**
 * Class holding logger settings.
 *
 */
public class LogSettings {
	private final boolean loggingEnabled;
	private final boolean logBroadcastEnabled;
	private final boolean logToFile;
	private final int maxFileSize;

	/**
	 * Copies the builder's current values, so changing the builder afterwards does not affect
	 * objects already built.
	 */
	public LogSettings(Builder builder) {
		this.loggingEnabled = builder.loggingEnabled;
		this.logBroadcastEnabled = builder.logBroadcastEnabled;
		this.logToFile = builder.logToFile;
		this.maxFileSize = builder.maxFileSize;
	}

	public boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	public boolean isLogBroadcastEnabled() {
		return logBroadcastEnabled;
	}

	public boolean isLogToFile() {
		return logToFile;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	/**
	 * Simple builder for LogSettings.
	 *
	 */
	public static class Builder {
		private boolean loggingEnabled;
		private boolean logBroadcastEnabled;
		private boolean logToFile;
		private int maxFileSize;

		public LogSettings.Builder setLoggingEnabled(boolean enabled) {
			loggingEnabled = enabled;
			return this;
		}

		public LogSettings.Builder setLogBroadcastEnabled(boolean enabled) {
			logBroadcastEnabled = enabled;
			return this;
		}

		public LogSettings.Builder setLogToFile(boolean enabled) {
			logToFile = enabled;
			return this;
		}

		public LogSettings.Builder setMaxFileSize(int size) {
			maxFileSize = size;
			return this;
		}

		/**
		 * Each call makes a new independent object, so one builder can produce several settings.
		 */
		public LogSettings build() {
			return new LogSettings(this);
		}
	}
}
