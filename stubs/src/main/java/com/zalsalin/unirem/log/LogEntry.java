// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.log;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/** An entry of the host's event log. */
public interface LogEntry {

	LogEntryCategories getCategory();

	Calendar getTimestamp();

	/** The device's timecode at the entry, or null. */
	Timecode getTimecode();

	/** The device the entry is about, or null for the host's own entries. */
	Device getOwner();

	String getDescription();

	Object getDetails();
}
