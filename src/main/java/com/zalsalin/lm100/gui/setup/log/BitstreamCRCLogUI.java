/*
 * Builds a single Enabled checkbox for bitstream CRC logging whose state lives in a checkbox model
 * taken from the logging control model. Because the box uses that model directly, toggling it
 * changes the model, and an item listener turns each change into an Enabled or Disabled summary.
 * On activation the model gets forceUpdate and the summary is also set directly, so it is filled
 * even when no item event fires.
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

public class BitstreamCRCLogUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	
	RemoteCheckboxModel bitstreamCRCCBM;
	
	public BitstreamCRCLogUI(Device dev, AbstractTreeTableModel model) {
		super(dev,"Bitstream CRC Log", model);
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			
			JCheckBox bitstreamEnabled = new JCheckBox();
			bitstreamEnabled.setOpaque(false);
			bitstreamEnabled.setText("Enabled");
			
			LoggingControlModel lcm = ((LM100)device).getModelStore().loggingControlModel;
			bitstreamCRCCBM = lcm.getBitstreamCRCCBM();
			bitstreamEnabled.setModel(bitstreamCRCCBM);
			
			mainPanel.add(bitstreamEnabled);
			bitstreamCRCCBM.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					setSummaryValue(bitstreamCRCCBM.isSelected() ?  "Enabled" : "Disabled");
				}
			});
		}
		return mainPanel;
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b){
			bitstreamCRCCBM.forceUpdate();
			setSummaryValue(bitstreamCRCCBM.isSelected() ?  "Enabled" : "Disabled");
		}
	}
}
