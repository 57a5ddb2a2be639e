/*
 * Edits the dialnorm alarm time in seconds with a spinner bound to the shared alarm control model,
 * and writes each value into the menu summary as "<value> seconds". The model field is set only
 * when getMainPanel first builds the panel, and setActive relies on it.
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

public class DialnormLevelTimeUI extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    /**
     * Null until getMainPanel has run.
     */
    RemoteSpinnerNumberModel dnTimeSNM;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public DialnormLevelTimeUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Time", model);
    }
    
    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            
            JSpinner dtTime = new JSpinner();
            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            
            dnTimeSNM = acm.getDialnormLevTimeSNM();
            dtTime.setModel(dnTimeSNM);
			mainPanel.add(dtTime);
            // The range is label text only; the bounds the spinner keeps come from its model.
            mainPanel.add(new JLabel(" seconds   (0...300 seconds)"));
            // Listening on the model catches every change to its value, so a value of 30 gives the
            // summary "30 seconds".
            dnTimeSNM.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent event) {
            		setSummaryValue(dnTimeSNM.getValue()+" seconds");
            	}
            });
        }
        return mainPanel;
    } 
    
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
            dnTimeSNM.forceUpdate(); // controlling model update
            // Read after forceUpdate, so the summary matches what the model holds once that call
            // returns.
            setSummaryValue(dnTimeSNM.getValue()+" seconds");
    	}
    } 
}
