/*
 * Logs a change of dialnorm for one Dolby E program, with the details and a per-program
 * description built in the constructor.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class DEDialnormMetaDataLogEntry extends MetaDataLogEntry {
    private String desc;

    public DEDialnormMetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            int progNum, int dialnorm)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);

        // No minus sign is added here, unlike the Dolby Digital dialnorm entry, so 24 gives "24
        // dB".
        super.details = Integer.toString(dialnorm) + " dB";
        // progNum 2 gives "Dolby E P2 Dialnorm".
        desc = "Dolby E P" + progNum + " Dialnorm";
    }
    
    public String getDescription() {
        return desc;
    }
}
