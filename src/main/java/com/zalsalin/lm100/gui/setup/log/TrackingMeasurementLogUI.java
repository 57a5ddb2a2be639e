/*
 * Setup-menu page with a single "Enabled" check box. The check box uses the system-log checkbox
 * model from the device's logging control model as its own model, so toggling it changes that
 * model rather than any local state. An item listener on the model and each activation of the page
 * both copy its selected state into the menu summary as "Enabled" or "Disabled".
 */
package com.zalsalin.lm100.gui.setup.log;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteCheckboxModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.LoggingControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TrackingMeasurementLogUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	RemoteCheckboxModel sysLogCBM;

	public TrackingMeasurementLogUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Track Measurement", model);
	}

	@Override
	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			JCheckBox trackEnabled = new JCheckBox();
			trackEnabled.setOpaque(false);
			trackEnabled.setText("Enabled");

			// The device passed to the constructor must be an LM100, or this cast throws
			// ClassCastException.
			LoggingControlModel lcm = ((LM100) device).getModelStore().loggingControlModel;
			sysLogCBM = lcm.getSysLogCBM();
			trackEnabled.setModel(sysLogCBM);
			mainPanel.add(trackEnabled);
			// The listener is added only inside the null check, so building the panel once
			// registers exactly one listener on the shared model.
			sysLogCBM.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					setSummaryValue(sysLogCBM.isSelected() ? "Enabled" : "Disabled");
				}
			});
		}
		return mainPanel;
	}

	public void setActive(boolean b) {
		super.setActive(b);
		// sysLogCBM is assigned only in getMainPanel, so setActive(true) relies on the panel
		// having been built first.
		if (b) {
			sysLogCBM.forceUpdate();
			// The summary is set directly after forceUpdate, so it matches the model's state after
			// that call even when no item event fires.
			setSummaryValue(sysLogCBM.isSelected() ? "Enabled" : "Disabled");
		}
	}
}
