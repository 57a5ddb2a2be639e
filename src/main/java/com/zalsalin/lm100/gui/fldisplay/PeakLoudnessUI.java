/*
 * Base for peak loudness readouts: each subclass does its set-up in initialise, called from the
 * constructor, and updateStatus shows the model value with a unit chosen from the input format.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.unirem.device.Device;

/**
 * Superclass of the peak loudness displays.
 */
public abstract class PeakLoudnessUI extends LoudnessUI
{
    public PeakLoudnessUI(Device device, String title) {
        super(device, title);
        // Called from this constructor, so a subclass's own field initialisers have not yet run
        // when its initialise executes.
        this.initialise();
        this.setMode(THREE_LINE_NO_SUB_MODE);
    }

    protected abstract void initialise();

    public void updateStatus() {
        if (! sourceModel.isInputSignalPresent()) {
            setLevel(" ");
            setUnits(" ");

        } else {
            int inputFormat = sourceModel.getInputFormat();

            setLevel(format(model.getValue()));
            if (inputFormat == 4 && inputControlModel.getAlogARef() == 0) {
                setUnits("dBu");
            } else {
                // A negative format leaves the previous units in place; format 4 uses dBu only
                // when the analog reference is 0.
                if (inputFormat >= 0) {
                    setUnits(UNIT_STRINGS[inputFormat]);
                }
            }
        }
    }



}
