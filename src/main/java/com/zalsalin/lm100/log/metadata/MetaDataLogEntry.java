/*
 * Abstract base for metadata-change log entries. It fixes their category to INFO and holds the
 * details text that each subclass constructor fills in. getDetails then hands that text out
 * unchanged.
 */
package com.zalsalin.lm100.log.metadata;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public abstract class MetaDataLogEntry extends BaseLogEntry {
    /**
     * Event codes for metadata entries sit in the 4000 range, apart from the 3000-range codes of
     * the periodic entries.
     */
    public static final int DD_ACMOD_EVENT              = 4000;
    public static final int DD_LFE_EVENT                = 4001;
    public static final int DD_DATARATE_EVENT           = 4002;
    public static final int DD_DIALNORM_EVENT           = 4003;
    public static final int DE_PROG_CFG_EVENT           = 4004;
    public static final int DE_BIT_DEPTH_EVENT          = 4005;
    public static final int DE_FRAME_RATE_EVENT         = 4006;
    public static final int DE_ACMOD_EVENT              = 4007;
    public static final int DE_LFE_EVENT                = 4008;
    public static final int DE_DIALNORM_EVENT           = 4009;
    /**
     * 4010 marks missing Dolby Digital metadata rather than a change of value.
     */
    public static final int DD_METADATA_MISSING         = 4010;
    /**
     * Codes 4011 to 4018 form one run, one code per program slot P0 to P7.
     */
    public static final int DE_AC3RFPREMPHON_P0         = 4011;
    public static final int DE_AC3RFPREMPHON_P1         = 4012;
    public static final int DE_AC3RFPREMPHON_P2         = 4013;
    public static final int DE_AC3RFPREMPHON_P3         = 4014;
    public static final int DE_AC3RFPREMPHON_P4         = 4015;
    public static final int DE_AC3RFPREMPHON_P5         = 4016;
    public static final int DE_AC3RFPREMPHON_P6         = 4017;
    public static final int DE_AC3RFPREMPHON_P7         = 4018;


    /**
     * Left null until a subclass constructor assigns it; getDetails returns whatever is there.
     */
    protected String details;

    public MetaDataLogEntry(int entryID, Calendar time, Timecode timecode, Device src)
    {
        // Every metadata entry is logged under the INFO category, whatever its event.
        super(entryID, LogEntryCategories.INFO, time, timecode, src);
    }
    
    /**
     * Returned as Object to fit the base log entry; the value is always the String stored in
     * details.
     */
    public Object getDetails() {
        return this.details;
    }
}
