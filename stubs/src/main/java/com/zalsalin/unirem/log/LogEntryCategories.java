// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.log;

/** How grave a log entry is. */
public enum LogEntryCategories {
	INFO, WARN, ERROR, FATAL
}
