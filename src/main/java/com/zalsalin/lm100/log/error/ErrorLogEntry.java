/*
 * Base for device error entries. It passes the ERROR category up with the id, timestamp, timecode
 * and owner, and keeps an occurrence count. Subclass constructors fill the details text after
 * calling this constructor.
 */
package com.zalsalin.lm100.log.error;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Abstract class for error log entries.
 *
 */
public abstract class ErrorLogEntry extends BaseLogEntry 
{
	// error log entry ids
	public static final int DD_CRC = 5000;
	public static final int DE_CRC = 5001;
	public static final int DE_FRAME_DISCONT = 5002;

	/**
	 * Set from the constructor argument; it is never checked or changed here.
	 */
	protected int count;
	/**
	 * Stays null until a subclass constructor assigns it, and getDetails returns it as it is.
	 */
	protected String details;

	public ErrorLogEntry(int id, Calendar timestamp, Timecode timecode,
			Device owner, int count) 
	{
		super(id, LogEntryCategories.ERROR, timestamp, timecode, owner);
		this.count = count;
	}

	public int getCount() 
	{
		return count;
	}

	public Object getDetails() {
		return this.details;
	}
}
