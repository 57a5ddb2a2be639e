/*
 * Builds the page that turns the RF second language setting on or off with two radio buttons
 * joined to a group from the input control model. The panel and its bindings are made once, on the
 * first getMainPanel call, and choosing a button copies its label into the summary. Activation
 * calls forceUpdate on the group, which is only assigned inside getMainPanel.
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

public class SAPSetupUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	
	RemoteButtonGroup rfSAPGroup;
	
	JDRadioButton rfSAPDisabled;
	JDRadioButton rfSAPEnabled;
	
	public SAPSetupUI(Device dev, AbstractTreeTableModel model) {
		super(dev,"RF Second Language", model);
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(2,1));
			rfSAPDisabled = new JDRadioButton("Disabled");
			rfSAPEnabled = new JDRadioButton("Enabled");
			
			rfSAPGroup = ((LM100)device).getModelStore().inputControlModel.getSAPGroup();
			
			// Value 0 is Disabled and 1 is Enabled; the group pairs each button with that value.
			rfSAPGroup.add(rfSAPDisabled, 0);
			rfSAPGroup.add(rfSAPEnabled, 1);
			
			rfSAPGroup.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected ( RemoteButtonEvent evt){
					setSummaryValue(evt.getButton().getText());
				}
			});
			
			mainPanel.add(rfSAPDisabled);
			mainPanel.add(rfSAPEnabled);
		}
		return mainPanel;
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b) rfSAPGroup.forceUpdate();
	}
}
