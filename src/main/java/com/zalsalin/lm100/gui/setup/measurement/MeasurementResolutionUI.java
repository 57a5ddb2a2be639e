/*
 * Setup page choosing Normal or High display resolution through two radio buttons in the control
 * model's measurement-resolution group. Selecting a button copies its alternate text into the
 * summary. Activating the page refreshes the group.
 */
package com.zalsalin.lm100.gui.setup.measurement;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class MeasurementResolutionUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	RemoteButtonGroup group;
	JDRadioButton normalButton;
	JDRadioButton highButton;

	public MeasurementResolutionUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Display Resolution", model);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel(new GridLayout(2, 1));
			// Both constructor strings are the same word, so the summary matches the label.
			normalButton = new JDRadioButton("Normal", "Normal");
			highButton = new JDRadioButton("High", "High");
			group = ((LM100) device).getModelStore().controlModel.getMeasurementResolutionGroup();
			// Normal has index 0 and High index 1, and the panel follows the same order.
			group.add(normalButton, 0);
			group.add(highButton, 1);
			group.addButtonEventListener(new RemoteButtonEventListener() {

				public void buttonSelected(RemoteButtonEvent evt) {
					setSummaryValue(evt.getButton().getAltText());
				}
			});
			mainPanel.add(normalButton);
			mainPanel.add(highButton);
		}
		return mainPanel;
	}

	public void setActive(boolean b) {
		super.setActive(b);
		// group exists only after getMainPanel has run, so activation relies on the panel having
		// been built.
		if (b)
			group.forceUpdate();
	}
}
