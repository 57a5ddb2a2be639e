/*
 * Offers one Enabled checkbox for metadata logging, backed by a checkbox model that belongs to the
 * logging control model, so the box and the model share one selected state. An item listener
 * rewrites the summary as Enabled or Disabled on each change. Activating the page calls
 * forceUpdate on that model and then writes the summary itself, so it is correct even without an
 * item event; getMainPanel must run first to set the model field.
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

public class MetadataLogUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	
	RemoteCheckboxModel metadataLogCBM;
	
	public MetadataLogUI(Device dev, AbstractTreeTableModel model) {
		super(dev,"Metadata Log", model);
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			
			JCheckBox metadataEnabled = new JCheckBox();
			metadataEnabled.setOpaque(false);
			metadataEnabled.setText("Enabled");
			
			LoggingControlModel lcm = ((LM100)device).getModelStore().loggingControlModel;
			metadataLogCBM = lcm.getMetadataLogCBM();
			metadataEnabled.setModel(metadataLogCBM);
			
			mainPanel.add(metadataEnabled);
			metadataLogCBM.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					setSummaryValue(metadataLogCBM.isSelected() ?  "Enabled" : "Disabled");
				}
			});
		}
		return mainPanel;
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b){
			metadataLogCBM.forceUpdate();
			setSummaryValue(metadataLogCBM.isSelected() ?  "Enabled" : "Disabled");
		}
	}
}
