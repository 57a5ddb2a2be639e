/*
 * Formats a short-term loudness result, plus a secondary loudness value, into the details text at
 * construction. The dialogue-detection mode decides which value is shown and in what form, and
 * Double.MAX_VALUE marks a value that is not available.
 */
package com.zalsalin.lm100.log.periodic;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class ShorttermPeriodicLogEntry extends PeriodicLoudnessLogEntry {
    /**
     * Stored apart from the base class loudness and read back through getSubLoudness.
     */
    private double subLoudness;
    
    public ShorttermPeriodicLogEntry(int entryID, Calendar time, Timecode timecode, Device src,
            double loudness, double subLoudness, int dialogueMode, int audioChan,
            int units, int unitsType, int digRef)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src, loudness, dialogueMode, audioChan);
        
        this.subLoudness = subLoudness;
        
        //
        // Generate the details string based on detected dialogue
        //

        switch(getMeasurementMade()) {
            // Mode 0, no dialogue detected yet, shows the secondary value rather than the main
            // loudness.
            case(PeriodicLoudnessLogEntry.NO_DIALOGUE_YET):
                // If the secondary value is the sentinel, only "<channel>: N/A" is shown;
                // otherwise -24.5 gives "<channel>: No Dialogue (-24.5 <unit>)".
                if(this.subLoudness == Double.MAX_VALUE) {
                    super.details = getAudioChannelString() + ": N/A"; 
                } else {
                    super.details = String.format("%s: No Dialogue (%+02.1f %s)",
                                                getAudioChannelString(),
                                                subLoudness,
                                                UNITS[unitsType][units]);
                }
                break;
            // Mode 1 shows both values: loudness labelled plainly in dB and, in brackets, the
            // secondary value in the selected unit. For example, -20.0 and -22.3 give "<channel>:
            // -20.0 dB (-22.3 <unit>)".
            case(PeriodicLoudnessLogEntry.DIALOGUE_NOT_PRESENT):
                super.details = String.format("%s: %+02.1f dB (%+02.1f %s)",
                                            getAudioChannelString(),
                                            loudness,
                                            subLoudness,
                                            UNITS[unitsType][units]);
                break;
            // Mode 2 and any other code show only the main loudness, or N/A when it equals
            // Double.MAX_VALUE.
            default:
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
        return "Short-term Loudness Measurement";
    }
    
    public double getSubLoudness() {
        return this.subLoudness;
    }
}
