/*
 * Records an input clip alarm as a warning entry. The constructor stores the level and builds the
 * details text once, e.g. count 3 and level 0.4 give "Count: 3, Peak: +0.4 dB".
 */
package com.zalsalin.lm100.log.alarm;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * This class logs information about an input clip alarm
 */
public class InputClipAlarmLogEntry extends AlarmLogEntry {

	private double level;

	public InputClipAlarmLogEntry(int id, Calendar timestamp,
			Timecode timecode, Device owner, int count, double level) {
		super(id, timestamp, timecode, owner, count);
		this.level = level;
		super.details = String.format("Count: %d, Peak: %+02.1f dB",
				count, level);
	}

	@Override
	public String getDescription() 
	{
	    return "Input Clip";    
	}

}
