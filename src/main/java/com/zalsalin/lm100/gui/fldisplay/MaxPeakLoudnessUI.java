/*
 * Max sample peak variant of the peak page. Its initialise binds the max peak loudness model
 * without calling the parent's initialise.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.unirem.device.Device;

public class MaxPeakLoudnessUI extends PeakLoudnessUI
{

	public static final String DISPLAY_NAME = "Max Smpl Pk / Reset";

	public MaxPeakLoudnessUI(Device device)
	{
		super(device, DISPLAY_NAME);
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.lm100.gui.fldisplay.PeakLoudnessUI#initialise()
	 */
	protected void initialise()
	{
		super.setModel(((LM100)device).getModelStore().maxPeakLoudnessModel);
	}

}
