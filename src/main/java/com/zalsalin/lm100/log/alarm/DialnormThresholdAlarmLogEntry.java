package com.zalsalin.lm100.log.alarm;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for Dialnorm threshold exceedance.
 *
 */
public class DialnormThresholdAlarmLogEntry extends AlarmLogEntry
{

	/**
	 * Creates DialnormThresholdAlarmLogEntry.
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 * @param count Occurrence count of this alarm.
	 * @param meter Meter value of the dialnorm threshold alarm.
	 * @param dialnorm Dialnorm value of the dialnorm threshold alarm.
	 * @param loudnessType Loudness type selecting the unit within the unit set.
	 * @param unitSet unit to be displayed.
	 */
	public DialnormThresholdAlarmLogEntry(int id, Calendar timestamp, Timecode timecode, Device owner, int count, double meter, double dialnorm, int loudnessType, int unitSet)
	{
		super(id, timestamp, timecode, owner, count);
		// %-3d left-justifies the count in three columns, so 7 gives "7  ". Dialnorm is truncated
		// to int and printed after a literal minus, so 24.9 shows as "-24 dB" and 5.0 as "-05 dB".
		// UNITS is indexed [unitSet][loudnessType], and an index out of range throws.
		super.details = String.format("Count: %-3d, Meter: %+02.1f %s, Dialnorm: -%02d dB", this.getCount(), meter, UNITS[unitSet][loudnessType], (int)dialnorm);
	}
	
	
	@Override
	public String getDescription() 
	{
		return "Dialnorm Threshold";
	}
}
