/*
 * Builds the "Set Top Box Control" parent node of the setup menu. Its own page is a blank filler,
 * and its one child, an STBChoiceUI for the same device and tree model, is registered through
 * addSetupMenuUI.
 */
package com.zalsalin.lm100.gui.setup.stb;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.gui.BaseInfoPanel;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class STBSetup extends AbstractSetupMenuUI {
    BaseInfoPanel baseInfoPanel1 = new BaseInfoPanel();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    STBChoiceUI stbUI;
    private JPanel filler;

    public STBSetup(Device device, AbstractTreeTableModel model) {
        super(device, "Set Top Box Control", model);
        stbUI = new STBChoiceUI(device, model);
        addSetupMenuUI(stbUI);
    }


    /**
     * The filler panel is created on the first call and returned unchanged on later calls.
     */
    protected JPanel getMainPanel() {
        // Show a blank filler panel
        if(filler==null)
            filler = new FillerPanel();
        return filler;
    }
}
