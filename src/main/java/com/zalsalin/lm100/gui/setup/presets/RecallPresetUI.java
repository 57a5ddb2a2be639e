/*
 * Shows four buttons, each recalling one of the device's user presets. Their labels follow the
 * preset names in the device's presets model. The buttons are built lazily, and a click passes the
 * button's 1-based preset number to the model's loadPreset. While active, this node asks the model
 * to refresh all preset names and observes it. Each notification must carry an Integer preset
 * number, and the observer copies that preset's name onto the matching button.
 */
package com.zalsalin.lm100.gui.setup.presets;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Recall Preset Panel
 */
public class RecallPresetUI extends AbstractSetupMenuUI {

    /**
     * Icons load once per class from the classpath /images folder and are shared by every
     * instance.
     */
    private static final ImageIcon recall1Icon = new ImageIcon(RecallPresetUI.class.getResource("/images/Recall1.png"));
    private static final ImageIcon recall2Icon = new ImageIcon(RecallPresetUI.class.getResource("/images/Recall2.png"));
    private static final ImageIcon recall3Icon = new ImageIcon(RecallPresetUI.class.getResource("/images/Recall3.png"));
    private static final ImageIcon recall4Icon = new ImageIcon(RecallPresetUI.class.getResource("/images/Recall4.png"));
    
    JPanel mainPanel;
    JButton[] recallButtons;
    
    /**
     * Index i holds the icon for preset i + 1.
     */
    private static final ImageIcon[] ICONS = new ImageIcon[] { recall1Icon, recall2Icon, recall3Icon, recall4Icon };

    /**
     * ctor
     */
    public RecallPresetUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Recall Preset", model);
    }

    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridLayout(4, 1, 5, 5));
            recallButtons = new JButton[4];
            // presetNum is a fresh final copy on each pass, so each listener keeps its own number.
            // For i = 2 the button reads "Preset 3" and recalls preset 3.
            for (int i = 0; i < 4; i++) {
                final int presetNum = i + 1;
                JButton button = new JButton("Preset " + (presetNum));
                button.setIcon(ICONS[i]);
                button.setBackground(new Color(43, 221, 43));
                button.setFont(new Font("Dialog", 1, 11));
                button.setHorizontalAlignment(SwingConstants.LEFT);
                button.setPreferredSize(new Dimension(180, 33));
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        loadPreset(presetNum);
                    }
                });
                mainPanel.add(button);
                recallButtons[i] = button;
            }
        }
        return mainPanel;
    }

    /**
     * Called when user selects one of the recall buttons.
     */
    private void loadPreset(int presetNum) {
        ((LM100)device).getModelStore().presetsModel.loadPreset(presetNum);
    }

    /**
     * The observer is attached only while the node is active and removed when it is deactivated,
     * so name updates reach the buttons only while the panel is shown.
     */
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            ((LM100)device).getModelStore().presetsModel.refreshPresetNames();
            ((LM100)device).getModelStore().presetsModel.addObserver(presetNameObserver);
        } else {
            ((LM100)device).getModelStore().presetsModel.deleteObserver(presetNameObserver);
        }
    }
    
    /**
     * The argument must be an Integer from 1 to 4, since it indexes recallButtons at presetNum -
     * 1. Preset 4 updates slot 3, and any other number throws. recallButtons exists only after
     * getMainPanel has run.
     */
    private Observer presetNameObserver = new Observer() {
        public void update(Observable obs, Object arg) {
            int presetNum = ((Integer) arg).intValue();
            String name = ((LM100)device).getModelStore().presetsModel.getPresetName(presetNum);
            recallButtons[presetNum - 1].setText(name);
        }
    };
}
