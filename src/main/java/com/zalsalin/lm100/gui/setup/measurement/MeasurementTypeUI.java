/*
 * Setup page selecting the measurement type from four radio buttons in the control model's
 * measurement-type group. Selecting a button copies its alternate text into the summary. The
 * measurement type that the control model reports also decides what the channel, dialogue and
 * window pages show, through their own observers. Activating the page refreshes the group.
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

public class MeasurementTypeUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	RemoteButtonGroup typeButtonGroup;
	JDRadioButton ituButton;
	JDRadioButton itu2Button;
	JDRadioButton ebuButton;
	JDRadioButton leqaButton;
	JLabel summaryLabel;

	public MeasurementTypeUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Measurement Type", model);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(4, 1, 5, 5));
			// Labels wrapped in html tags are rendered by Swing as HTML.
			ituButton = new JDRadioButton("<html>ITU-R BS.1770-1</html>", "ITU-1");
			itu2Button = new JDRadioButton("<html>ITU-R BS.1770-2</html>", "ITU-2");
			ebuButton = new JDRadioButton("<html>EBU Mode</html>", "EBU");
			// The alternate text for Leq(A) is also HTML, so the summary keeps the subscript.
			leqaButton = new JDRadioButton("<html>L<sub>eq</sub> (A)</html>", "<html>L<sub>eq</sub> (A)</html>");
			typeButtonGroup = ((LM100) device).getModelStore().controlModel.getMeasurementTypeGroup();
			// Indices do not follow construction order: EBU 0, ITU-2 1, ITU-1 2, Leq(A) 3. The
			// panel adds the buttons in that index order.
			typeButtonGroup.add(ebuButton, 0);
			typeButtonGroup.add(ituButton, 2);
			typeButtonGroup.add(itu2Button, 1);
			typeButtonGroup.add(leqaButton, 3);
			typeButtonGroup.addButtonEventListener(new RemoteButtonEventListener() {

				public void buttonSelected(RemoteButtonEvent evt) {
					setSummaryValue(evt.getButton().getAltText());
				}
			});
			mainPanel.add(ebuButton);
			mainPanel.add(itu2Button);
			mainPanel.add(ituButton);
			mainPanel.add(leqaButton);
		}
		return mainPanel;
	}

	public void setActive(boolean b) {
		super.setActive(b);
		// typeButtonGroup is set only in getMainPanel, so the panel must exist before activation.
		if (b)
			typeButtonGroup.forceUpdate();
	}
}
