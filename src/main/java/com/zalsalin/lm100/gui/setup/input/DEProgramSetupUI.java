/*
 * Lets the user choose one of eight Dolby E programs through radio buttons registered in a button
 * group that the input control model supplies. The panel and buttons are made on the first
 * getMainPanel call. Any selection the group reports puts the button's short label, such as "P3",
 * into the setup tree summary.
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

public class DEProgramSetupUI extends AbstractSetupMenuUI {
	JPanel mainPanel;
	
	JDRadioButton deP1;
	JDRadioButton deP2;
	JDRadioButton deP3;
	JDRadioButton deP4;
	JDRadioButton deP5;
	JDRadioButton deP6;
	JDRadioButton deP7;
	JDRadioButton deP8;
	
	RemoteButtonGroup dolbyEProgramButtonGroup;
	
	public DEProgramSetupUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Dolby E Program", model);
	}
	
	protected JPanel getMainPanel() {
	    if(mainPanel == null) {
	        mainPanel = new JPanel();
	        // There is one grid row per program: eight rows in a single column.
	        mainPanel.setLayout(new GridLayout(8,1));
	        
			deP1 = new JDRadioButton("Program 1", "P1");
			deP2 = new JDRadioButton("Program 2", "P2");
			deP3 = new JDRadioButton("Program 3", "P3");
			deP4 = new JDRadioButton("Program 4", "P4");
			deP5 = new JDRadioButton("Program 5", "P5");
			deP6 = new JDRadioButton("Program 6", "P6");
			deP7 = new JDRadioButton("Program 7", "P7");
			deP8 = new JDRadioButton("Program 8", "P8");

			dolbyEProgramButtonGroup = ((LM100)device).getModelStore().inputControlModel.getDEProgNumGroup();
			
			// Device values run from 1 to 8 in step with the program number, and no button is
			// registered for 0.
			dolbyEProgramButtonGroup.add(deP1, 1);
			dolbyEProgramButtonGroup.add(deP2, 2);
			dolbyEProgramButtonGroup.add(deP3, 3);
			dolbyEProgramButtonGroup.add(deP4, 4);
			dolbyEProgramButtonGroup.add(deP5, 5);
			dolbyEProgramButtonGroup.add(deP6, 6);
			dolbyEProgramButtonGroup.add(deP7, 7);
			dolbyEProgramButtonGroup.add(deP8, 8);

			dolbyEProgramButtonGroup.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected(RemoteButtonEvent evt) {
					setSummaryValue(evt.getButton().getAltText());
				}
			});

			// Buttons go onto the panel in program order, so row n holds program n.
			mainPanel.add(deP1);
			mainPanel.add(deP2);
			mainPanel.add(deP3);
			mainPanel.add(deP4);
			mainPanel.add(deP5);
			mainPanel.add(deP6);
			mainPanel.add(deP7);
			mainPanel.add(deP8);
	    }
	    return mainPanel;
	}
	
	public void setActive(boolean b) {
	    super.setActive(b);
	    if(b) {
	    	// dolbyEProgramButtonGroup exists only after getMainPanel has run, so activation
	    	// relies on the panel having been built earlier.
	    	dolbyEProgramButtonGroup.forceUpdate();
	    }
	}
}
