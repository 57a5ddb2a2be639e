/*
 * Formats a long-term (infinite) loudness result into the details text when the entry is built.
 * The measurement mode picks the text, and a sentinel loudness marks a value that is not
 * available.
 */
package com.zalsalin.lm100.log.periodic;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class LongtermPeriodicLogEntry extends PeriodicLoudnessLogEntry {
    public LongtermPeriodicLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            double loudness, int dialogueMode, int audioChan,
            int units, int unitsType, int digRef)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src, loudness, dialogueMode, audioChan);
        
        // Generate the details string based on detected dialogue
        switch(getMeasurementMade()) {
            // Mode 0, no dialogue detected yet, shows "No Dialogue" and ignores the loudness
            // value.
            case(PeriodicLoudnessLogEntry.NO_DIALOGUE_YET):
                super.details = getAudioChannelString() + ": No Dialogue";
                break;
            // Modes 1 and 2, and any other code, all show the measured value; the short-term
            // entry, by contrast, gives mode 1 a format of its own.
            default:
                // Double.MAX_VALUE means no value, giving "<channel>: N/A". Otherwise -23.04 is
                // shown as "-23.0" with a forced sign and one decimal, followed by the unit text
                // from UNITS[unitsType][units].
                if(loudness == Double.MAX_VALUE)
                    super.details = getAudioChannelString() + ": N/A";
                else                
                    super.details = String.format("%s: %+02.1f %s",
                                              getAudioChannelString(),
                                              loudness,
                                              UNITS[unitsType][units]);
                break;
        }
    }
    
    @Override
    public String getDescription() {
        return "Infinite Loudness Measurement";
    }
}
