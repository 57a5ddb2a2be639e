/*
 * Records a Dolby Digital CRC error as an error entry, with a details text showing the count.
 */
package com.zalsalin.lm100.log.error;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * This class logs the information about DD CRC error
 */
public class DDCRCErrorLogEntry extends ErrorLogEntry 
{
	public DDCRCErrorLogEntry(int id, Calendar timestamp, Timecode timecode, 
			Device owner, int frameCount) 
	{
		super(id,timestamp, timecode, owner, frameCount);
		// count holds the frameCount argument passed up to the base constructor, so that value is
		// what appears after "Count:".
		this.details = "Count: " + count;
	}

	@Override
	public String getDescription() 
	{
	    return "Dolby Digital CRC";    
	}
}
