/*
 * Periodic entry that reports the device is running, carrying a fixed description and no details
 * text.
 */
package com.zalsalin.lm100.log.periodic;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class SystemOKPeriodicLogEntry extends PeriodicLogEntry {
    
    public SystemOKPeriodicLogEntry(int entryID, Calendar time, Timecode timecode, Device src)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
    }
    
    /**
     * Since details is never set, getDetails returns null for this entry.
     */
    public String getDescription() {
        return "LM100 OK";
    }
}
