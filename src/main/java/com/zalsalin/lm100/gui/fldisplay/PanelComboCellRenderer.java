package com.zalsalin.lm100.gui.fldisplay;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the panel titles of the title combo in the display colours.
 */
public class PanelComboCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setBackground(isSelected ? FlourescentDisplayPanel.BG_COLOUR : FlourescentDisplayPanel.FG_COLOUR);
		setForeground(isSelected ? FlourescentDisplayPanel.FG_COLOUR : Color.BLACK);
		return this;
	}
}
