/*
 * Shows the current true peak level. initialise sets the device's currentTruePeakLoudnessModel and
 * then runs the parent's initialise, and the channel comes from that model's true-peak channel ID.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.unirem.device.Device;

public class CurrentTruePeakLoudnessUI extends TruePeakLoudnessUI {

	public CurrentTruePeakLoudnessUI(Device device) {
		super(device, "True Peak Level");
	}
	
	protected void initialise() {
		super.setModel(((LM100)device).getModelStore().currentTruePeakLoudnessModel);
		super.initialise();
	}
	
	protected int getChannelID() {
		return model.getTruePeakChanID();
	}
}
