package com.zalsalin.lm100.log.alarm;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for phase error alarm.
 *
 */
public class PhaseErrorAlarmLogEntry extends AlarmLogEntry
{

	/**
	 * Creates PhaseErrorAlarmLogEntry.
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 * @param count Occurrence count of this alarm.
	 */
	public PhaseErrorAlarmLogEntry(int id, Calendar timestamp, Timecode timecode, Device owner, int	 count)
	{
		super(id, timestamp, timecode, owner, count);
		// The count is the only detail, built once at construction, so a later change to count
		// leaves the text as it was.
		super.details = "Count: " + this.getCount();
	}


	@Override
	public String getDescription() 
	{
		return "Phase Error";
	}
	
}
