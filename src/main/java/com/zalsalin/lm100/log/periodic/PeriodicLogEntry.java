/*
 * Abstract base for the periodic log entries. It logs them under INFO and holds the details text
 * that subclass constructors set and getDetails returns.
 */
package com.zalsalin.lm100.log.periodic;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public abstract class PeriodicLogEntry extends BaseLogEntry {
    /**
     * Event codes for periodic entries, 3000 to 3004.
     */
    public static final int SHORT_MEASUREMENT = 3000;
    public static final int LONG_MEASUREMENT = 3001;
    public static final int SYSTEM_OK = 3002;
    public static final int RANGE_MEASUREMENT = 3003;
    public static final int MOMENTARY_MAX = 3004;
    /**
     * Stays null for subclasses that never set it, such as the system-OK entry.
     */
    protected String details;

    public PeriodicLogEntry(int id, Calendar time, Timecode timecode, Device src)
    {
        super(id, LogEntryCategories.INFO, time, timecode, src);
    }
    
    /**
     * Returns the stored String as an Object, unchanged.
     */
    public Object getDetails() {
        return this.details;
    }
}
