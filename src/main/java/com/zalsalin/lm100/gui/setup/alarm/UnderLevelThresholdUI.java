/*
 * Lets the user set the under-level alarm threshold in dB through a spinner whose number model
 * comes from the LM100 device's alarm control model, and shows the value followed by " dB" as the
 * summary. getMainPanel builds the panel once and keeps the model in a field; setActive calls
 * forceUpdate on that model and rewrites the summary, so the panel must exist before activation.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * UI class for the "Under Level->Threshold" menu.
 *  
 */
public class UnderLevelThresholdUI extends AbstractSetupMenuUI {
	/**
	 * Cached after the first getMainPanel call.
	 */
	JPanel mainPanel;
	/**
	 * Assigned only in getMainPanel; null beforehand.
	 */
	RemoteSpinnerNumberModel ulThreshSNM;
	
	public UnderLevelThresholdUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Threshold", model);
	}
	
	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();

			JSpinner ulThreshold = new JSpinner();
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			ulThreshold.setModel(ulThreshSNM = acm.getUnderLevThreshSNM());
			mainPanel.add(ulThreshold);
			// The label's range is shown to the user only; limits are not checked in this class.
			mainPanel.add(new JLabel("dB   (1...45 dB)"));

			// Registered on the spinner, which passes on change events from its model, so a value
			// of 12 yields "12 dB".
			ulThreshold.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					setSummaryValue(ulThreshSNM.getValue() + " dB");
				}
			});
		}

		return mainPanel;
	}

	public void setActive(boolean active) {
		super.setActive(active);

		if (active) {
			// forceUpdate runs first so getValue returns the updated threshold.
			ulThreshSNM.forceUpdate();
			setSummaryValue(ulThreshSNM.getValue() + " dB");
		}
	}
}
