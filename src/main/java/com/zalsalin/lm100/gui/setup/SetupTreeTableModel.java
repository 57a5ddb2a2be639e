/*
 * Tree table model for the setup tree, where each row is a DefaultMutableTreeNode whose user
 * object is a SetupMenuUI, showing the menu's name in column 0 and its summary value in column 1.
 * Child lookups go straight to the TreeNode, and summaryDataChanged turns a menu's summary change
 * into a nodes-changed event so that row repaints.
 */
package com.zalsalin.lm100.gui.setup;

import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.TreeTableModel;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree table model for the setup screen.
 */
public class SetupTreeTableModel extends AbstractTreeTableModel {
    /**
     * getColumnClass indexes this directly, so only columns 0 and 1 are valid there; any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    protected static Class[] cTypes = {TreeTableModel.class, String.class};
    
    public int getColumnCount() {
        return 2;
    }
    
    public String getColumnName(int column) {
        if (column == 0) {
            return "Parameter";
        } else if (column == 1) {
            return "Value";
        }
        
        return "???";
    }
    
    public Object getValueAt (Object node, int column) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
        Object userObj = treeNode.getUserObject();
        // The cast fails for any node whose user object is not a SetupMenuUI.
        SetupMenuUI menuUI = (SetupMenuUI)userObj;
        
        if (column == 0) {
            return menuUI.toString();
        } else if (column == 1) {
            return menuUI.getSummaryValue();
        }
        
        return "???";
    }
    
    public Object getChild(Object parent, int index) {
        TreeNode node = (TreeNode)parent;
        return node.getChildAt(index);
    }
    
    public int getChildCount(Object parent) {
        TreeNode node = (TreeNode)parent;
        return node.getChildCount();
    }
    
    public Class getColumnClass(int column) {
        return this.cTypes[column];
    }
    
    public void summaryDataChanged (SummaryDataEvent evt) {
        SetupMenuUI ui = (SetupMenuUI)evt.getSource();
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)ui.getTreeNode();
        // The event names the parent's path plus the node's index in it, e.g. index {2} for the
        // parent's third child; the source node must therefore have a parent, which the root does
        // not.
        Object [] path = ((DefaultMutableTreeNode)treeNode.getParent()).getPath();
        int [] index = { ((DefaultMutableTreeNode)treeNode.getParent()).getIndex(treeNode)};
        Object [] children = { treeNode };
        fireTreeNodesChanged(this, path, index, children);
    }
}
