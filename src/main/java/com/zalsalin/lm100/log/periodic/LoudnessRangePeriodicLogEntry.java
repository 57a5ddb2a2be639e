package com.zalsalin.lm100.log.periodic;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * The range value arrives with inverted sign and is negated for display: -12.34 is logged as
 * "+12.3 LU LRA". The unit is fixed, not taken from UNITS.
 */
public class LoudnessRangePeriodicLogEntry extends PeriodicLoudnessLogEntry {    
    public LoudnessRangePeriodicLogEntry(int id, Calendar time, Timecode timecode, Device src,
            double loudness, int dialogueMode, int audioChan)
    {
        // Create the log entry using the superclass
        super(id, time, timecode, src, loudness, dialogueMode, audioChan);
        
        // Generate the details string based on detected dialogue
        if(loudness == Double.MAX_VALUE) {
            // Double.MAX_VALUE is tested before negation, so the marker itself is never printed.
            super.details = getAudioChannelString() + ": N/A"; 
        } else {
            // The sign is opposite of normal
            super.details = String.format("%s: %+02.1f LU LRA",
                                getAudioChannelString(),
                                -loudness);
        }
    }
    
    @Override
    public String getDescription() {
        return "Loudness Range Measurement";
    }
}
