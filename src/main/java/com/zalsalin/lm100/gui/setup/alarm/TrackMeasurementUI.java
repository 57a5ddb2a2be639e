/*
 * Offers one "Enabled" checkbox for the track measurement alarm, using the alarm mode checkbox
 * model from the LM100 device's alarm control model, and mirrors its state in the summary as
 * "Enabled" or "Disabled". getMainPanel creates the panel and stores the model on its first call;
 * setActive uses that model to call forceUpdate and rewrite the summary, so it expects
 * getMainPanel to have run already.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteCheckboxModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * UI class for the "Track Measurement" alarm menu item.
 *  
 */
public class TrackMeasurementUI extends AbstractSetupMenuUI {
	/**
	 * Built on first request and reused after that.
	 */
	JPanel mainPanel;
	/**
	 * Holds the model getAlarmModeCBM returns; null until getMainPanel runs.
	 */
	RemoteCheckboxModel alarmModeCBM;
	
	public TrackMeasurementUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Track Measurement", model);
	}
	
	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			
			JCheckBox trackMeasurementEnabled = new JCheckBox("Enabled");
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			// The model is replaced after construction, so selection state comes from this model
			// rather than from the checkbox's own default model.
			trackMeasurementEnabled.setModel(alarmModeCBM = acm.getAlarmModeCBM());
			trackMeasurementEnabled.setOpaque(false);
			mainPanel.add(trackMeasurementEnabled);
			
			// Each item event sets the summary from the event's state change: SELECTED maps to
			// "Enabled", DESELECTED to "Disabled".
			trackMeasurementEnabled.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					setSummaryValue(event.getStateChange() == ItemEvent.SELECTED ? "Enabled" : "Disabled");
				}
			});
		}
		
		return mainPanel;
	}

	public void setActive(boolean active) {
		super.setActive(active);
		
		if (active) {
			// Calling forceUpdate before isSelected makes the summary match the model after the
			// update.
			alarmModeCBM.forceUpdate();
			setSummaryValue(alarmModeCBM.isSelected() ? "Enabled" : "Disabled");
		}
	}
}
