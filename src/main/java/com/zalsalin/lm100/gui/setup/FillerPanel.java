package com.zalsalin.lm100.gui.setup;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Placeholder panel asking the user to select a sub-item from the setup tree
 */
public class FillerPanel extends JPanel {

	/**
	 * Shown as the root's main panel until a sub-item is chosen.
	 */
	private JLabel label = new JLabel("Please select a sub-item from the Setup Tree");

	public FillerPanel() {
		super();
		add(label);
	}

}
