/*
 * Presents one "Enabled" checkbox for the RF overmodulation alarm, wired to a checkbox model from
 * the LM100 device's alarm control model, and reflects its state in the menu summary as "Enabled"
 * or "Disabled". The panel is built once by getMainPanel, which stores the model; setActive reuses
 * that stored model to call forceUpdate and refresh the summary, so activation has to follow panel
 * creation.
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
 * UI class for the "RF Overmodulation" alarm menu item.
 *  
 */
public class RFOverModUI extends AbstractSetupMenuUI {

	/**
	 * Lazily built and cached by getMainPanel.
	 */
	JPanel mainPanel;

	/**
	 * Set only when the panel is first built; before that it is null.
	 */
	RemoteCheckboxModel modOverEnableCBM;

	public RFOverModUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "RF Overmodulation", model);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();

			JCheckBox rfOvermodEnabled = new JCheckBox();
			// Casting device to LM100 ties this UI to that device type.
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			rfOvermodEnabled.setModel(modOverEnableCBM = acm
					.getOverModEnableCBM());
			rfOvermodEnabled.setOpaque(false);
			rfOvermodEnabled.setText("Enabled");
			mainPanel.add(rfOvermodEnabled);

			// Translates each item event into the summary text so the tree shows the current
			// checkbox state.
			rfOvermodEnabled.addItemListener(new ItemListener() {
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
			// forceUpdate comes first so isSelected is read after the update rather than from
			// earlier state.
			modOverEnableCBM.forceUpdate();
			setSummaryValue(modOverEnableCBM.isSelected() ? "Enabled"
					: "Disabled");
		}
	}
}
