// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.gui;

import java.awt.BorderLayout;

import javax.swing.JButton;

/** A BaseInfoPanel with a button at the right of its title bar, for the user of the panel to set up. */
public class ButtonedBaseInfoPanel extends BaseInfoPanel {

	JButton button = new JButton();

	public ButtonedBaseInfoPanel() {
		titlePanel.add(button, BorderLayout.EAST);
	}

	public JButton getButton() {
		return button;
	}
}
