package com.zalsalin.lm100.gui.setup;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders a setup menu node of the nav tree by its menu title.
 */
public class SetupTreeCellRenderer extends DefaultTreeCellRenderer {

	public SetupTreeCellRenderer() {
		setLeafIcon(null);
		setOpenIcon(null);
		setClosedIcon(null);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object userObj = ((DefaultMutableTreeNode) value).getUserObject();
		if (userObj instanceof AbstractSetupMenuUI) {
			setText(((AbstractSetupMenuUI) userObj).getDisplayTitle());
		}
		return this;
	}
}
