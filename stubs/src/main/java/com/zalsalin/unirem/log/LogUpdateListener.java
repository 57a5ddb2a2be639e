// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.log;

import java.util.EventListener;

/** Told of each entry added to the log, on the thread that added it. */
public interface LogUpdateListener extends EventListener {

	void logEntryAdded(LogEvent e);
}
