/*
 * Abstract base for periodic loudness entries. It stores the loudness, the dialogue-detection mode
 * and the channel index before any subclass code runs, so subclass constructors can use the
 * getters to build their details text.
 */
package com.zalsalin.lm100.log.periodic;

import com.zalsalin.lm100.gui.fldisplay.SVOLoudnessUI;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public abstract class PeriodicLoudnessLogEntry extends PeriodicLogEntry {
    /**
     * Dialogue-detection modes, read back through getMeasurementMade and switched on by the
     * subclasses.
     */
    public static final int NO_DIALOGUE_YET = 0;
    public static final int DIALOGUE_NOT_PRESENT = 1;
    public static final int LOUDNESS_MEASURED = 2;
    
    /**
     * Channel indexes 0 to 5, passed as audioChan and turned into text by the loudness UI.
     */
    public static final int CHANNEL_LEFT      = 0;
    public static final int CHANNEL_RIGHT     = 1;
    public static final int CHANNEL_LEFTRIGHT = 2;
    public static final int CHANNEL_CENTRE    = 3;
    public static final int CHANNEL_MONO      = 4;
    public static final int CHANNEL_ALL       = 5;

    /**
     * Final in effect: set only in the constructor, with no setters.
     */
    private double loudness;
    private int dialogueMode;
    private int audioChannel;

    public PeriodicLoudnessLogEntry(int entryID, Calendar time, Timecode timecode,
            Device src, double loudness, int dialogue, int audioChan)
    {
        // Create the log entry using the superclass
        super(entryID, time, timecode, src);
        
        // Save the values
        this.loudness = loudness;
        this.dialogueMode = dialogue;
        this.audioChannel = audioChan;
    }

    /**
     * A generic description; each loudness subclass shown here replaces it.
     */
    public String getDescription() {
        return "Periodic loudness measurement";
    }
    
    /**
     * Delegates to the loudness UI lookup with the stored channel index, so the text follows that
     * lookup.
     */
    public String getAudioChannelString() {
        return SVOLoudnessUI.getShortChannelDesc(this.audioChannel);
    }
    
    public int getMeasurementMade() {
        return this.dialogueMode;
    }
    
    public double getLoudness() {
        return loudness;
    }
    
    public int getAudioChannel() {
        return audioChannel;
    }
}
