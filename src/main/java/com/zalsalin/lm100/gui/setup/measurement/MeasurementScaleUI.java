/*
 * Setup page choosing an absolute or relative meter scale through two radio buttons in the control
 * model's scale group. Selecting a button copies its label into the summary. Activating the page
 * refreshes the group.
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

public class MeasurementScaleUI extends AbstractSetupMenuUI {

	private JDRadioButton absButton, relButton;
	private JPanel mainPanel;
	private RemoteButtonGroup scaleBG;

	public MeasurementScaleUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Meter Scale", model);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel(new GridLayout(2, 1));
			absButton = new JDRadioButton("Absolute");
			relButton = new JDRadioButton("Relative");

			// The group belongs to the shared control model; this page adds only its own buttons
			// and one listener.
			scaleBG = ((LM100) device).getModelStore().controlModel.getScaleBG();

			// Absolute has index 0 and Relative index 1, matching their order in the panel.
			scaleBG.add(absButton, 0);
			scaleBG.add(relButton, 1);
			RemoteButtonEventListener l = new RemoteButtonEventListener() {

				public void buttonSelected(RemoteButtonEvent evt) {
					// The summary uses the full label, so it reads "Absolute" or "Relative".
					setSummaryValue(evt.getButton().getText());
				}
			};
			scaleBG.addButtonEventListener(l);
			mainPanel.add(absButton);
			mainPanel.add(relButton);
		}
		return mainPanel;
	}

	public void setActive(boolean b) {
		super.setActive(b);
		if (b) {
			// scaleBG is null until getMainPanel runs, so the panel must be built before
			// setActive(true).
			scaleBG.forceUpdate();
		}
	}
}
