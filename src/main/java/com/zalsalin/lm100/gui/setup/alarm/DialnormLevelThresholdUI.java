/*
 * Edits the dialnorm alarm threshold in dB with a spinner bound to the shared alarm control model,
 * and mirrors the value into the menu summary as "<value> dB". getMainPanel builds the panel once
 * and sets the model field that setActive later reads, so the panel must exist before
 * setActive(true).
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

public class DialnormLevelThresholdUI extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    /**
     * Null until getMainPanel has run.
     */
    RemoteSpinnerNumberModel dnThreshSNM;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public DialnormLevelThresholdUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Threshold", model);
    }
    
    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            
            JSpinner dtThreshold = new JSpinner();
            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            
            dnThreshSNM = acm.getDialnormLevThreshSNM();
            dtThreshold.setModel(dnThreshSNM);
			mainPanel.add(dtThreshold);
            // The range shown is label text only; the spinner's bounds come from its model.
            mainPanel.add(new JLabel("dB   (1...20 dB)"));
            // The listener sits on the spinner, which passes on change events from its model, so a
            // value of 12 yields the summary "12 dB".
            dtThreshold.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent event) {
            		setSummaryValue(dnThreshSNM.getValue() + " dB");
            	}
            });
        }
        return mainPanel;
    }
    
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
            dnThreshSNM.forceUpdate(); // controlling model update
            // The summary is read after forceUpdate, so it shows the value the model holds once
            // that call returns.
            setSummaryValue(dnThreshSNM.getValue() + " dB");
    	}
    }    
}
