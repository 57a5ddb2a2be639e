// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.log.framework;

import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntryCategories;

import java.util.Calendar;

/** A log entry of the host itself rather than of a device: no timecode, no owner. */
public abstract class FrameworkLogEntry extends BaseLogEntry {

	public FrameworkLogEntry(int id, LogEntryCategories category, Calendar timestamp) {
		super(id, category, timestamp, null, null);
	}
}
