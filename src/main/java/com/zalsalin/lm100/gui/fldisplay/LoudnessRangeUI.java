/*
 * Shows loudness range in LU, but only for EBU or ITU-2 measurement; other measurement types show
 * "--".
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

public class LoudnessRangeUI extends LoudnessUI
{
	public LoudnessRangeUI(Device device)
	{
		super(device, "Loudness Range");
		super.setModel(((LM100)device).getModelStore().loudnessRangeModel);
		setMode(THREE_LINE_NO_SUB_MODE);
	}

	public void updateStatus()
	{
		if (sourceModel.isInputSignalPresent())
		{
			if (controlModel.getMeasurementType() != ControlModel.MEASURE_EBU && controlModel.getMeasurementType() != ControlModel.MEASURE_ITU_2)
			{
				setUnits(" ");
				setDescription(" ");
				setLevel("--");
				setLine2Text(" ");
			}
			else
			{
				// The model's value is negated before display, so a stored -8.0 reads "+08" at
				// normal resolution.
				double level = -model.getValue();
				setLevel(format(level));
				setUnits("LU");
				setDescription(getChannelDesc(model.getChannelValue()));
			}
		}
		else
		{
			setUnits(" ");
			setDescription(" ");
			setLevel(" ");
			setLine2Text(" ");
		}
	}
}
