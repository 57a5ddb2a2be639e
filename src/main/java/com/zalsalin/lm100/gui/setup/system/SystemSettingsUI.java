/*
 * Builds the "System Settings" parent node of the setup menu. Its page is a blank FillerPanel, and
 * it registers one child, a SystemTimeUI, built from the same device and tree model.
 */
package com.zalsalin.lm100.gui.setup.system;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JPanel;

public class SystemSettingsUI extends AbstractSetupMenuUI {

    JPanel mainPanel;
    SystemTimeUI timeUI;

    public SystemSettingsUI(Device device,  AbstractTreeTableModel model) {
        super(device, "System Settings", model);
        timeUI = new SystemTimeUI(device, model);
        addSetupMenuUI(timeUI);
    }

    public JPanel getMainPanel() {
        // The filler is created lazily and then kept for later calls.
        if (mainPanel == null) {
            mainPanel = new FillerPanel();
        }
        return mainPanel;
    }
}
