/*
 * Shows the largest momentary loudness from momentaryMaxModel as a three-line readout, with level,
 * units and channel description set by updateStatus.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

/**
 * The largest Momentary LUFS loudness value.
 */
public class MomentaryMaxUI extends LoudnessUI
{

    public MomentaryMaxUI(Device device) {
        super(device, "Momentary Max");
        super.setModel(((LM100)device).getModelStore().momentaryMaxModel);
        this.setMode(THREE_LINE_NO_SUB_MODE);
    }

    public void updateStatus() {
        // No input signal blanks all three lines.
        if (! sourceModel.isInputSignalPresent()) {
            setLevel(" ");
            setUnits(" ");
            setDescription(" ");

        } else {
            // Values show only under EBU measurement, in LU on the relative scale and LUFS
            // otherwise; other types show "--" with blank units and description.
            if (controlModel.getMeasurementType() == ControlModel.MEASURE_EBU) {
                setLevel(format(model.getValue()));
                if (controlModel.getMeasurementScale() == ControlModel.SCALE_REL) {
                    setUnits("LU");
                } else {
                    setUnits("LUFS");
                }
                setDescription(this.getChannelDesc(model.getChannelValue()));
            } else {
                setLevel("--");
                setUnits(" ");
                setDescription(" ");
            }
        }
    }


}
