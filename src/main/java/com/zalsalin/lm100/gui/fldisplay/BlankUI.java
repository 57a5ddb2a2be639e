/*
 * A display screen with a black background that never shows anything, because its updateStatus
 * does nothing whatever the device state.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.gui.AbstractDisplayPanel;
import com.zalsalin.unirem.device.Device;

import java.awt.Color;

public class BlankUI extends AbstractDisplayPanel
{
    public BlankUI(Device device)
    {
        super(device, "[Blank]");
        
        setBackground(Color.black);
    }

    /**
     * @see com.zalsalin.lm100.gui.AbstractDisplayPanel#updateStatus()
     */
    public void updateStatus()
    {
        
    }
}
