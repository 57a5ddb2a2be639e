/*
 * Top menu for the dialnorm alarm: an "Enabled" checkbox bound to the shared alarm control model,
 * with the threshold and time editors attached as child setup menus. The summary shows "Enabled"
 * or "Disabled", updated on each toggle and again whenever the menu becomes active.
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

public class DialnormLevelUI extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    /**
     * Set only inside getMainPanel, so it is null until the panel is built.
     */
    RemoteCheckboxModel dialnThreshEnableCBM;
    
    /**
     * Both children are created in the constructor, before any panel exists, and registered
     * threshold first, then time.
     */
    DialnormLevelThresholdUI threshUI;
    DialnormLevelTimeUI timeUI;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public DialnormLevelUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Dialnorm Threshold", model);
        
        threshUI = new DialnormLevelThresholdUI(dev, model);
        timeUI = new DialnormLevelTimeUI(dev, model);
        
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
            JCheckBox dtAlarmEnabled = new JCheckBox();
            // A non-opaque checkbox lets the panel background show through.
            dtAlarmEnabled.setOpaque(false);
            dtAlarmEnabled.setText("Enabled");

            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            // The assignment inside the call keeps the model in a field so setActive can read it
            // later.
            dtAlarmEnabled.setModel(dialnThreshEnableCBM = acm.getDialnormThreshEnableCBM());
			mainPanel.add(dtAlarmEnabled);	
			dtAlarmEnabled.addItemListener(new ItemListener() {
                public void itemStateChanged (ItemEvent event) {
                    // Item events report SELECTED or DESELECTED, so any event other than SELECTED
                    // shows "Disabled".
                    setSummaryValue(event.getStateChange()==ItemEvent.SELECTED ? "Enabled" : "Disabled");
                }
            });
		}
        return mainPanel;
    }
    
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
    		dialnThreshEnableCBM.forceUpdate(); // controlling model update
    		// Reads the model's selection directly, because the item listener fires only when the
    		// state changes and would leave the summary unset for an unchanged state.
    		setSummaryValue(dialnThreshEnableCBM.isSelected() ? "Enabled" : "Disabled");
    	}
    } 
}
