/*
 * Shows a single Enabled checkbox for the System OK log, sharing its state with a checkbox model
 * from the logging control model. Changes arrive through an item listener that sets the summary to
 * Enabled or Disabled, and activation calls forceUpdate on the model before setting the summary
 * directly.
 */
package com.zalsalin.lm100.gui.setup.log;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteCheckboxModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.LoggingControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SystemOKLogUI extends AbstractSetupMenuUI{

	JPanel mainPanel;
	
	RemoteCheckboxModel sysOKLogCBM;
	
	public SystemOKLogUI(Device dev, AbstractTreeTableModel model) {
		super(dev,"System OK Log", model);
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			
			JCheckBox systemOKEnabled = new JCheckBox();
			systemOKEnabled.setOpaque(false);
			systemOKEnabled.setText("Enabled");
			
			LoggingControlModel lcm = ((LM100)device).getModelStore().loggingControlModel;
			sysOKLogCBM = lcm.getSysOKLogCBM();
			// Installing the model, rather than copying its value, keeps the checkbox and the
			// logging model in step in both directions.
			systemOKEnabled.setModel(sysOKLogCBM);
			
			mainPanel.add(systemOKEnabled);
			sysOKLogCBM.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					setSummaryValue(sysOKLogCBM.isSelected() ?  "Enabled" : "Disabled");
				}
			});
		}
		return mainPanel;
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b){
			sysOKLogCBM.forceUpdate();
			setSummaryValue(sysOKLogCBM.isSelected() ?  "Enabled" : "Disabled");
		}
	}
}
