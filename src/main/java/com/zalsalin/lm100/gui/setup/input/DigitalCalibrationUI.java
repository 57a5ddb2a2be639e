/*
 * Shows an editable digital reference level in dBFS through a spinner backed by a number model
 * from the input control model, keeping the setup tree summary in step with the spinner value.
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

public class DigitalCalibrationUI extends AbstractSetupMenuUI {
	JPanel mainPanel;
	RemoteSpinnerNumberModel digSNM;
	JSpinner digRefLevel;
	
	public DigitalCalibrationUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Digital Ref. Level", model);

	}
	
	protected JPanel getMainPanel() {
		if(mainPanel == null) {
			mainPanel = new JPanel();
			
			digRefLevel = new JSpinner();
			// The spinner takes its value and limits from this model instead of a default JSpinner
			// model.
			digSNM = ((LM100)device).getModelStore().inputControlModel.getAlogDRefNumberModel();
			digRefLevel.setModel(digSNM);
			
			mainPanel.add(digRefLevel);
			mainPanel.add(new JLabel("dBFS   (-24...-10 dBFS)"));
			
			digRefLevel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent arg0) {
					setSummaryValue(digRefLevel.getValue() + " dBFS");				
				}
			});
		}
	    return mainPanel;
	}
	
	public void setActive(boolean b) {
	    super.setActive(b);
	    if(b) {
	    	// This requires the panel to exist. The summary is written here because the change
	    	// listener only reports changes, so an unchanged value of -20 still shows "-20 dBFS".
	    	digSNM.forceUpdate();
	    	setSummaryValue(digRefLevel.getValue() + " dBFS");
	    }
	}
}
