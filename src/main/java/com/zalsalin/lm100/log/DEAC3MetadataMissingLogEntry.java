/*
 * Metadata log entry with no values of its own: whatever id it is built with, getDescription
 * returns the same fixed text stored in desc.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.metadata.MetaDataLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DEAC3MetadataMissingLogEntry extends MetaDataLogEntry {

	private String desc = "Dolby Digital Metadata Missing";
	
	public DEAC3MetadataMissingLogEntry(int id, Calendar timeStamp, Timecode tc, Device device) {
		super(id, timeStamp, tc, device);
	}

	@Override
	public String getDescription() {
		return desc;
	}
}
