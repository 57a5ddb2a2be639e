/*
 * Shows the reading of nonSVOLoudnessModel in three lines, picking the unit label from the input
 * format, the analog reference and the measurement scale and type.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ControlModel;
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
            // Input format 4 takes its unit from the analog reference setting: 0 gives dBu, any
            // other value dBr.
            if (inputFormat == 4) {
                if (inputControlModel.getAlogARef() == 0) {
                    setUnits("dBu");
                } else {
                    setUnits("dBr");
                }

            } else {
                // Other formats: the relative scale gives dB for LEQA and LU otherwise; the
                // absolute scale gives LKFS for either ITU type, LUFS for EBU, and otherwise the
                // UNIT_STRINGS entry for the format.
                if (controlModel.getMeasurementScale() == ControlModel.SCALE_REL) {
                    if (controlModel.getMeasurementType() == ControlModel.MEASURE_LEQA) {
                        setUnits("dB");
                    } else {
                        setUnits("LU");
                    }
                } else {
                    if (controlModel.getMeasurementType() == ControlModel.MEASURE_ITU ||
                        controlModel.getMeasurementType() == ControlModel.MEASURE_ITU_2) {

                        setUnits("LKFS");
                    } else if (controlModel.getMeasurementType() == ControlModel.MEASURE_EBU) {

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
