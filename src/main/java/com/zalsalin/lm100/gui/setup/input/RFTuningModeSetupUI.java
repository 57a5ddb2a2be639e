/*
 * Builds the setup page for choosing the RF tuning mode as four radio buttons bound to a button
 * group owned by the device's input control model. The panel is built once, on the first
 * getMainPanel call, and the shared group both pairs each button with its device value and reports
 * selections, whose button labels become the page's summary text. Activation calls forceUpdate on
 * the group, so getMainPanel must already have run, since the group field is set only there.
 */
package com.zalsalin.lm100.gui.setup.input;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class RFTuningModeSetupUI extends AbstractSetupMenuUI {

	JPanel mainPanel;

	RemoteButtonGroup rfTuningModeButtonGroup;

	JDRadioButton rfCableOffAir;
	JDRadioButton rfCableHRC;
	JDRadioButton rfCableSTD;
	JDRadioButton rfCableIRC;
	
	public RFTuningModeSetupUI(Device dev, AbstractTreeTableModel model) {
		super(dev,"RF Tuning Mode", model);
		
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(4,1));
			rfCableOffAir = new JDRadioButton("Off-Air");
			rfCableHRC = new JDRadioButton("Cable HRC");
			rfCableSTD = new JDRadioButton("Cable STD");
			rfCableIRC = new JDRadioButton("Cable IRC");
			
			// The group belongs to the input control model, so this page only adds buttons to it;
			// the cast needs the device to be an LM100.
			rfTuningModeButtonGroup = ((LM100)device).getModelStore().inputControlModel.getRFTuningGroup();
			
			// device values: 0 = STD, 1 = HRC, 2 = IRC, 3 = Off-Air
			rfTuningModeButtonGroup.add(rfCableOffAir,3);
			rfTuningModeButtonGroup.add(rfCableSTD,0);
			rfTuningModeButtonGroup.add(rfCableHRC,1);
			rfTuningModeButtonGroup.add(rfCableIRC,2);
			
			rfTuningModeButtonGroup.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected ( RemoteButtonEvent evt){
					setSummaryValue(evt.getButton().getText());
				}
			});
			
			mainPanel.add(rfCableSTD);
			mainPanel.add(rfCableHRC);
			mainPanel.add(rfCableIRC);
			mainPanel.add(rfCableOffAir);
		}
		return mainPanel;
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b) rfTuningModeButtonGroup.forceUpdate();
	}
}
