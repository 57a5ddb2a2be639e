package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteCheckboxModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Input clipping alarm entry. It holds an Enabled checkbox with length, digital threshold and
 * analog threshold children, plus an RF threshold child once an RF card is reported.
 */
public class InputClippingMenuUI extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    RemoteCheckboxModel clipLevEnableCBM;
	
	ClipLengthUI lengthUI;
	ClipDigitalThresholdUI clipDTUI;
	ClipAnalogThresholdUI clipATUI;
	ClipRFThreshold clipRFUI;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public InputClippingMenuUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Input Clipping", model);
        
        lengthUI = new ClipLengthUI(dev, model);       // Clip Length
        clipDTUI = new ClipDigitalThresholdUI(dev, model); // Clip Digital Threshold
        clipATUI = new ClipAnalogThresholdUI(dev, model);  // Clip Analog Threshold
        // The add order sets the child order. The RF entry, if added, always comes after these
        // three.
        addSetupMenuUI(lengthUI);
        addSetupMenuUI(clipDTUI);
        addSetupMenuUI(clipATUI);
        
        /* Note: we won't set this up as a sub-menu until the RF card is detected. 
	     * This way it will not appear as a sub-menu if the card isn't present.
	     */
        super.addModel(((LM100)device).getModelStore().systemStatusModel, installOptsObserver);
    }
    
    /**
     * Checks the system status on each update until an RF card is reported, then adds the RF entry
     * once.
     */
    private Observer installOptsObserver = new Observer() {
        public void update(Observable obs, Object arg) {
        	if (((LM100)device).getModelStore().systemStatusModel.isRFCardInstalled()) {
        		// Only add the RF sub-menu UI if the card is present
        		clipRFUI = new ClipRFThreshold(device, getTreeTableModel());  // Clip RF Threshold
        		addSetupMenuUI(clipRFUI);
        		// The RF UI is now set so we don't need this info anymore
        		removeModel(((LM100)device).getModelStore().systemStatusModel);
        	}
        }
    };
    
    
    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
		    JCheckBox icAlarmEnabled = new JCheckBox();
            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            icAlarmEnabled.setModel(clipLevEnableCBM = acm.getInputClipEnableCBM());
            icAlarmEnabled.setOpaque(false);
            icAlarmEnabled.setText("Enabled");
            mainPanel.add(icAlarmEnabled);
            icAlarmEnabled.addItemListener(new ItemListener() {
                public void itemStateChanged (ItemEvent event) {
                    setSummaryValue(event.getStateChange()==ItemEvent.SELECTED ? "Enabled" : "Disabled");
                }
            });
        }
        return mainPanel;
    }
    
    
    /**
     * clipLevEnableCBM is set only in getMainPanel, so the panel must be built before activation.
     * The value is refreshed before isSelected so the summary is current.
     */
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
    		clipLevEnableCBM.forceUpdate(); // controlling model update
    		setSummaryValue(clipLevEnableCBM.isSelected() ? "Enabled" : "Disabled");
    	}
    } 
}
