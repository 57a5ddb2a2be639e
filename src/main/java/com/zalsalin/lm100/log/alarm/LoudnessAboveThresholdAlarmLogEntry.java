package com.zalsalin.lm100.log.alarm;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for loudness above threshold alarm.
 *
 */
public class LoudnessAboveThresholdAlarmLogEntry extends AlarmLogEntry
{
	double meter;
	
	/**
	 * Creates LoudnessAboveThresholdAlarmLogEntry.
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 * @param count Occurrence count of this alarm.
	 * @param meter Value of the contained meter.
	 * @param loudnessType Loudness type selecting the unit within the unit set.
	 * @param unitSet unit to be displayed.
	 */
	public LoudnessAboveThresholdAlarmLogEntry(int id, Calendar timestamp, Timecode timecode, Device owner, int count, double meter, int loudnessType, int unitSet)
	{
		super(id, timestamp, timecode, owner, count);
		this.meter = meter;
		// The meter goes through the inherited format helper, and its unit is
		// UNITS[unitSet][loudnessType]. An index out of range throws before details is set.
		super.details = "Count: " + getCount() + ", Meter: "+ format(meter) +" "+ UNITS[unitSet][loudnessType];
	}
	
	@Override
	public String getDescription() 
	{
		return "Loudness Above Threshold";
	}
}
