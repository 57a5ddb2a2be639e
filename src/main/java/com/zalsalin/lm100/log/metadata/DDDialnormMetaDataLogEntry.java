/*
 * Logs a change of Dolby Digital dialnorm as an INFO metadata entry. The details are built
 * directly from the integer, with no lookup table.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DDDialnormMetaDataLogEntry extends MetaDataLogEntry {
    public DDDialnormMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int dialnorm)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
        
        // The value is treated as a magnitude and shown with a minus sign, so dialnorm 24 becomes
        // "-24 dB".
        super.details = "-" + Integer.toString(dialnorm) + " dB";
    }
    
    public String getDescription() {
        return "Dolby Digital Dialnorm";
    }
}
