/*
 * Fatal system-fail log entry whose description is always the fixed DSP2 command vector timeout
 * text; all other state comes from SystemFailLogEntry.
 */
package com.zalsalin.lm100.log.systemfail;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class CVTimeoutSystemFailLogEntry extends SystemFailLogEntry
{
    public CVTimeoutSystemFailLogEntry(int logEntryId, Calendar timestamp, Timecode timecode, Device device)
    {
        super(logEntryId, timestamp, timecode, device);
    }

    public String getDescription()
    {
        return "DSP2 Command Vector Timeout";
    }
}
