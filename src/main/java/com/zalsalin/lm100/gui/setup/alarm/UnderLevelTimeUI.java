/*
 * Lets the user set the under-level alarm time in seconds with a spinner backed by a number model
 * from the LM100 device's alarm control model, and shows the value with " seconds" as the summary.
 * getMainPanel builds the panel once and stores the model; setActive calls forceUpdate on that
 * stored model and then refreshes the summary, so it depends on getMainPanel having been called
 * first.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * UI class for the "Under Level->Time" menu.
 *  
 */
public class UnderLevelTimeUI extends AbstractSetupMenuUI {
	/**
	 * Created lazily and returned as-is on later calls.
	 */
	JPanel mainPanel;
	/**
	 * Null until getMainPanel assigns it.
	 */
	RemoteSpinnerNumberModel ulTimeSNM;
	
	public UnderLevelTimeUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Time", model);
	}
	
	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();

			JSpinner ulTime = new JSpinner();
			AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
			ulTime.setModel(ulTimeSNM = acm.getUnderLevTimeSNM());
			mainPanel.add(ulTime);
			// The stated range is label text only.
			mainPanel.add(new JLabel("seconds   (0...300 seconds)"));

			// Updates the summary from the model whenever the spinner reports a change, e.g. 30
			// becomes "30 seconds".
			ulTime.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					setSummaryValue(ulTimeSNM.getValue() + " seconds");
				}
			});
		}

		return mainPanel;
	}

	public void setActive(boolean active) {
		super.setActive(active);

		if (active) {
			// The update runs before getValue so the summary shows the current time value.
			ulTimeSNM.forceUpdate();
			setSummaryValue(ulTimeSNM.getValue() + " seconds");
		}
	}
}
