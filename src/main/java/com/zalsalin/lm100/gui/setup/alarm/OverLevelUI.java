/*
 * Top menu for the over-level alarm: an "Enabled" checkbox bound to the shared alarm control
 * model, with threshold and time editors attached as child setup menus. The summary shows
 * "Enabled" or "Disabled", set on each toggle and refreshed from the model whenever the menu
 * becomes active.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteCheckboxModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class OverLevelUI extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    /**
     * Set only inside getMainPanel, so it is null until the panel is built.
     */
    RemoteCheckboxModel overLevEnableCBM;
    
    /**
     * Both children are created in the constructor, before any panel exists, and registered
     * threshold first, then time.
     */
    OverLevelThresholdUI threshUI;
    OverLevelTimeUI timeUI;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public OverLevelUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Over Level", model);
        
        threshUI = new OverLevelThresholdUI(dev, model);
        timeUI = new OverLevelTimeUI(dev, model);
        
        addSetupMenuUI(threshUI);
        addSetupMenuUI(timeUI);
    }
    
    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
	        
            JCheckBox olAlarmEnabled = new JCheckBox();
            // Non-opaque so the panel background shows through the checkbox.
            olAlarmEnabled.setOpaque(false);
            olAlarmEnabled.setText("Enabled");

            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            // The assignment inside the call keeps the shared model for setActive.
            olAlarmEnabled.setModel(overLevEnableCBM = acm.getOverLevelEnableCBM());
            
            mainPanel.add(olAlarmEnabled);
            olAlarmEnabled.addItemListener(new ItemListener() {
                public void itemStateChanged (ItemEvent event) {
                    // Only a SELECTED event shows "Enabled"; a DESELECTED event shows "Disabled".
                    setSummaryValue(event.getStateChange()==ItemEvent.SELECTED ? "Enabled" : "Disabled");
                }
            });
        }
        return mainPanel;
    }     
    
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
    		overLevEnableCBM.forceUpdate(); // controlling model update
    		// Taken from the model's selection, because the item listener fires only when the
    		// state changes.
    		setSummaryValue(overLevEnableCBM.isSelected() ? "Enabled" : "Disabled");
    	}
    } 
    
    
}
