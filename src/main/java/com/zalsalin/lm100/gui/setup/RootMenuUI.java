/*
 * Builds the root of the setup navigation tree. It creates eight category panels that share this
 * device and tree table model, and appends them as children in a fixed order. It then registers an
 * observer on the system status model: on the first status update, it adds the STB setup if an RF
 * card is installed, then calls removeModel for that model. Until a child is selected, the root
 * shows a filler panel.
 */
package com.zalsalin.lm100.gui.setup;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.alarm.AlarmControlUI;
import com.zalsalin.lm100.gui.setup.charts.ChartingSetup;
import com.zalsalin.lm100.gui.setup.input.InputControlUI;
import com.zalsalin.lm100.gui.setup.log.SystemLogUI;
import com.zalsalin.lm100.gui.setup.measurement.MeasurementControlUI;
import com.zalsalin.lm100.gui.setup.monitor.MonitorControlUI;
import com.zalsalin.lm100.gui.setup.presets.UserPresetsUI;
import com.zalsalin.lm100.gui.setup.stb.STBSetup;
import com.zalsalin.lm100.gui.setup.system.SystemSettingsUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Root menu that contains the separate setup menu categories and adds the STB setup when an RF card is installed.
 */
public class RootMenuUI extends AbstractSetupMenuUI {

    MeasurementControlUI measurementControlUI1;
    InputControlUI inputControlUI1;
    MonitorControlUI monitorControlUI1;
    AlarmControlUI alarmControlUI1;
    UserPresetsUI userPresetsUI1;
    SystemLogUI systemLogUI1;
    SystemSettingsUI systemSettingsUI1;
    ChartingSetup chartingSetupUI1;
    STBSetup stbSetup1;
    FillerPanel filler;

    public RootMenuUI(Device dev, AbstractTreeTableModel treeTableModel) {
        super(dev, "LM100 Setup", treeTableModel);

        measurementControlUI1 = new MeasurementControlUI(device, treeTableModel);
        inputControlUI1 = new InputControlUI(device, treeTableModel);
        monitorControlUI1 = new MonitorControlUI(device, treeTableModel);
        alarmControlUI1 = new AlarmControlUI(device, treeTableModel);
        userPresetsUI1 = new UserPresetsUI(device, treeTableModel);
        systemLogUI1 = new SystemLogUI(device, treeTableModel);
        systemSettingsUI1 = new SystemSettingsUI(device, treeTableModel);
        chartingSetupUI1 = new ChartingSetup(device, treeTableModel);
        
        // populate tree nodes
        addSetupMenuUI(measurementControlUI1);
        addSetupMenuUI(inputControlUI1);
        addSetupMenuUI(monitorControlUI1);
        addSetupMenuUI(alarmControlUI1);
        addSetupMenuUI(userPresetsUI1);
        addSetupMenuUI(systemLogUI1);
        addSetupMenuUI(systemSettingsUI1);
        // Each call appends at the current child count, so these categories take indices 0 to 7 in
        // this order; an STB setup added later becomes index 8.
        addSetupMenuUI(chartingSetupUI1);
        

    	// The STB decision rests on the status update this observer receives: if that update
    	// reports no RF card, the observer still calls removeModel, and no STB setup is added.
    	super.addModel(((LM100)device).getModelStore().systemStatusModel, new Observer() {
                     public void update(Observable o, Object arg) {
                    	 // add the STB setup only when an RF card is installed
                    	 if (((LM100)device).getModelStore().systemStatusModel.isRFCardInstalled()) {  
                    		 // stbSetup1 stays null unless an update reports an RF card installed.
                    		 // addSetupMenuUI also activates the new node if the root is already
                    		 // active.
                    		 stbSetup1 = new STBSetup(device, treeTableModel);
                    		 addSetupMenuUI(stbSetup1);
                    	 }                        	
                    	 
                    	 // remove system status observer
                    	 removeModel(((LM100)device).getModelStore().systemStatusModel); 
                    }
            });    

    }

    /**
     * Creates the main panel, used by the titled panel
     */
	protected JPanel getMainPanel() {
		// Created lazily, so repeated calls return the same FillerPanel; the base initialise
		// places it in the west area of the layout.
		if (filler == null) filler = new FillerPanel();
		return filler;
	}
}
