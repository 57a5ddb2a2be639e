/*
 * Offers a choice between time-of-day and timecode stamps for charts. The choice is stored per
 * device as the string form of a ChartModel.TimeMode value. getMainPanel builds two radio buttons
 * in a ButtonGroup, so only one stays selected, and each button's listener saves its own mode when
 * it becomes selected. setActive reads the stored mode back, defaulting to time of day, and needs
 * getMainPanel to have created the buttons first.
 */
package com.zalsalin.lm100.gui.setup.charts;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.ChartModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LogTimeModeUI extends AbstractSetupMenuUI {
	public final static String PREF_LOG_TIME_MODE = "pref_log_time_mode";

	Preferences prefs = PreferencesManager.instance().getDevicePreferences(device, this.getClass());

	JPanel mainPanel;

	ButtonGroup bGroup;
	JRadioButton modeTimeOfDay;
	JRadioButton modeTimecode;

	public LogTimeModeUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Charting Timestamp Mode", model);
	}

	@Override
	protected JPanel getMainPanel() {
		if(mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(2,1));
			modeTimeOfDay = new JRadioButton("Time of Day");
			modeTimecode = new JRadioButton("Timecode");
			bGroup = new ButtonGroup();

			bGroup.add(modeTimeOfDay);
			bGroup.add(modeTimecode);
			mainPanel.add(modeTimeOfDay);
			mainPanel.add(modeTimecode);
			modeTimeOfDay.setOpaque(false);
			modeTimecode.setOpaque(false);

			modeTimeOfDay.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					// Switching modes also sends DESELECTED to the button being left; ignoring
					// that event stops the old mode from overwriting the new one.
					if (event.getStateChange() == ItemEvent.SELECTED) {
						prefs.put(PREF_LOG_TIME_MODE, ChartModel.TimeMode.TIME_OF_DAY.toString());
						setSummaryValue(modeTimeOfDay.getText());
					}
				}
			});

			modeTimecode.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						prefs.put(PREF_LOG_TIME_MODE, ChartModel.TimeMode.TIMECODE.toString());
						setSummaryValue(modeTimecode.getText());
					}
				}
			});
		}
		return mainPanel;
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		if (active) {
			String timeMode = prefs.get(PREF_LOG_TIME_MODE, ChartModel.TimeMode.TIME_OF_DAY.toString());
			// Any stored string other than the time-of-day value, including one that matches
			// neither mode, selects Timecode.
			if (timeMode.equals(ChartModel.TimeMode.TIME_OF_DAY.toString())) {
				// setSelected fires the matching listener, which stores the same mode again.
				modeTimeOfDay.setSelected(true);
				setSummaryValue(modeTimeOfDay.getText());
			} else {
				modeTimecode.setSelected(true);
				setSummaryValue(modeTimecode.getText());
			}
		}
	}
}
