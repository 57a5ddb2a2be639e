/*
 * Offers two radio buttons, Active and Mute, for the DAC on non-audio input. They are bound to a
 * button group taken from the device's monitor control model rather than made here. Each
 * button-selected event from that group copies the chosen button's text into this node's summary
 * value. Activating the node asks the group to force an update.
 */
package com.zalsalin.lm100.gui.setup.monitor;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Panel for choosing whether the DAC is muted or active on non-audio input.
 */
public class DACMuteSetupUI extends AbstractSetupMenuUI {

    JPanel mainPanel;
    RemoteButtonGroup dacMuteGroup;
    JDRadioButton dacMute;
    JDRadioButton dacActive;

    /**
     * ctor
     */
    public DACMuteSetupUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "DAC on Non-Audio", model);
    }

    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridLayout(2, 1));
            dacMute = new JDRadioButton("Mute");
            dacActive = new JDRadioButton("Active");
            // The device must be an LM100, or this cast throws ClassCastException. The group is
            // shared with the model, not owned by this panel.
            dacMuteGroup = ((LM100) device).getModelStore().monitorControlModel.getMuteGroup();
            // Active is registered under 0 and Mute under 1. The panel then adds them in that same
            // order, so Active appears on top.
            dacMuteGroup.add(dacActive, 0);
            dacMuteGroup.add(dacMute, 1);
            dacMuteGroup.addButtonEventListener(new RemoteButtonEventListener() {
                public void buttonSelected(RemoteButtonEvent evt) {
                    setSummaryValue(evt.getButton().getText());
                }
            });
            mainPanel.add(dacActive);
            mainPanel.add(dacMute);

        }
        return mainPanel;
    }

    /**
     * dacMuteGroup is set only by getMainPanel. That method must have run before setActive(true),
     * or forceUpdate is called on null.
     */
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            dacMuteGroup.forceUpdate();
        }
    }


}
