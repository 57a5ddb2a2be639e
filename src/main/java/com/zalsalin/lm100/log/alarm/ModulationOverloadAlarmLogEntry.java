/*
 * Records a modulation overload alarm as a warning entry. The peak is kept, and the details text
 * is built once in the constructor, e.g. count 2 and peak 1.25 give "Count: 2, Peak: +1.3 dB".
 */
package com.zalsalin.lm100.log.alarm;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * This class logs information about a modulation overload alarm
 */
public class ModulationOverloadAlarmLogEntry extends AlarmLogEntry {

	private double peak;

	public ModulationOverloadAlarmLogEntry(int id, Calendar timestamp,
			Timecode timecode, Device owner, int count, double peak) {
		super(id, timestamp, timecode, owner, count);
		this.peak = peak;
		
		super.details = String.format("Count: %d, Peak: %+02.1f dB",
				count, peak);
		
	}

	@Override
	public String getDescription() 
	{
	    return "Modulation Overload";    
	}

}
