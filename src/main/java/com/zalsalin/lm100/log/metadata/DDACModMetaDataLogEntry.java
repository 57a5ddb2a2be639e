/*
 * Logs a change of Dolby Digital channel mode as an INFO metadata entry. The raw mode code is
 * turned into display text once, when the entry is built, by the same lookup that the status UI
 * uses.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.lm100.gui.status.DolbyDigitalMetadataUI;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DDACModMetaDataLogEntry extends MetaDataLogEntry {
    public DDACModMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int ddACModValue)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
        
        // The text is fixed here and never recomputed, so a later change to the lookup does not
        // alter entries that already exist.
        super.details = DolbyDigitalMetadataUI.getACModString(ddACModValue);
    }
    
    public String getDescription() {
        return "Dolby Digital Channel Mode";
    }
}
