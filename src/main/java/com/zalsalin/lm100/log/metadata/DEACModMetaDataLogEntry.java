/*
 * Logs a change of channel mode for one Dolby E program. It reuses the Dolby Digital channel-mode
 * lookup for the details and builds a description that includes the program number.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.lm100.gui.status.DolbyDigitalMetadataUI;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DEACModMetaDataLogEntry extends MetaDataLogEntry {
    /**
     * Set once in the constructor, because the description differs per program and cannot be a
     * constant.
     */
    private String desc;

    public DEACModMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int progNum, int deACModValue)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
        
        super.details = DolbyDigitalMetadataUI.getACModString(deACModValue);
        // progNum 3 gives "Dolby E P3 Channel Mode".
        this.desc = "Dolby E P" + progNum + " Channel Mode";
    }
    
    public String getDescription() {
        return desc;
    }
}
