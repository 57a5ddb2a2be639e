/*
 * Fatal system-fail log entry whose description is always the fixed DSP2 status return timeout
 * text; every other field is set by SystemFailLogEntry.
 */
package com.zalsalin.lm100.log.systemfail;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class StatusTimeoutSystemFailLogEntry extends SystemFailLogEntry
{
    public StatusTimeoutSystemFailLogEntry(int logEntryId, Calendar timestamp, Timecode timecode, Device device)
    {
        super(logEntryId, timestamp, timecode, device);
    }

    public String getDescription()
    {
        return "DSP2 Status Return Timeout";
    }
}
