/*
 * Top-level LM100 panel: InfoGrid on the west side, StatusPane in the centre. setActive passes
 * activation state to both.
 */
package com.zalsalin.lm100.gui;

import com.zalsalin.lm100.gui.status.StatusPane;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;

public class LM100Panel extends AbstractDeviceUI {
	StatusPane statusPane1;
	InfoGrid infoGrid; 
	public LM100Panel(Device lm100) {
		super(lm100, "Dolby LM100");
        statusPane1 = new StatusPane(lm100);
        infoGrid = new InfoGrid(lm100);
        
        try {
			// Any layout failure is printed and swallowed, leaving the panel built but possibly
			// empty.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
        this.setLayout(new BorderLayout());

        this.add(infoGrid, BorderLayout.WEST);
        this.add(statusPane1, BorderLayout.CENTER);
	}
	
	public void setActive(boolean active) {
		super.setActive(active);
		statusPane1.setActive(active);
		infoGrid.setActive(active);
	}
}
