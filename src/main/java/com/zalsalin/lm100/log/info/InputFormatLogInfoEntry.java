package com.zalsalin.lm100.log.info;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for input format change.
 *
 */
public class InputFormatLogInfoEntry extends InfoLogEntry
{
	//When input changes, the new format number must be one of these
	private static final String INPUT_FORMATS[]={"Unkown", "PCM","Dolby Digital", "Dolby E", "Analogue", "RF", "Null", "Pause"};
	
	private int formatNumber;
	
	/**
	 * Creates InputFormatLogInfoEntry
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 * @param newFormat The new format value.
	 */
	public InputFormatLogInfoEntry(int id, Calendar timestamp, Timecode timecode, Device owner, int newFormat) 
	{
		super(id, timestamp, timecode, owner);
		this.formatNumber = newFormat;
		// newFormat indexes INPUT_FORMATS directly, so only 0 to 7 are accepted. For example, 3
		// gives "New format: Dolby E", while 8 or a negative value throws.
		super.details = "New format: " + INPUT_FORMATS[newFormat];
	}
	
	
	@Override
	public String getDescription() 
	{
		return "Input Format";
	}
}
