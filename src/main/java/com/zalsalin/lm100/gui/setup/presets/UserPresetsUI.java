/*
 * Acts as a parent menu node for user presets and shows only a filler panel itself. Its
 * constructor builds the recall and save preset panels with the same device and tree model. It
 * registers them as children, recall first and save second.
 */
package com.zalsalin.lm100.gui.setup.presets;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JPanel;

/**
 * User Preset menu
 */
public class UserPresetsUI extends AbstractSetupMenuUI {

    RecallPresetUI recallUI;
    SavePresetUI saveUI;
    private JPanel mainPanel;

    public UserPresetsUI(Device device, AbstractTreeTableModel model) {
        super(device, "User Presets", model);
        recallUI = new RecallPresetUI(device, model);
        saveUI = new SavePresetUI(device, model);
        addSetupMenuUI(recallUI);
        addSetupMenuUI(saveUI);
    }

    /**
     * The filler is created on the first call and the same instance is returned afterwards.
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new FillerPanel();
        }
        return mainPanel;
    }
}
