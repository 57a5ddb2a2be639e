/*
 * Builds the Internal Time Sync page: two radio buttons, None and Timecode, registered with the
 * logging control model's time-sync group under values 0 and 1. The panel is built once, and each
 * selection reported by the group puts the chosen button's label in the summary. The system log
 * page creates this page only after the system status model reports a time card installed, and
 * activation calls forceUpdate on the group, which getMainPanel must have assigned first.
 */
package com.zalsalin.lm100.gui.setup.log;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.lm100.model.LoggingControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class InternalTimeSyncUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	
	RemoteButtonGroup group;
	
	public InternalTimeSyncUI(Device dev, AbstractTreeTableModel model) {
		super(dev,"Internal Time Sync", model);
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(2,1));
			JDRadioButton noSync = new JDRadioButton("None");
			JDRadioButton tcSync = new JDRadioButton("Timecode");
			LoggingControlModel lcm = ((LM100)device).getModelStore().loggingControlModel;
			group = lcm.getTimeSyncBG();
			group.add(noSync,0);
			group.add(tcSync,1);
			mainPanel.add(noSync);
			mainPanel.add(tcSync);
			
			group.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected ( RemoteButtonEvent evt){
					setSummaryValue(evt.getButton().getText());	
				}
			});
		}
		return mainPanel;
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b) group.forceUpdate();
	}
}
