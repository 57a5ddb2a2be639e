/*
 * Shows four buttons, each saving one of the device's user presets under a name. The labels track
 * the names in the device's presets model. A click opens a dialog prefilled with that button's
 * current label. If the dialog reports a save, the entered name and preset number go to the model,
 * and the model is asked to refresh that one name. While active, this node observes the presets
 * model. For each reported preset number, it relabels the matching button.
 */
package com.zalsalin.lm100.gui.setup.presets;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.SavePresetDialog;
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
 * Save Preset panel
 */
public class SavePresetUI extends AbstractSetupMenuUI {

    private static final ImageIcon save1Icon = new ImageIcon(SavePresetUI.class.getResource("/images/Save1.png"));
    private static final ImageIcon save2Icon = new ImageIcon(SavePresetUI.class.getResource("/images/Save2.png"));
    private static final ImageIcon save3Icon = new ImageIcon(SavePresetUI.class.getResource("/images/Save3.png"));
    private static final ImageIcon save4Icon = new ImageIcon(SavePresetUI.class.getResource("/images/Save4.png"));

    JPanel mainPanel;
    JButton[] saveButtons;
    
    /**
     * Index i holds the icon for preset i + 1.
     */
    private static final ImageIcon[] ICONS = new ImageIcon[] { save1Icon, save2Icon, save3Icon, save4Icon };

    /**
     * ctor
     */
    public SavePresetUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Save Preset", model);
    }

    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridLayout(4, 1, 5,5));
            saveButtons = new JButton[4];
            // Each pass takes its own final presetNum, so the button at index i saves preset i +
            // 1.
            for (int i = 0; i < 4; i++) {
                final int presetNum = i + 1;
                final JButton button = new JButton("Preset " + (presetNum));
                button.setIcon(ICONS[i]);
                button.setBackground(new Color(255, 73, 73));
                button.setFont(new Font("Dialog", 1, 11));
                button.setHorizontalAlignment(SwingConstants.LEFT);
                button.setPreferredSize(new Dimension(180, 33));

                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        savePreset(presetNum);
                    }
                });
                mainPanel.add(button);
                saveButtons[i] = button;
            }
        }
        return mainPanel;
    }

    /**
     * Called when user selects one of the save buttons.
     */
    private void savePreset(int presetNum) {
        // A new dialog is made for every click and disposed at the end, whether or not the user
        // saved.
        SavePresetDialog spd = new SavePresetDialog();
        spd.setTitle("Save Preset " + presetNum);
        // Prefills the dialog with the button's current label. That is the stored name once the
        // observer has updated it, and otherwise "Preset N".
        spd.setPresetName(saveButtons[presetNum - 1].getText());
        spd.pack();
        // Centres the dialog by this component's size. A 400x300 panel and a 200x100 dialog give
        // location (100, 100).
        spd.setLocation(getWidth()/2 - spd.getWidth()/2, getHeight()/2 - spd.getHeight()/2);
        spd.show();
        // Only a dialog result of true sends anything to the model. Refreshing the single name
        // afterwards lets the observer relabel the button with the name just stored.
        if (spd.doSave()) {
            String presetName = spd.getPresetName();
            ((LM100)device).getModelStore().presetsModel.savePreset(presetNum, presetName);
            ((LM100)device).getModelStore().presetsModel.refreshPresetName(presetNum);
        }
        spd.dispose();
    }

    /**
     * The observer is added while active and removed on deactivation, so button labels follow the
     * model only while this panel is shown.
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
     * The argument must be an Integer from 1 to 4, as it indexes saveButtons at presetNum - 1.
     * saveButtons must already have been built by getMainPanel.
     */
    private Observer presetNameObserver = new Observer() {
        public void update(Observable obs, Object arg) {
            int presetNum = ((Integer) arg).intValue();
            String name = ((LM100)device).getModelStore().presetsModel.getPresetName(presetNum);
            saveButtons[presetNum - 1].setText(name);
        }
    };

}
