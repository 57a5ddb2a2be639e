/*
 * Groups the analog and digital reference level pages as two children of one calibration node in
 * the setup tree; its own page is only an empty filler panel.
 */
package com.zalsalin.lm100.gui.setup.input;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JPanel;

public class AnalogInputCalibrationUI extends AbstractSetupMenuUI {
	JPanel mainPanel;
	AnalogCalibrationUI alogUI;
	DigitalCalibrationUI digUI;
	
	public AnalogInputCalibrationUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Analog Input Calibration", model);
		alogUI = new AnalogCalibrationUI(dev, model);
		digUI = new DigitalCalibrationUI(dev, model);
		// Children are added in this order, so the analog level comes before the digital level.
		addSetupMenuUI(alogUI);
		addSetupMenuUI(digUI);
	}
	
	protected JPanel getMainPanel() {
		if(mainPanel == null) {
			mainPanel = new FillerPanel();
		}
	    return mainPanel;
	}
}
