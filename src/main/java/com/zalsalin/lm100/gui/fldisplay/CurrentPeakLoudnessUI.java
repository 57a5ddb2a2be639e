/*
 * Shows the current peak level by handing the device's peakLoudnessModel to PeakLoudnessUI under
 * the title "Peak Level".
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.unirem.device.Device;

public class CurrentPeakLoudnessUI extends PeakLoudnessUI {

	public CurrentPeakLoudnessUI(Device device) {
		super(device, "Peak Level");
	}

	protected void initialise() {
		super.setModel(((LM100)device).getModelStore().peakLoudnessModel);
	}
}
