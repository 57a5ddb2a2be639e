// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.log;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/** What log entries share; a subclass gives the description and sets details. */
public abstract class BaseLogEntry implements LogEntry {

	/**
	 * The unit of a logged level, as UNITS[unitSet][loudnessType], matching what the LM100's front panel shows
	 * for the same measurement.
	 * loudnessType (loud_t, bits 3-4 of byte F of the device's log record: the measurement type): 0 EBU mode,
	 * 1 ITU-R BS.1770-2, 2 ITU-R BS.1770-1, 3 Leq(A); index 3 is also used for the unit of peak levels.
	 * unitSet (bits 0-1 of byte M of the log record; the sets' order is inferred, not documented):
	 *   0 absolute scale, digital input:          LUFS, LKFS, LKFS, dBFS
	 *   1 relative scale:                          LU,   LU,   LU,   dB
	 *   2 analog input, reference in dBu:          dBu for all
	 *   3 analog or RF input, relative reference:  dBr for all
	 */
	protected static final String[][] UNITS = {
		{ "LUFS", "LKFS", "LKFS", "dBFS" },
		{ "LU", "LU", "LU", "dB" },
		{ "dBu", "dBu", "dBu", "dBu" },
		{ "dBr", "dBr", "dBr", "dBr" }
	};

	private final LogEntryCategories category;
	private final Calendar timestamp;
	private final Timecode timecode;
	private final Device owner;
	protected String details;

	public BaseLogEntry(int id, LogEntryCategories category, Calendar timestamp, Timecode timecode, Device owner) {
		this.category = category;
		this.timestamp = timestamp;
		this.timecode = timecode;
		this.owner = owner;
	}

	public LogEntryCategories getCategory() {
		return category;
	}

	public Calendar getTimestamp() {
		return timestamp;
	}

	public Timecode getTimecode() {
		return timecode;
	}

	public Device getOwner() {
		return owner;
	}

	public Object getDetails() {
		return details;
	}

	/** A level with its sign and one decimal, e.g. -23.4. */
	protected String format(double value) {
		return String.format("%+.1f", value);
	}
}
