/*
 * Setup page choosing a 3-second or 10-second short-term window through two radio buttons in the
 * control model's window group. Selecting a button copies its label into the summary. Button
 * visibility follows the measurement type: EBU shows only 3 sec, ITU-2 shows both, and every other
 * type shows only 10 sec. Visibility is recomputed when the control model notifies and each time
 * the page is activated.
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

public class MeasurementWindowUI extends AbstractSetupMenuUI {

	private JDRadioButton button3s, button10s;
	private JPanel mainPanel;
	private RemoteButtonGroup windowBG;

	public MeasurementWindowUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Short Term Window", model);
		// The observer calls updateStatus, which needs the buttons from getMainPanel, so the panel
		// must be built before the control model notifies.
		super.addModel(((LM100) device).getModelStore().controlModel, new Observer() {

			public void update(Observable o, Object obj) {
				updateStatus();
			}
		});
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel(new GridLayout(2, 1));
			button3s = new JDRadioButton("3 sec");
			button10s = new JDRadioButton("10 sec");

			windowBG = ((LM100) device).getModelStore().controlModel.getWindowButtonGroup();

			// 3 sec has index 0 and 10 sec index 1, matching their order in the panel.
			windowBG.add(button3s, 0);
			windowBG.add(button10s, 1);
			RemoteButtonEventListener l = new RemoteButtonEventListener() {

				public void buttonSelected(RemoteButtonEvent evt) {
					setSummaryValue(evt.getButton().getText());
				}
			};
			windowBG.addButtonEventListener(l);
			mainPanel.add(button3s);
			mainPanel.add(button10s);
		}
		return mainPanel;
	}

	private void updateStatus() {
		int mType = ((LM100) device).getModelStore().controlModel.getMeasurementType();
		// For example, an ITU-1 or Leq(A) type falls through to the last branch, leaving only 10
		// sec visible.
		if (mType == ControlModel.MEASURE_EBU) {
			button10s.setVisible(false);
			button3s.setVisible(true);
		} else if (mType == ControlModel.MEASURE_ITU_2) {
			button10s.setVisible(true);
			button3s.setVisible(true);
		} else {
			button10s.setVisible(true);
			button3s.setVisible(false);
		}
	}

	public void setActive(boolean b) {
		super.setActive(b);
		if (b) {
			windowBG.forceUpdate();
			// The group is refreshed first, then visibility is set for the current measurement
			// type.
			updateStatus();
		}
	}
}
