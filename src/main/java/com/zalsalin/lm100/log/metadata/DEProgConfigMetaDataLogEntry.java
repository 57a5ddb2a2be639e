/*
 * Logs a change of Dolby E program configuration as an INFO metadata entry, with the text taken
 * from the Dolby E status UI lookup.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.lm100.gui.status.DolbyEMetadataUI;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DEProgConfigMetaDataLogEntry extends MetaDataLogEntry {
    public DEProgConfigMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int deProgConfigValue)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);

        // This entry takes no program number, so its description stays fixed.
        super.details = DolbyEMetadataUI.getProgConfigString(deProgConfigValue);
    }
    
    public String getDescription() {
        return "Dolby E Program Config";
    }
}
