/*
 * Dialog that wraps a SetupPane for a device, with its active state passed through to the pane.
 */
package com.zalsalin.lm100.gui;

import com.zalsalin.lm100.gui.setup.SetupPane;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

public class UserSetupDialogue extends JDialog {
    SetupPane setupPane1;
    public UserSetupDialogue(Device device, Frame frame, String title, boolean modal) {
        super(frame, title, modal);
		setupPane1 = new SetupPane(device);
        // This replaces whatever title was passed to the constructor, including the empty one from
        // the one-argument constructor.
        this.setTitle("LM100 Setup");
        this.getContentPane().add(setupPane1, BorderLayout.CENTER);
        pack();
    }

    /**
     * Creates a modeless dialog with no owner frame.
     */
    public UserSetupDialogue(Device device) {
        this(device, null, "", false);
    }


    public void setActive(boolean active) {
        setupPane1.setActive(active);
    }


}
