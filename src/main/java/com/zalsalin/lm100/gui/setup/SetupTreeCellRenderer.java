package com.zalsalin.lm100.gui.setup;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders a setup menu node of the nav tree by its menu title, which the menu's toString() gives.
 */
public class SetupTreeCellRenderer extends DefaultTreeCellRenderer {
}
