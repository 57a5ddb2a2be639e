/*
 * Edits the RF channel number with one spinner that switches between an off-air and a cable
 * channel number model according to the tuning mode. A status strip below the spinner describes
 * the RF carrier. Building the panel on the first getMainPanel call also registers observers on
 * the system status, input control and input status models. Each observer calls update, which
 * re-selects the spinner model, refreshes the summary and rewrites the status label, but only
 * while an RF card is reported.
 */
package com.zalsalin.lm100.gui.setup.input;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.fldisplay.FlourescentDisplayPanel;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.InputControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RFChannelUI extends AbstractSetupMenuUI {
    public RFChannelUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "RF Channel", model);
    }

    protected JPanel getMainPanel() {
        if(mainPanel == null) {
            mainPanel = new JPanel();

            mainPanel.setLayout(new BorderLayout(10,5));
            
            rfChannel = new JSpinner();
            offAirChannelSNM = ((LM100)device).getModelStore().inputControlModel.getOffAirChannelNumberModel();
            cableChannelSNM = ((LM100)device).getModelStore().inputControlModel.getCableChannelNumberModel();
            
            // Off-air is the starting model; update swaps in the cable model whenever the tuning
            // mode is anything other than TM_OFF_AIR.
            rfChannel.setModel(offAirChannelSNM);
            
            mainPanel.add(rfChannel, BorderLayout.CENTER);
            mainPanel.add(new JLabel("Channel"), BorderLayout.WEST);
            
            southPanel = new JPanel();

            // The strip starts with the "No Signal" look, which matches the else branch in update.
            southPanel.setBackground(FlourescentDisplayPanel.FG_COLOUR);
        	statusLabel = new JLabel("No Signal");
        	
        	mainPanel.add(southPanel, BorderLayout.SOUTH);
            
            southPanel.add(statusLabel);
            
            rfChannel.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent evt) {
            		setSummaryValue("Ch " + rfChannel.getValue().toString());
            	}
            });
            
            Observer inputControlObserver = new Observer() {
    			public void update(Observable obs, Object arg) {
    				RFChannelUI.this.update();
    			}
            };
            
            Observer installOptsObserver = new Observer() {
    			public void update(Observable obs, Object arg) {
    				RFChannelUI.this.update();
    			}
            };
            
            Observer inputStatusObserver = new Observer() {
    			public void update(Observable obs, Object arg) {
    				RFChannelUI.this.update();
    			}
            };
            
            // Observers are registered only inside this first-build block, so update never runs
            // before the spinner, labels and both number models exist.
            super.addModel(((LM100)device).getModelStore().systemStatusModel, installOptsObserver);
            super.addModel(((LM100)device).getModelStore().inputControlModel, inputControlObserver);
            super.addModel(((LM100)device).getModelStore().inputStatusModel, inputStatusObserver);
        }
        return mainPanel;
    }
    
    private void update() {
    	if(((LM100)device).getModelStore().systemStatusModel.isRFCardInstalled()) {
    	    if(((LM100)device).getModelStore().inputControlModel.getTuningMode() == InputControlModel.TM_OFF_AIR) {
    	    	rfChannel.setModel(offAirChannelSNM);
            }
            else { 
            	rfChannel.setModel(cableChannelSNM);
            }
    	    // The summary is rewritten after the possible swap so that it follows whichever model
    	    // is now attached, e.g. "Ch 12".
    	    setSummaryValue("Ch " + rfChannel.getValue().toString());
    		
    		if(((LM100)device).getModelStore().inputStatusModel.isRFCarrierPresent()) {
    			StringBuffer sb = new StringBuffer();
    			if(((LM100)device).getModelStore().inputStatusModel.isRFStereo()) {
    				sb.append("Stereo");
    			}
    			else {
    				sb.append("Mono");
    			}
    			// The label is built as the mode, a space, then "Bilingual" when a second language
    			// is present, e.g. "Stereo Bilingual". Without a second language it reads "Mono "
    			// or "Stereo " with a trailing space.
    			sb.append(" ");
    			if(((LM100)device).getModelStore().inputStatusModel.isRFSecondLanguage()) {
    				sb.append("Bilingual");
    			}
    			// A white strip marks a present carrier; the fluorescent foreground colour is kept
    			// for "No Signal".
    			southPanel.setBackground(Color.white);
    			statusLabel.setText(sb.toString());
    		}
    		else {
    			statusLabel.setText("No Signal");
    			southPanel.setBackground(FlourescentDisplayPanel.FG_COLOUR);
    		}
    	}
    }

    public void setActive(boolean b) {
        super.setActive(b);
        if(b) {
        	// Both number models are refreshed whatever the tuning mode, so the spinner has
        	// current data after either swap. This needs the panel to have been built, since both
        	// models are assigned in getMainPanel.
        	offAirChannelSNM.forceUpdate();
        	cableChannelSNM.forceUpdate();
        }
    }

    // ========== DECLARATIONS ==============
    RemoteSpinnerNumberModel offAirChannelSNM;
    RemoteSpinnerNumberModel cableChannelSNM;
    JPanel mainPanel;

    JSpinner rfChannel;

    JLabel statusLabel;
    JPanel southPanel;
}
