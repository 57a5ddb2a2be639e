/*
 * Shows one "Enabled" checkbox for the under-level alarm, backed by a checkbox model from the
 * LM100 device's alarm control model, and also owns two child menu items, threshold and time. Its
 * summary reads "Enabled" or "Disabled" from the checkbox. getMainPanel builds the panel once and
 * stores the model; setActive calls forceUpdate on it and rewrites the summary, so the panel must
 * be built before activation.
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
 * UI class for the "Under Level" alarm menu item.
 *  
 */
public class UnderLevelUI extends AbstractSetupMenuUI {

	/**
	 * Built once and reused by getMainPanel.
	 */
	JPanel mainPanel;

	/**
	 * Null until getMainPanel stores the model here.
	 */
	RemoteCheckboxModel underLevEnableCBM;

	/**
	 * Child item created in the constructor and kept for the life of this UI.
	 */
	UnderLevelThresholdUI threshUI;

	UnderLevelTimeUI timeUI;

	/**
	 * Each child gets the same device and tree model as this item, and the children are registered
	 * threshold first, then time.
	 */
	public UnderLevelUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Under Level", model);

		threshUI = new UnderLevelThresholdUI(dev, model);
		timeUI = new UnderLevelTimeUI(dev, model);
		addSetupMenuUI(threshUI);
		addSetupMenuUI(timeUI);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();

			JCheckBox ulAlarmEnabled = new JCheckBox();
			ulAlarmEnabled.setOpaque(false);
			ulAlarmEnabled.setText("Enabled");
			// The cast limits this UI to LM100 devices.
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			ulAlarmEnabled.setModel(underLevEnableCBM = acm
					.getUnderLevelEnableCBM());
			mainPanel.add(ulAlarmEnabled);

			// Keeps the summary matching each item event; only this item's own checkbox state is
			// shown, not the children's values.
			ulAlarmEnabled.addItemListener(new ItemListener() {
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
			// Calls forceUpdate before isSelected so the summary reflects the updated enable
			// state.
			underLevEnableCBM.forceUpdate();
			setSummaryValue(underLevEnableCBM.isSelected() ? "Enabled"
					: "Disabled");
		}
	}
}
