/*
 * Acts as a parent menu node for monitor control and shows only a filler panel itself. Its
 * constructor builds the DAC mute and PCM latency panels with the same device and tree model. It
 * registers them as children in that order.
 */
package com.zalsalin.lm100.gui.setup.monitor;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JPanel;

/**
 * Monitor Control Menu Tree
 */
public class MonitorControlUI extends AbstractSetupMenuUI {

    FillerPanel filler;
    DACMuteSetupUI dacUI;
    PCMLatencyUI pcmUI;

    public MonitorControlUI(Device device, AbstractTreeTableModel model) {
        super(device, "Monitor Control", model);
        dacUI = new DACMuteSetupUI(device, model);
        pcmUI = new PCMLatencyUI(device, model);
        addSetupMenuUI(dacUI);
        addSetupMenuUI(pcmUI);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    protected JPanel getMainPanel() {
        if (filler == null) {
            filler = new FillerPanel();
        }
        return filler;
    }
}
