/*
 * Logs the momentary maximum loudness, formatted once in the constructor. A sentinel value marks a
 * reading that is not available.
 */
package com.zalsalin.lm100.log.periodic;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class MomentaryMaxPeriodicLogEntry extends PeriodicLoudnessLogEntry {

    public MomentaryMaxPeriodicLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            double loudness, int dialogueMode, int audioChan,
            int units, int unitsType)
    {
        super(entryID, time, timecode, src, loudness, dialogueMode, audioChan);

        // Double.MAX_VALUE is the "no reading" sentinel and produces "<channel>: N/A".
        if(loudness == Double.MAX_VALUE) {
            super.details = getAudioChannelString() + ": N/A"; 
        } else {
            // A forced sign and one decimal, so 5.0 becomes "+5.0", then the unit text chosen by
            // unitsType and units.
            super.details = String.format("%s: %+02.1f %s",
                                getAudioChannelString(),
                                loudness,
                                UNITS[unitsType][units]);
        }
    }
    
    @Override
    public String getDescription() {
        return "Momentary Max Measurement";
    }
}
