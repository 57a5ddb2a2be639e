/*
 * Logs a change of Dolby Digital data rate as an INFO metadata entry, with its details text built
 * once in the constructor from the raw rate code.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.lm100.gui.status.DolbyDigitalMetadataUI;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DDDataRateMetaDataLogEntry extends MetaDataLogEntry {
    public DDDataRateMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int ddDataRateValue)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
        
        // Whatever text the UI lookup returns for the code is followed by " kbps".
        super.details = DolbyDigitalMetadataUI.getDataRateString(ddDataRateValue) + " kbps";
    }
    
    public String getDescription() {
        return "Dolby Digital Data Rate";
    }
}
