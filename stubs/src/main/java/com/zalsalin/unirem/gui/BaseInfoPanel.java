// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** A framed panel with a title bar on top; its content goes in with add(component, BorderLayout.CENTER). */
public class BaseInfoPanel extends JPanel {

	protected JPanel titlePanel = new JPanel();
	JLabel titleLabel = new JLabel(" ");
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();

	public BaseInfoPanel() {
		jbInit();
	}

	private void jbInit() {
		this.setLayout(borderLayout1);
		this.setBorder(BorderFactory.createLineBorder(Color.gray));
		titlePanel.setLayout(borderLayout2);
		titlePanel.setBorder(new EmptyBorder(2, 5, 2, 2));
		titlePanel.setBackground(new Color(0xDDDDDD));
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titlePanel.add(titleLabel, BorderLayout.CENTER);
		this.add(titlePanel, BorderLayout.NORTH);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}
}
