/*
 * Shows an editable analog reference level in dBu as a spinner whose number model comes from the
 * input control model, and mirrors its value into the setup tree summary.
 */
package com.zalsalin.lm100.gui.setup.input;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AnalogCalibrationUI extends AbstractSetupMenuUI {
	JPanel mainPanel;
	RemoteSpinnerNumberModel alogSNM;
	JSpinner alogRefLevel;
	
	public AnalogCalibrationUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Analog Ref. Level", model);
	}
	
	protected JPanel getMainPanel() {
		if(mainPanel == null) {
			mainPanel = new JPanel();
			
			alogRefLevel = new JSpinner();
			// The spinner takes its value and bounds from this model from the input control model
			// instead of a default spinner model.
			alogSNM = ((LM100)device).getModelStore().inputControlModel.getAlogARefNumberModel();
			alogRefLevel.setModel(alogSNM);
			
			mainPanel.add(alogRefLevel);
			mainPanel.add(new JLabel("dBu   (-10...+8 dBu)"));
			
			alogRefLevel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent arg0) {
					setSummaryValue(alogRefLevel.getValue() + " dBu");
				}
			});
		}
	    return mainPanel;
	}
	
	public void setActive(boolean b) {
	    super.setActive(b);
	    if(b) {
	    	// Both calls need the panel to be built first. The summary is set directly because the
	    	// change listener only fires when the value changes, so an unchanged value would not
	    	// refresh it; a value of -4 shows "-4 dBu".
	    	alogSNM.forceUpdate();
	    	setSummaryValue(alogRefLevel.getValue() + " dBu");
	    }
	}
}
