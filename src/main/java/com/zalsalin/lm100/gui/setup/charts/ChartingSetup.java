package com.zalsalin.lm100.gui.setup.charts;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Setup menu node that groups the period, log directory, image directory and timestamp mode
 * sub-menus; its own panel is only a blank filler.
 */
public class ChartingSetup
extends AbstractSetupMenuUI {

	JPanel mainPanel;
	
	LogPathUI logUI;
	ImagePathUI imageUI;
	LogPeriodUI periodUI;
	LogTimeModeUI timeModeUI;
	
	public ChartingSetup(Device device, AbstractTreeTableModel model) {
		super(device, "Charting & Logging", model);

		logUI = new LogPathUI(device, model);
		imageUI = new ImagePathUI(device, model);
		periodUI = new LogPeriodUI(device, model);
		timeModeUI = new LogTimeModeUI(device, model);
		
		addSetupMenuUI(periodUI);
		addSetupMenuUI(logUI);
		addSetupMenuUI(imageUI);
		
		// the timestamp mode menu is only offered once the system status shows a time card
		super.addModel(((LM100)device).getModelStore().systemStatusModel, new Observer() {
			public void update(Observable o, Object arg) {
				if(((LM100)device).getModelStore().systemStatusModel.isTimeCardInstalled()){
					timeModeUI = new LogTimeModeUI(device, model);
					addSetupMenuUI(timeModeUI);
				}
				// The observer removes itself after its first update, so the time card is checked
				// only once: if that first status has no card, the time mode menu is never
				// offered.
				removeModel(((LM100)device).getModelStore().systemStatusModel);
			}
		});
		
	}

	protected JPanel getMainPanel() {
		if(mainPanel == null){
			// just use a blank filler panel...this will only be seen when Charting&Logging is selected, and not one of its sub-menus, which is rare.
			mainPanel = new FillerPanel();
		}
		
		return mainPanel;
	}
	
}
