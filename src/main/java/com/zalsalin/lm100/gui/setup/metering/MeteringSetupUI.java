/*
 * Shows a slider for the metering sensitivity and keeps its position in the preferences stored for
 * this device. The panel and slider are built lazily on the first getMainPanel call. At that point
 * the slider loads the stored "Sensitivity" value, defaulting to 10. Each finished change is
 * written back under the same key. In this class the value goes only to the preferences store.
 */
package com.zalsalin.lm100.gui.setup.metering;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel provides access to the metering sensitivity setting.
 */
public class MeteringSetupUI extends AbstractSetupMenuUI {

    /**
     * Null until the first getMainPanel call, then reused for every later call.
     */
    JPanel mainPanel;
    private JSlider slider;

    /**
     * ctor
     */
    public MeteringSetupUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Metering", model);
    }

    /**
     * BorderLayout with 10-pixel gaps puts the caption above the slider and the Lowest and Highest
     * labels at its left and right ends.
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout(10, 10));
            mainPanel.add(new JLabel("Sensitivity:"), BorderLayout.NORTH);
            mainPanel.add(getSlider(), BorderLayout.CENTER);
            mainPanel.add(new JLabel("Lowest"), BorderLayout.WEST);
            mainPanel.add(new JLabel("Highest"), BorderLayout.EAST);
        }
        return mainPanel;
    }

    /**
     * Range 0 to 10 with snap to every 1-step tick, so only whole values from 0 to 10 are stored.
     */
    private JSlider getSlider() {
        if (slider == null) {
            slider = new JSlider();
            slider.setMinimum(0);
            slider.setMaximum(10);
            slider.setValue(10);
            slider.setMinorTickSpacing(1);
            slider.setMajorTickSpacing(5);
            slider.setPaintLabels(false);
            slider.setPaintTicks(true);
            slider.setSnapToTicks(true);
            slider.setBackground(Color.white);
            // The stored value is applied only after the range is set, so JSlider clamps it into
            // 0..10. With no stored entry, the default 10 leaves the knob at Highest.
            Preferences prefs = PreferencesManager.instance().getDevicePreferences(device, MeteringSetupUI.class);
            int sens = prefs.getInt("Sensitivity", 10);
            slider.setValue(sens);
            // The listener is added after the initial setValue calls, so loading the stored value
            // does not write it straight back.
            slider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    // Intermediate drag events are ignored, so only the released position is
                    // stored. Dragging from 10 down to 3 writes 3 once.
                    if (slider.getValueIsAdjusting()) {
                        return;
                    }
                    Preferences prefs = PreferencesManager.instance().getDevicePreferences(device,
                            MeteringSetupUI.class);
                    prefs.putInt("Sensitivity", slider.getValue());
                }
            });
        }
        return slider;
    }


}
