/*
 * Records a Dolby E frame discontinuity as an error entry, with a count in its details.
 */
package com.zalsalin.lm100.log.error;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * This class logs the information about DE frame discontinuity error
 */
public class DEFrameDiscontErrorLogEntry extends ErrorLogEntry 
{
	/**
	 * Set only in the constructor to a fixed text, and returned unchanged by getDescription.
	 */
	String desc;
	
	public DEFrameDiscontErrorLogEntry(int id, Calendar timestamp, Timecode timecode, 
			Device owner, int frameCount) 
	{
		super(id, timestamp, timecode, owner, frameCount);
		this.details = "Count: " + count;
		this.desc = "Dolby E Frame Discontinuity";
	}

	@Override
	public String getDescription() 
	{
	    return desc;    
	}
}
