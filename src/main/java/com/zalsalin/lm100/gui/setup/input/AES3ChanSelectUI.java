/*
 * Lets the user pick which AES3 channel the device uses, as four radio buttons bound to a button
 * group taken from the device's input control model. The panel is built lazily on the first
 * getMainPanel call. Each selection the group reports puts the button's short text into the setup
 * tree summary.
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

public class AES3ChanSelectUI extends AbstractSetupMenuUI {
	JPanel mainPanel;
	
	JDRadioButton auto;
	JDRadioButton chan1;
	JDRadioButton chan2;
	JDRadioButton chan12;
	
	RemoteButtonGroup aesButtonGroup;
	
	public AES3ChanSelectUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "AES3 Channel Select", model);
	}
	
	protected JPanel getMainPanel() {
		if(mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(4,1));
			
			auto = new JDRadioButton("Autodetect", "Auto");
			chan1 = new JDRadioButton("Channel 1", "Ch 1");
			chan2 = new JDRadioButton("Channel 2", "Ch 2");
			chan12 = new JDRadioButton("Channel 1+2", "Ch 1+2");
			
			// The group comes from the input control model rather than being created here, which
			// ties these buttons to the device value that model holds.
			aesButtonGroup = ((LM100)device).getModelStore().inputControlModel.getAESGroup();
			
			// device values: 0 auto, 1 channel 1, 2 channels 1+2, 3 channel 2
			aesButtonGroup.add(auto, 0);
			aesButtonGroup.add(chan1, 1);
			// Screen order and device value differ here: Channel 2 is the third row but maps to 3,
			// while Channel 1+2 is the last row and maps to 2.
			aesButtonGroup.add(chan2, 3);
			aesButtonGroup.add(chan12, 2);

			aesButtonGroup.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected(RemoteButtonEvent evt) {
					// The summary uses the alternate text, so selecting Channel 1+2 shows "Ch
					// 1+2".
					setSummaryValue(evt.getButton().getAltText());
				}
			});
			
			mainPanel.add(auto);
			mainPanel.add(chan1);
			mainPanel.add(chan2);
			mainPanel.add(chan12);
		}
	    return mainPanel;
	}
	
	public void setActive(boolean b) {
	    super.setActive(b);
	    if(b) {
	    	// aesButtonGroup is assigned only in getMainPanel, so activation relies on the panel
	    	// having been built first.
	    	aesButtonGroup.forceUpdate();
	    }
	}
}
