/*
 * Lets the user pick a set-top-box controller, or "None", for the device's STB model and apply the
 * choice. getMainPanel builds the panel once: a combo box, plus Apply and Reset buttons. Each
 * setActive(true) refills the combo box from the model's controller list. Apply either sets the
 * chosen controller or removes the current one, then updates the menu summary. getMainPanel must
 * run before setActive(true), because the combo box is created there.
 */
package com.zalsalin.lm100.gui.setup.stb;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.STBController;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class STBChoiceUI extends AbstractSetupMenuUI {

    JPanel mainPanel;
    JComboBox stbComboBox;

    public STBChoiceUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Controller", model);
    }

    @Override
    protected JPanel getMainPanel() {
        // The panel is built on the first call and reused afterwards, so the Apply listener is
        // attached only once.
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout(5,5));
            stbComboBox = new JComboBox();
            JButton applyButton = new JButton("Apply");
            JButton resetButton = new JButton("Reset");
            JPanel subPan = new JPanel();
            subPan.setOpaque(false);
            subPan.add(applyButton);
            subPan.add(resetButton);
            mainPanel.add(subPan, BorderLayout.SOUTH);
            mainPanel.add(stbComboBox, BorderLayout.CENTER);
            mainPanel.add(new JLabel("Controllers:"), BorderLayout.WEST);

            applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object selObj = stbComboBox.getSelectedItem();
                    // Controllers and the "None" entry are told apart by type. A null selection
                    // matches neither branch and changes nothing.
                    if (selObj instanceof STBController) {
                        STBController cont = (STBController)selObj;
                        ((LM100) device).getModelStore().stbModel.setController(cont);

                        // The summary shows the controller's user name, not the controller object
                        // itself.
                        setSummaryValue(cont.getUserName());
                    } else if ("None".equals(selObj)) {
                        ((LM100)device).getModelStore().stbModel.removeController();
                        setSummaryValue("None");
                    }
                }
            });
        }

        return mainPanel;
    }

    public void setActive(boolean b) {
        super.setActive(b);

        // The list is rebuilt each time the page becomes active, so it reflects the controllers
        // the model reports at that moment.
        if(b) {
            STBController[] controllers = ((LM100) device).getModelStore().stbModel.getSTBControlDevices();
            DefaultComboBoxModel cm = new DefaultComboBoxModel(controllers);
            // "None" is inserted as a plain String at index 0. The Apply handler matches it with
            // equals.
            cm.insertElementAt("None", 0);
            stbComboBox.setModel(cm);
        }
    }
}
