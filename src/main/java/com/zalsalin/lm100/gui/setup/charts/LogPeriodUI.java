/*
 * Lets the user choose the logging and charting interval from a fixed list. The choice is stored
 * in this device's preferences in two forms: the list index and the interval in seconds.
 * getMainPanel builds the combo box once, and setActive selects the stored index, defaulting to
 * index 0, which is 5 seconds.
 */
package com.zalsalin.lm100.gui.setup.charts;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LogPeriodUI extends AbstractSetupMenuUI {

	/**
	 * Display labels; their order must match PERIOD_S, because the stored index refers to this
	 * order.
	 */
	private static final String[] PERIODS = new String[]{
							"5 seconds",
							"10 seconds",
							"15 seconds",
							"30 seconds",
							"1 minute",
							"5 minutes",
							"10 minutes",
							"15 minutes",
							"30 minutes",
							"1 hour"
							};

	// period lengths in seconds, index-aligned with PERIODS
	private static final int[] PERIOD_S = new int[] {
					5, 10, 15, 30, 60, 300, 600, 900, 1800, 3600
			};

	public static final String PREF_PERIOD_IDX = "LOG logging period idx";
	public static final String PREF_PERIOD_SEC = "LOG logging period sec";

	JComboBox periodCombo;

	Preferences prefs = PreferencesManager.instance().getDevicePreferences(device, this.getClass());

	JPanel mainPanel;

	public LogPeriodUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Period", model);
	}

	protected JPanel getMainPanel() {
		if(mainPanel == null){
			mainPanel = new JPanel();
			ComboBoxModel periodModel = new DefaultComboBoxModel(PERIODS);
			periodCombo = new JComboBox();
			periodCombo.setModel(periodModel);
			periodCombo.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent event) {
					// Runs for both the deselect and the select event of one change, and each run
					// stores the current selection; for example, choosing 5 minutes saves index 5
					// and 300 seconds.
					int idx = periodCombo.getSelectedIndex();
					int tSec = PERIOD_S[idx];
					prefs.putInt(PREF_PERIOD_IDX, idx);
					prefs.putInt(PREF_PERIOD_SEC, tSec);
					setSummaryValue(periodCombo.getSelectedItem().toString());
				}
			});
			mainPanel.add(new JLabel("Logging/charting period:"));
			mainPanel.add(periodCombo);
		}
		return mainPanel;
	}
	public void setActive(boolean active) {
		super.setActive(active);
		if (active) {
			int idx = prefs.getInt(PREF_PERIOD_IDX, 0);
			// Selecting the stored index fires the listener above, which writes both preferences
			// again and sets the summary.
			periodCombo.setSelectedIndex(idx);
			setSummaryValue(periodCombo.getSelectedItem().toString());
		}
	}

}
