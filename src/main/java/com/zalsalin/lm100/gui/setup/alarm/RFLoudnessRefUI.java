/*
 * Lets the user set the RF loudness reference level in dBr with a spinner whose number model comes
 * from the LM100 device's alarm control model, and shows the value plus " dBr" as the summary.
 * getMainPanel builds the panel once, widens the spinner and listens on the model; setActive calls
 * forceUpdate on that stored model and rewrites the summary, so it depends on getMainPanel having
 * run first.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * UI class for the "RF Loudness Ref." menu.
 *  
 */
public class RFLoudnessRefUI extends AbstractSetupMenuUI {
	/**
	 * Created once on the first getMainPanel call.
	 */
	JPanel mainPanel;
	/**
	 * Null until getMainPanel assigns it; setActive(true) relies on it being set.
	 */
	RemoteSpinnerNumberModel rfRLSNM;
	
	public RFLoudnessRefUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "RF Loudness Ref.", model);
	}
	
	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();

			JSpinner rfRefLevel = new JSpinner();
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			rfRefLevel.setModel(rfRLSNM = acm.getRFRefLevSNM());
			mainPanel.add(rfRefLevel);
			// The range in the label is display text only; nothing here enforces it.
			mainPanel.add(new JLabel("dBr   (-31...+10 dBr)"));
			Dimension size = rfRefLevel.getPreferredSize();
			// Adds 15 pixels to the preferred width and keeps the height, e.g. a preferred size of
			// 40x20 becomes 55x20.
			rfRefLevel.setPreferredSize(new Dimension((int)size.getWidth() + 15, (int)size.getHeight()));
			
			// Listens on the model rather than the spinner, so any change to the model updates the
			// summary, e.g. a value of -5 gives "-5 dBr".
			rfRLSNM.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					setSummaryValue(rfRLSNM.getValue() +  " dBr");
				}
			});
		}

		return mainPanel;
	}

	public void setActive(boolean active) {
		super.setActive(active);

		if (active) {
			// Calls forceUpdate before reading getValue so the summary uses the updated value.
			rfRLSNM.forceUpdate();
			setSummaryValue(rfRLSNM.getValue() +  " dBr");
		}
	}
}
