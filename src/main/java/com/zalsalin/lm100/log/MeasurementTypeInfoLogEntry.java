/*
 * Info log entry that names the active loudness measurement standard. It uses its stored integer
 * as an index into a fixed table of four names.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.info.InfoLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class MeasurementTypeInfoLogEntry extends InfoLogEntry {
	
	private static final String[] LOUD_TYPES = { "EBU", "ITU-R BS.1770-2", "ITU-R BS.1770-1", "Leq(A)" };
	
	/**
	 * Only 0–3 are valid. The constructor stores any value as given, and an out-of-range one
	 * throws ArrayIndexOutOfBoundsException when getDescription runs, not at construction.
	 */
	int loudnessType;
	
	public MeasurementTypeInfoLogEntry(int id, Calendar timestamp, Timecode tc, int type, Device device) {
		super(id, timestamp, tc, device);
		loudnessType = type;
	}

	@Override
	public String getDescription() {
		return "Measurement Type: " + LOUD_TYPES[loudnessType];
	}

}
