/*
 * Max true peak variant. initialise binds the max true peak model before running the parent's
 * setup, and the channel ID comes from the model's max true peak channel.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.unirem.device.Device;

public class MaxTruePeakLoudnessUI extends TruePeakLoudnessUI
{

	public MaxTruePeakLoudnessUI(Device device)
	{
		super(device, "Max True Pk / Reset");
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.lm100.gui.fldisplay.TruePeakLoudnessUI#initialise()
	 */
	protected void initialise()
	{
		super.setModel(((LM100)device).getModelStore().maxTruePeakLoudnessModel);
		super.initialise();
	}

	protected int getChannelID()
	{
		return model.getMaxTruePeakChanID();
	}

}
