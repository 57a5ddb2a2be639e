/*
 * Setup page with On and Off radio buttons in the control model's SVO group. On has index 1 and
 * Off has index 0. Selecting a button copies its label into the summary. When the control model
 * notifies, and each time the page is activated, the On button is shown only for the ITU and
 * Leq(A) measurement types; any other type leaves only Off visible.
 */
package com.zalsalin.lm100.gui.setup.measurement;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class DialogueIntelligenceUI extends AbstractSetupMenuUI {

	JDRadioButton diOnButton;
	JDRadioButton diOffButton;
	RemoteButtonGroup diButtonGroup;
	JPanel mainPanel;

	public DialogueIntelligenceUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Dialogue Intelligence\u2122", model);
		super.addModel(((LM100) device).getModelStore().controlModel, new Observer() {

			public void update(Observable o, Object obj) {
				updateStatus();
			}
		});
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(2, 1));
			diOnButton = new JDRadioButton("On");
			diOffButton = new JDRadioButton("Off");
			diButtonGroup = ((LM100) device).getModelStore().controlModel.getSVOGroup();
			// The indices do not follow panel order: Off (0) is added to the panel first, above On
			// (1).
			diButtonGroup.add(diOnButton, 1);
			diButtonGroup.add(diOffButton, 0);
			diButtonGroup.addButtonEventListener(new RemoteButtonEventListener() {

				public void buttonSelected(RemoteButtonEvent evt) {
					setSummaryValue(evt.getButton().getText());
				}
			});
			mainPanel.add(diOffButton);
			mainPanel.add(diOnButton);
		}
		return mainPanel;
	}

	public void setActive(boolean b) {
		super.setActive(b);
		if (b) {
			// The group is refreshed before visibility is recomputed, and both steps need the
			// buttons that getMainPanel creates.
			diButtonGroup.forceUpdate();
			updateStatus();
		}
	}

	private void updateStatus() {
		int mType = ((LM100) device).getModelStore().controlModel.getMeasurementType();
		boolean diEnabled = mType == ControlModel.MEASURE_ITU || mType == ControlModel.MEASURE_LEQA;
		// Only On is hidden, so Off stays selectable for every measurement type.
		diOnButton.setVisible(diEnabled);
	}
}
