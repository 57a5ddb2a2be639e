/*
 * Base for the LM100 display panels: a device UI with a title that also takes on the
 * FlourescentDisplayPanel type.
 */
package com.zalsalin.lm100.gui;

import com.zalsalin.lm100.gui.fldisplay.FlourescentDisplayPanel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

public abstract class AbstractDisplayPanel extends AbstractDeviceUI implements
		FlourescentDisplayPanel {

	public AbstractDisplayPanel(Device device, String title) {
		super(device, title);
	}

}
