/*
 * Edits the digital loudness reference level with a spinner bound to the alarm control model, and
 * adapts it to the measurement type held in the control model. An observer registered in the
 * constructor and setActive both run updateStatus, which enables the spinner only for some types,
 * picks the units and rewrites the label and summary. updateStatus uses the spinner and label that
 * getMainPanel creates, so the panel must be built before either path runs.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DigitalLoudnessRefUI extends AbstractSetupMenuUI {
    
	private JPanel mainPanel;
    
    private RemoteSpinnerNumberModel digRLSNM;
	
	private JSpinner dlRefLevel;
	/**
	 * Units in use; "LUFS" is used for the first label and is replaced by updateStatus.
	 */
	private String units="LUFS";
	private JLabel unitsLabel;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public DigitalLoudnessRefUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Digital Loudness Ref.", model);
        
        // Add model
        super.addModel(((LM100)device).getModelStore().controlModel, new Observer() {
        	public void update(Observable obs, Object arg) {
        		updateStatus();
        	}
        });
    }

    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
    	if (mainPanel == null) {
            mainPanel = new JPanel();
            dlRefLevel = new JSpinner();
            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            
            digRLSNM = acm.getDigRefLevSNM();
            dlRefLevel.setModel(digRLSNM);
            // The range is label text only; the spinner's bounds come from its model.
            unitsLabel = new JLabel(units+"   (-31...-1 "+units+")");
            mainPanel.add(dlRefLevel);
            mainPanel.add(unitsLabel);
            
            // Widen the JSpinner so its value fits
            Dimension d = dlRefLevel.getPreferredSize();
            dlRefLevel.setPreferredSize(new Dimension((int)d.getWidth()+15, (int)d.getHeight()));
            digRLSNM.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent event) {
            		// Reads the units field when the event arrives, so the summary uses the units
            		// updateStatus last chose, e.g. a value of -24 under ITU becomes "-24 LKFS".
            		setSummaryValue(digRLSNM.getValue()+" "+units);
            	}
            });
    	}
        return mainPanel;
    }
    
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
            digRLSNM.forceUpdate(); // controlling model update
    	    updateStatus();
        }
    }
    
    /**
     * ITU enables the spinner with LKFS, ITU_2 disables it with LKFS, EBU disables it with LUFS,
     * LEQA enables it with dBFS, and any other type disables it with dBFS.
     */
    private void updateStatus() {
    	int mType = ((LM100)device).getModelStore().controlModel.getMeasurementType();
    	boolean enabled = mType == ControlModel.MEASURE_ITU || mType == ControlModel.MEASURE_LEQA;
    	dlRefLevel.setEnabled(enabled);
    	if (mType == ControlModel.MEASURE_EBU) {
    		units="LUFS";
    	} else if (mType == ControlModel.MEASURE_ITU_2 || mType == ControlModel.MEASURE_ITU) {
    		units="LKFS";
    	} else {
    		units="dBFS";
    	}
    	setSummaryValue(digRLSNM.getValue()+" "+units);
        // The rebuilt label keeps the same numeric range and swaps only the units.
        unitsLabel.setText(units+"   (-31...-1 "+units+")");
    }
   
}
