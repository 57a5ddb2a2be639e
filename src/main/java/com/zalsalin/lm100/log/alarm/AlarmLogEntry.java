package com.zalsalin.lm100.log.alarm;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * An abstract log entry for an alarm.
 *
 */
public abstract class AlarmLogEntry extends BaseLogEntry
{

	// alarm log entry ids
	public static final int INPUT_CLIP = 1000;	
	public static final int MODULATION_OVERLOAD = 1001;
	public static final int LOUDNESS_ABOVE_THRESH = 1002;
	public static final int LOUDNESS_BELOW_THRESH = 1003;
	public static final int DIALNORM_THRESH = 1004;
	public static final int INPUT_LOSS = 1005;
	public static final int PHASE_ERROR = 1006;
	public static final int RF_INPUT_LOSS = 1007; 
	
	protected int count;
	/**
	 * Null until a subclass constructor assigns it after this constructor returns.
	 */
	protected String details;

	/**
	 * Creates an AlarmLogEntry.
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 * @param count Occurrences count of this alarm.
	 */
	public AlarmLogEntry(int id, Calendar timestamp, Timecode timecode, Device owner, int	 count)
	
	{
		// Every alarm is logged in the WARN category, whatever its id.
		super(id, LogEntryCategories.WARN, timestamp, timecode, owner);
		this.count = count;
	}

	public int getCount()
	{
		return count;
	}

	/**
	 * Declared as Object, but only a String or null is ever stored here.
	 */
	public Object getDetails() {
		return this.details;
	}
}
