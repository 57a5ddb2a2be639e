package com.zalsalin.lm100.log.info;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for system boot information
 *
 */
public class SystemBootInfoLogEntry extends InfoLogEntry
{
	/**
	 * Creates SystemBootInfoLogEntry
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 */
	public SystemBootInfoLogEntry(int id, Calendar timestamp, Timecode timecode, Device owner)
	{
		super(id, timestamp, timecode, owner);
		// Empty rather than null, so a boot entry always has non-null details.
		super.details = "";
	}
	
	@Override
	public String getDescription() 
	{
		return "System Boot";
	}
}
