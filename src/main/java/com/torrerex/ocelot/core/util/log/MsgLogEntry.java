/*
 * Pairs a message level with its text content. Factory methods build an entry of one fixed level
 * and then set its content. Both fields stay mutable through setters, and equality and hashing use
 * both, so changing an entry also changes its hash.
 */
package com.torrerex.ocelot.core.util.log;

public class MsgLogEntry {

	private MsgLogLevel logLevel;
	private String content;

	/**
	 * Leaves content null until setContent is called; equals and hashCode treat a null content as
	 * a value of its own.
	 */
	public MsgLogEntry(final MsgLogLevel msgLevel) {
		this.logLevel = msgLevel;
	}

	public MsgLogEntry(final MsgLogLevel msgLevel, final String message) {
		this.logLevel = msgLevel;
		this.content = message;
	}

	public static MsgLogEntry info(final String msgContent) {
		MsgLogEntry logEntry = new MsgLogEntry(MsgLogLevel.INFO);
		logEntry.setContent(msgContent);
		return logEntry;
	}

	public static MsgLogEntry warning(final String msgContent) {
		MsgLogEntry logEntry = new MsgLogEntry(MsgLogLevel.WARNING);
		logEntry.setContent(msgContent);
		return logEntry;
	}

	public static MsgLogEntry error(final String msgContent) {
		MsgLogEntry logEntry = new MsgLogEntry(MsgLogLevel.ERROR);
		logEntry.setContent(msgContent);
		return logEntry;
	}

	public static MsgLogEntry severe(final String msgContent) {
		MsgLogEntry logEntry = new MsgLogEntry(MsgLogLevel.SEVERE);
		logEntry.setContent(msgContent);
		return logEntry;
	}

	@Override
	public String toString() {
		return String.format("Msg log: %s, %s", logLevel.toString(), content);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the content hash first and then the level hash with multiplier 31, and a null
		// field adds 0, so two entries with null content and the same level hash alike.
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((logLevel == null) ? 0 : logLevel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MsgLogEntry other = (MsgLogEntry) obj;
		if (content == null) {
			if (other.content != null) {
				return false;
			}
		} else if (!content.equals(other.content)) {
			return false;
		}
		// Levels are enum constants, so comparing by identity is enough.
		if (logLevel != other.logLevel) {
			return false;
		}
		return true;
	}

	public MsgLogLevel getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(MsgLogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
