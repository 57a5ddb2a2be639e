package com.zalsalin.lm100.log.metadata;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * The Class for logging Dolby E to Dolby Digital RF Over-modulation Enabled MetaData
 */
public class DERFOverModEnabledLogEntry extends MetaDataLogEntry
{
    String desc;

    /**
     * Construtor for a Dolby Digital RF Overmod Log Entry
     * @param id log id, not validated for validity
     * @param timestamp log timestamp, not null
     * @param timecode log timecode, not null
     * @param device device responsible for the log, not null
     * @param value the Dolby E program number
     */
    public DERFOverModEnabledLogEntry(int id, Calendar timestamp, Timecode timecode, Device device, int value)
    {

        super(id, timestamp, timecode, device);
        // The program number is placed right after "P". For example, value 2 gives "Dolby E P2
        // Dolby Digital RF Overmode Protection".
        desc = "Dolby E P" + value + " Dolby Digital RF Overmode Protection";
    }

    public String getDescription()
    {
        return desc;
    }
}
