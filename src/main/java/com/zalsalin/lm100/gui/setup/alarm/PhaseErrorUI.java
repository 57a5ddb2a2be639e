/*
 * Shows one "Enabled" checkbox for the phase error alarm, backed by a checkbox model from the
 * LM100 device's alarm control model, and keeps the menu item's summary text at "Enabled" or
 * "Disabled". getMainPanel builds the panel once and stores that model, and setActive then calls
 * forceUpdate on it and rewrites the summary, so the panel must be built before the item is made
 * active.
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
 * UI for the "Phase Error" menu item.
 * 
 */
public class PhaseErrorUI extends AbstractSetupMenuUI {

	/**
	 * Created on the first getMainPanel call and returned unchanged on every later call.
	 */
	JPanel mainPanel;

	/**
	 * Assigned only inside getMainPanel, so it stays null until the panel has been built.
	 */
	RemoteCheckboxModel phaseErrorCBM;

	public PhaseErrorUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Phase Error", model);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();

			JCheckBox phaseErrorLossEnabled = new JCheckBox();
			phaseErrorLossEnabled.setText("Enabled");
			phaseErrorLossEnabled.setOpaque(false);
			// The cast means this UI works only when the device is an LM100.
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			phaseErrorLossEnabled.setModel(phaseErrorCBM = acm
					.getPhaseErrorEnableCBM());
			mainPanel.add(phaseErrorLossEnabled);

			// Keeps the summary in step with the checkbox whenever an item event arrives, e.g.
			// deselecting it sets "Disabled".
			phaseErrorLossEnabled.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					setSummaryValue(event.getStateChange() == ItemEvent.SELECTED ? "Enabled"
							: "Disabled");
				}
			});
		}

		return mainPanel;
	}

	public void setActive(boolean active) {
		super.setActive(active);

		if (active) {
			// forceUpdate runs before isSelected is read, so the summary reflects the model after
			// the update.
			phaseErrorCBM.forceUpdate();
			setSummaryValue(phaseErrorCBM.isSelected() ? "Enabled" : "Disabled");
		}
	}
}
