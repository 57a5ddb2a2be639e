/*
 * Logs a change of the Dolby Digital LFE channel as an INFO metadata entry, reduced to an on/off
 * text in the constructor.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DDLFEMetaDataLogEntry extends MetaDataLogEntry {
    public DDLFEMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int ddLFEValue)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
        
        // Only zero reads Disabled; any other value, negative ones included, reads Enabled.
        if(ddLFEValue == 0)
            super.details = "Disabled";
        else
            super.details = "Enabled";
    }
    
    public String getDescription() {
        return "Dolby Digital LFE Channel";
    }
}
