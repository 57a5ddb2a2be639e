package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.unirem.device.Device;

/**
 * Displays the loudness of the program measured without SVO.
 */
public class NonSVOLoudnessUI extends LoudnessUI
{
    public NonSVOLoudnessUI(Device device) {
        super(device, "Inf. Loud. (All)");
        super.setModel(((LM100)device).getModelStore().nonSVOLoudnessModel);
        this.setMode(THREE_LINE_NO_SUB_MODE);
    }

    public void updateStatus() {
        if (sourceModel.isInputSignalPresent()) {
            setLevel(format(model.getValue()));
            int inputFormat = sourceModel.getInputFormat();
            if (inputFormat == 4) {
                if (inputControlModel.getAlogARef() == 0) {
                    setUnits("dBu");
                } else {
                    setUnits("dBr");
                }

            } else {
                if (controlModel.getMeasurementScale() == 1) {
                    if (controlModel.getMeasurementType() == 3) {
                        setUnits("dB");
                    } else {
                        setUnits("LU");
                    }
                } else {
                    if (controlModel.getMeasurementType() == 2 ||
                        controlModel.getMeasurementType() == 1) {

                        setUnits("LKFS");
                    } else if (controlModel.getMeasurementType() == 0) {

                        setUnits("LUFS");

                    } else {
                        setUnits(UNIT_STRINGS[inputFormat]);
                    }
                }
            }
            setDescription(this.getChannelDesc(model.getChannelValue()));
        } else {
            setUnits(" ");
            setDescription(" ");
            setLevel(" ");
            setLine2Text(" ");
        }
    }

}
