/*
 * Turns the digital input loss alarm on or off with an "Enabled" checkbox bound to the shared
 * alarm control model. Its summary reads "Enabled" or "Disabled", set by the checkbox's item
 * events and refreshed from the model whenever the menu becomes active.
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

public class DigitalInputLossUI extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    /**
     * Null until getMainPanel has built the panel; setActive depends on it.
     */
    RemoteCheckboxModel aesInputLossCBM;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public DigitalInputLossUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Digital Input Loss", model);
    }
    
    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            JCheckBox digInputLossEnabled = new JCheckBox();
            // Non-opaque so the panel background shows through the checkbox.
            digInputLossEnabled.setOpaque(false);
            digInputLossEnabled.setText("Enabled");
            
            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            // The assignment inside the call stores the shared model for setActive.
            digInputLossEnabled.setModel(aesInputLossCBM = acm.getAESInputLossEnableCBM());
			mainPanel.add(digInputLossEnabled);	
			digInputLossEnabled.addItemListener(new ItemListener() {
                public void itemStateChanged (ItemEvent event) {
                    // A SELECTED event shows "Enabled"; a DESELECTED event shows "Disabled".
                    setSummaryValue(event.getStateChange()==ItemEvent.SELECTED ? "Enabled" : "Disabled");
                }
            });
		}
        return mainPanel;
    }
    
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
    		aesInputLossCBM.forceUpdate(); // controlling model update
    		// Taken from the model rather than from an item event, since no event fires unless the
    		// state changes.
    		setSummaryValue(aesInputLossCBM.isSelected() ? "Enabled" : "Disabled");
    	}
    } 
}
