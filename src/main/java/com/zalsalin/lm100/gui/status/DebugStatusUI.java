/*
 * Lays out a parameter panel: keyword and parameter combo boxes across the top, a table in the
 * center, and Register and Unregister buttons stacked on the east side. All controls are held only
 * in local variables of the constructor.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class DebugStatusUI extends AbstractDeviceUI {

    public DebugStatusUI(Device dev) {
        super (dev, "Parameters");
        setLayout(new BorderLayout());

        JPanel topPanel = new JPanel();
        topPanel.add(new JLabel("Keyword:"));
        JComboBox keyBox = new JComboBox();
        topPanel.add(keyBox);
        topPanel.add(new JLabel("Parameter:"));
        JComboBox paramBox = new JComboBox();
        topPanel.add(paramBox);


        add(topPanel, BorderLayout.NORTH);
        JTable paramTable = new JTable();
        add(paramTable, BorderLayout.CENTER);

        JPanel sidePanel = new JPanel();
        // BoxLayout is built for the exact container it lays out. Y_AXIS stacks the two buttons
        // vertically.
        BoxLayout layout = new BoxLayout(sidePanel, BoxLayout.Y_AXIS);
        sidePanel.setLayout(layout);
        JButton regButton = new JButton("Register");
        sidePanel.add(regButton);

        JButton uneRegButton = new JButton("Unregister");
        sidePanel.add(uneRegButton);

        add(sidePanel, BorderLayout.EAST);

    }

}
