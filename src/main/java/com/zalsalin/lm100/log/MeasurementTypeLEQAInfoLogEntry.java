package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.info.InfoLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * The Class for logging that the measurement type is Leq(A)
 */
public class MeasurementTypeLEQAInfoLogEntry extends InfoLogEntry
{

    /**
     * Construtor for a Leq(A) measurement type Log Entry
     * @param id log id, not validated for validity
     * @param timestamp log timestamp, not null
     * @param timecode log timecode, not null
     * @param device device responsible for the log, not null
     */
    public MeasurementTypeLEQAInfoLogEntry(int id, Calendar timestamp, Timecode timecode, Device device)
    {
        // All fields are handled by the base entry. This type adds only its fixed description.
        super(id, timestamp, timecode, device);
    }

    /**
     * The text is fixed. The entry carries no measurement value, only the id, times and device
     * passed in.
     */
    public String getDescription()
    {
        return "Measurement Type: Leq(A)";
    }
}
