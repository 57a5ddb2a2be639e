/*
 * Metadata log entry whose description includes a channel number. The text is built once in the
 * constructor and getDescription returns it. For example, channel 3 yields "Dolby E P3 Dolby
 * Digital RF Overmod Protection".
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.metadata.MetaDataLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DERFOverModEnabledLogEntry extends MetaDataLogEntry {

    String desc;
    
	public DERFOverModEnabledLogEntry(int id, Calendar timestamp, Timecode tc, Device device, int channel) {
		super(id, timestamp, tc, device);
		desc = "Dolby E P" + channel + " Dolby Digital RF Overmod Protection";
	}

	@Override
	public String getDescription() {
		return desc;
	}

}
