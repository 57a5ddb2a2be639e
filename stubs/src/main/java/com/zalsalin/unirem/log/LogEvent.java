// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.log;

import java.util.EventObject;

/** Tells that an entry was added to the log; its source is the LogManager. */
public class LogEvent extends EventObject {

	private final LogEntry logEntry;

	public LogEvent(Object source, LogEntry logEntry) {
		super(source);
		this.logEntry = logEntry;
	}

	public LogEntry getLogEntry() {
		return logEntry;
	}
}
