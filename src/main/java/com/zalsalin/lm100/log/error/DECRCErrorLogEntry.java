/*
 * Records a Dolby E CRC error as an error entry whose stored count is the error count.
 */
package com.zalsalin.lm100.log.error;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * This class logs the information about DE CRC error
 */
public class DECRCErrorLogEntry extends ErrorLogEntry 
{
	public DECRCErrorLogEntry(int id, Calendar timestamp, Timecode timecode, 
			Device owner, int errCount, int frameCount) 
	{
		super(id, timestamp, timecode, owner, errCount);
		// Frames is left-justified to width 3, so errCount 2 and frameCount 7 give "Count: 2,
		// Frames: 7  " with two trailing spaces.
		this.details = String.format("Count: %d, Frames: %-3d", errCount, frameCount);
	}

	@Override
	public String getDescription() 
	{
	    return "Dolby E CRC";    
	}
}
