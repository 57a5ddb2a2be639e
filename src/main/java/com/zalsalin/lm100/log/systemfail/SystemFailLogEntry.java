/*
 * Abstract base for system-fail log entries: the constructor always files the entry under the
 * FATAL category, subclasses only add getDescription, and getDetails returns a string that starts
 * empty.
 */
package com.zalsalin.lm100.log.systemfail;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public abstract class SystemFailLogEntry extends BaseLogEntry
{
    public static final int DSP2_CV_TIMEOUT   = 9000;
    public static final int DSP2_DMA_TIMEOUT  = 9001;
    public static final int DSP2_STAT_TIMEOUT = 9002;

    /**
     * Protected so subclasses can set it; getDetails returns it unchanged, and it is an empty
     * string unless a subclass assigns one.
     */
    protected String details = "";

    public SystemFailLogEntry(int logEntryId, Calendar timestamp, Timecode timecode, Device device)
    {
        super(logEntryId, LogEntryCategories.FATAL, timestamp, timecode, device);
    }

    public Object getDetails()
    {
        return details;
    }
}
