/*
 * Offers four decode formats (autodetect, Dolby E, Dolby Digital, PCM) as radio buttons tied to
 * the input control model's decode format group. The buttons and group are set up lazily with the
 * panel, and the setup tree summary shows the short text of each selected button.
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

public class DecodeFormatUI extends AbstractSetupMenuUI {
	JPanel mainPanel;
	
	RemoteButtonGroup formatGroup;
	
	JDRadioButton auto;
	JDRadioButton dd;
	JDRadioButton de;
	JDRadioButton pcm;
	
	public DecodeFormatUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Decode Format", model);
	}
	
	protected JPanel getMainPanel() {
		if(mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout(4,1));
			
			auto = new JDRadioButton("Autodetect", "Auto");
			de = new JDRadioButton("Dolby E", "DE");
			dd = new JDRadioButton("Dolby Digital", "DD");
			pcm = new JDRadioButton("PCM", "PCM");
			
			formatGroup = ((LM100)device).getModelStore().inputControlModel.getDecodeFormatGroup();
			
			// Values 0 to 3 follow the on-screen order, so Dolby Digital is both the third row and
			// value 2.
			formatGroup.add(auto, 0);
			formatGroup.add(de, 1);
			formatGroup.add(dd, 2);
			formatGroup.add(pcm, 3);

			formatGroup.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected(RemoteButtonEvent evt) {
					setSummaryValue(evt.getButton().getAltText());
				}
			});

			mainPanel.add(auto);
			mainPanel.add(de);
			mainPanel.add(dd);
			mainPanel.add(pcm);
		}
	    return mainPanel;
	}
	
	public void setActive(boolean b) {
	    super.setActive(b);
	    if(b) {
	    	// formatGroup is set only in getMainPanel, so this relies on the panel having been
	    	// built before activation.
	    	formatGroup.forceUpdate();
	    }
	}
}
