/*
 * Edits the input-clipping alarm's RF threshold with a spinner bound to the shared alarm control
 * model, and keeps the menu summary in step as "<value> dBr". The panel is built once, on first
 * request, and only that build sets the model field that setActive reads, so getMainPanel must run
 * before setActive(true).
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClipRFThreshold extends AbstractSetupMenuUI {
    
    JPanel mainPanel;
    
    /**
     * Spinner model taken from the alarm control model; it stays null until getMainPanel has run.
     */
    RemoteSpinnerNumberModel icRftSNM;
    
    /**
     * Constructor
     * @param dev The root device
     * @param model The model to be edited
     */
    public ClipRFThreshold(Device dev, AbstractTreeTableModel model) {
        super(dev, "RF Threshold", model);
    }

    /**
     * Provide the main panel UI
     * @return The main panel UI
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
          
            JSpinner icRFThreshold = new JSpinner();
            AlarmControlModel acm = ((LM100)device).getModelStore().alarmControlModel;
            
            icRftSNM = acm.getRFClipLevThreshSNM();
            icRFThreshold.setModel(icRftSNM);
			mainPanel.add(icRFThreshold);
            // The range in this label is display text only; the limits the spinner enforces come
            // from the model it is given.
            mainPanel.add(new JLabel("dBr   (-20.0...+10.0 dBr, steps of 0.1 dB)"));
            Dimension d = icRFThreshold.getPreferredSize();
            // Adds 15 pixels to the preferred width and keeps the height, so a preferred size of
            // 50 by 20 becomes 65 by 20.
            icRFThreshold.setPreferredSize(new Dimension((int)d.getWidth()+15, (int)d.getHeight()));
            // Because this listens on the model rather than the spinner, any change to the model's
            // value rewrites the summary, not only edits typed here.
            icRftSNM.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent event) {
            		setSummaryValue(icRftSNM.getValue() + " dBr");
            	}
            });
        }
        return mainPanel;
    }
        
    public void setActive(boolean active) {
    	super.setActive(active);
    	if (active) {
            icRftSNM.forceUpdate(); // controlling model update
            setSummaryValue(icRftSNM.getValue() + " dBr");
    	}
    }    
}
