package com.zalsalin.lm100.log.info;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for measurement pause.
 *
 */
public class MeasurementPauseLogInfoEntry extends InfoLogEntry
{
	
	/**
	 * Creates MeasurementPauseLogInfoEntry
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 * @param meter Meter value, or Double.MAX_VALUE if not available.
	 * @param peak Peak value, or Double.MAX_VALUE if not available.
	 * @param truePeak True-peak value, or Double.MAX_VALUE if not available.
	 * @param loudnessType Loudness type selecting the unit within the unit set.
	 * @param unitSet unit to be displayed.
	 */
	public MeasurementPauseLogInfoEntry(int id, Calendar timestamp, Timecode timecode, Device owner, double meter, double peak, double truePeak, int loudnessType, int unitSet) 
	{	
		super(id, timestamp, timecode, owner);
		// Double.MAX_VALUE marks a missing reading and prints N/A instead of a number.
		if(meter==Double.MAX_VALUE)
		{
			super.details ="Meter: N/A";
		}
		else
		{
			// Meter, peak and true peak all share the unit picked by unitSet and loudnessType.
			super.details ="Meter: "+ format(meter)+" "+UNITS[unitSet][loudnessType];
		}
		// Later parts are appended with a leading comma, so the meter part must be assigned first
		// to start the string.
		if(peak==Double.MAX_VALUE)
		{
			super.details +=", Peak: N/A";
		}
		else
		{
			super.details +=", Peak: "+ format(peak)+" "+UNITS[unitSet][loudnessType];
		}
		if(truePeak==Double.MAX_VALUE)
		{
			super.details +=", True-peak: N/A";
		}
		else
		{
			super.details +=", True-peak: "+ format(truePeak)+" "+UNITS[unitSet][loudnessType];
		}
	}
	

	@Override
	public String getDescription() 
	{
		return "Measurement Paused";
	}
}
