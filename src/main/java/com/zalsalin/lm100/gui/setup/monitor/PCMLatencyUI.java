/*
 * Shows a spinner for PCM latency. The spinner uses a number model taken from the device's monitor
 * control model. Each spinner change sets this node's summary to the value followed by " ms", so
 * 20 gives "20 ms". Activation forces the model to update and then sets the summary again.
 */
package com.zalsalin.lm100.gui.setup.monitor;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for configuring the PCM latency
 */
public class PCMLatencyUI extends AbstractSetupMenuUI {

    JPanel mainPanel;
    RemoteSpinnerNumberModel latencySNM;
    JSpinner pcmLatency;

    /**
     * ctor
     */
    public PCMLatencyUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "PCM Latency", model);
    }

    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            pcmLatency = new JSpinner();
            // Requires the device to be an LM100. The spinner model is shared with the device
            // model, so its bounds and value come from there.
            latencySNM = ((LM100) device).getModelStore().monitorControlModel.getLatencySNM();
            pcmLatency.setModel(latencySNM);
            mainPanel.add(pcmLatency);
            // The 10 to 50 ms range is only label text. The spinner's limits are whatever the
            // shared model defines.
            mainPanel.add(new JLabel("ms   (10...50ms)"));

            pcmLatency.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    setSummaryValue(pcmLatency.getValue() + " ms");
                }
            });

        }
        return mainPanel;
    }

    /**
     * The summary is also set directly here, so it is filled on activation whether or not
     * forceUpdate fires a change event. latencySNM is set only by getMainPanel, which must run
     * first.
     */
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            latencySNM.forceUpdate();
            setSummaryValue(pcmLatency.getValue() + " ms");
        }
    }

}
