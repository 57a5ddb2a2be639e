/*
 * Setup page for choosing short-term or infinite-term measurement. Its two radio buttons join the
 * control model's measurement-method group. Selecting a button puts the button's alternate text,
 * not its label, into the summary. Activating the page refreshes the group.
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

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MeasurementMethodUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	RemoteButtonGroup measureButtonGroup;
	JDRadioButton infinTermRButton;
	JDRadioButton shortTermRButton;
	JLabel summaryLabel;

	public MeasurementMethodUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Measurement Method", model);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			// Two rows with 5-pixel horizontal and vertical gaps between cells.
			mainPanel.setLayout(new GridLayout(2, 1, 5, 5));
			infinTermRButton = new JDRadioButton("Infinite Term", "Infin");
			shortTermRButton = new JDRadioButton("Short Term", "Short");
			measureButtonGroup = ((LM100) device).getModelStore().controlModel.getMeasurementMethodGroup();
			// Short Term has index 0 and Infinite Term index 1, and the panel adds them in that
			// same order.
			measureButtonGroup.add(shortTermRButton, 0);
			measureButtonGroup.add(infinTermRButton, 1);
			measureButtonGroup.addButtonEventListener(new RemoteButtonEventListener() {

				public void buttonSelected(RemoteButtonEvent evt) {
					// getAltText keeps the summary shorter than the full label shown in the panel.
					setSummaryValue(evt.getButton().getAltText());
				}
			});
			mainPanel.add(shortTermRButton);
			mainPanel.add(infinTermRButton);
		}
		return mainPanel;
	}

	public void setActive(boolean b) {
		super.setActive(b);
		if (b) {
			// measureButtonGroup is assigned only in getMainPanel, so the panel must be built
			// before setActive(true).
			measureButtonGroup.forceUpdate();
		}
	}
}
