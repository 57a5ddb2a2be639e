/*
 * Shows one "Enabled" checkbox for the RF input loss alarm, backed by a checkbox model taken from
 * the LM100 device's alarm control model, and mirrors its state as the summary text "Enabled" or
 * "Disabled". getMainPanel builds the panel once and keeps that model in a field, which setActive
 * later uses to call forceUpdate and reset the summary, so getMainPanel must run before
 * activation.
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
 * UI class for the "RF Input Loss" alarm menu item.
 *  
 */
public class RFInputLossUI extends AbstractSetupMenuUI {

	/**
	 * Built lazily and reused, so the checkbox and its listener are added only once.
	 */
	JPanel mainPanel;

	/**
	 * Holds the model captured in getMainPanel; null before the panel exists.
	 */
	RemoteCheckboxModel rfInputLossCBM;

	public RFInputLossUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "RF Input Loss", model);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();

			JCheckBox rfInputLossEnabled = new JCheckBox();
			rfInputLossEnabled.setOpaque(false);
			rfInputLossEnabled.setText("Enabled");
			// Requires the device to be an LM100, otherwise the cast throws ClassCastException.
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			rfInputLossEnabled.setModel(rfInputLossCBM = acm
					.getRFInputLossEnableCBM());
			mainPanel.add(rfInputLossEnabled);

			// Any item event rewrites the summary: SELECTED gives "Enabled", anything else
			// "Disabled".
			rfInputLossEnabled.addItemListener(new ItemListener() {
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
			// Updating first means isSelected below reads the state after forceUpdate, not what
			// the checkbox showed before.
			rfInputLossCBM.forceUpdate();
			setSummaryValue(rfInputLossCBM.isSelected() ? "Enabled" : "Disabled");
		}
	}
}
