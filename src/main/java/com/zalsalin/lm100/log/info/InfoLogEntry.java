/*
 * Base for informational device entries. It passes the INFO category up with the id, timestamp,
 * timecode and owner. Unlike the alarm and error bases it keeps no count. Subclass constructors
 * write the details text after calling this constructor.
 */
package com.zalsalin.lm100.log.info;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Abstract class for informational log entries.
 *
 */
public abstract class InfoLogEntry extends BaseLogEntry 
{
	// info log entry ids
	public static final int SYSTEM_BOOT = 2000;
	public static final int INPUT_FORMAT = 2001;
	public static final int MEASUREMENT_PAUSE = 2002;
	public static final int MEASUREMENT_RESUME = 2003;
	public static final int MEASUREMENT_RESET = 2004;
	public static final int RF_CHANNEL = 2005;
	public static final int MEASUREMENT_TYPE = 2006;

	/**
	 * Null unless a subclass constructor assigns it, and getDetails returns it unchanged.
	 */
	protected String details;

	public InfoLogEntry(int id, Calendar timestamp, Timecode timecode,
			Device owner) 
	{
		super(id, LogEntryCategories.INFO, timestamp, timecode, owner);
	}

	public Object getDetails() {
		return this.details;
	}
}
