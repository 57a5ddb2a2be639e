/*
 * Logs a change of the LFE channel for one Dolby E program, reducing the value to on/off text and
 * building a description that includes the program number.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DELFEMetaDataLogEntry extends MetaDataLogEntry {
    private String desc;

    public DELFEMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int progNum, int deLFEValue)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
        
        // Zero reads Disabled; every other value reads Enabled.
        if(deLFEValue == 0)
            super.details = "Disabled";
        else
            super.details = "Enabled";

        // progNum 0 gives "Dolby E P0 LFE Channel".
        this.desc = "Dolby E P" + progNum + " LFE Channel";
    }
    
    public String getDescription() {
        return desc;
    }
}
