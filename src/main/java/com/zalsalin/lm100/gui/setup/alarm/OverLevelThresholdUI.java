/*
 * Edits the over-level alarm threshold in dB with a spinner bound to the shared alarm control
 * model, and mirrors the value into the menu summary as "<value> dB". The model field is set only
 * when getMainPanel first builds the panel, so setActive(true) needs the panel built first.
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

public class OverLevelThresholdUI extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    /**
     * Null until getMainPanel has run.
     */
    RemoteSpinnerNumberModel olThreshSNM;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public OverLevelThresholdUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Threshold", model);
    }
    
    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            
            JSpinner olThreshold = new JSpinner();
			AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            
            olThreshSNM = acm.getOverLevThreshSNM();
            olThreshold.setModel(olThreshSNM);
			mainPanel.add(olThreshold);
            // The range is label text only; the limits come from the spinner's model.
            mainPanel.add(new JLabel("dB   (1...21 dB)"));
            // The spinner forwards its model's change events, so a value of 6 gives the summary "6
            // dB".
            olThreshold.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent event) {
            		setSummaryValue(olThreshSNM.getValue() + " dB");
            	}
            });
        }
        return mainPanel;
    }
    
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
    		olThreshSNM.forceUpdate(); // controlling model update
    		// Read after forceUpdate, so the summary shows the model's value once that call
    		// returns.
    		setSummaryValue(olThreshSNM.getValue() + " dB");
    	}
    } 
}
