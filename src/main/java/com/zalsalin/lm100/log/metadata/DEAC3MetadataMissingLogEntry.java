package com.zalsalin.lm100.log.metadata;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * The Class for logging Dolby Digital (DEAC3) MetaData missing conditions
 */
public class DEAC3MetadataMissingLogEntry extends MetaDataLogEntry
{
    private String desc;

    /**
     * Construtor for a Dolby Digital Metadata Missing Log Entry
     * @param id log id, not validated for validity
     * @param timestamp log timestamp, not null
     * @param timecode log timecode, not null
     * @param device device responsible for the log, not null
     */
    public DEAC3MetadataMissingLogEntry(int id, Calendar timestamp, Timecode timecode, Device device)
    {

        super(id, timestamp, timecode, device);
        // The text is fixed when the entry is built. Every instance returns the same description,
        // whatever the device.
        desc = "Dolby Digital Metadata Missing";
    }

    public String getDescription()
    {
        return desc;
    }
}
