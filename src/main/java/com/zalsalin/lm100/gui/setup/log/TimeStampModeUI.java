/*
 * Builds the Time Stamp Mode page with two radio buttons, Time of Day and Timecode, bound to the
 * logging control model's timestamp group. The panel is created once; the group pairs each button
 * with a value and reports selections, whose labels become the summary. The system log page adds
 * this page only once a time card is reported installed, and activation calls forceUpdate on the
 * group, which is only set inside getMainPanel.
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

public class TimeStampModeUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	
	RemoteButtonGroup timestampBG;
	
	public TimeStampModeUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Time Stamp Mode",model);
	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(2,1));
			JDRadioButton tsTimeOfDay = new JDRadioButton("Time of Day");
			JDRadioButton tsTimecode = new JDRadioButton("Timecode");
			LoggingControlModel lcm = ((LM100)device).getModelStore().loggingControlModel;
			timestampBG = lcm.getTimestampBG();
			// Value 0 is Time of Day and 1 is Timecode, independent of the order the buttons are
			// shown in.
			timestampBG.add(tsTimeOfDay, 0);
			timestampBG.add(tsTimecode, 1);
			mainPanel.add(tsTimeOfDay);
			mainPanel.add(tsTimecode);
			
			timestampBG.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected ( RemoteButtonEvent evt){
					setSummaryValue(evt.getButton().getText());	
				}
			});
		}
		return mainPanel;
	}
	public void setActive(boolean b){
		super.setActive(b);
		if (b) timestampBG.forceUpdate();
	}
}
