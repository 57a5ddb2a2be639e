package com.zalsalin.lm100.gui.setup;

import javax.swing.tree.MutableTreeNode;

/**
 * AbstractSetupMenuUI meets the back-reference rule by storing itself as its node's user object.
 */
public interface SetupMenuUI {

    /**
     * The returned node must allow a back reference to this SetupMenuUI.
     * E.g. by default any TreeNode that is exposed by this interface shall return a SetupMenuUI object:
     * ((SetupMenuUI) node.getUserObject()) 
     */
    public MutableTreeNode getTreeNode();
    
    /**
     * Returns the current value(s) associated with the menu item.
     * E.g. The summary value may include Gain (0.0dB), Loudness (AAMP) and Phase (On)
     */
    public String getSummaryValue();
    
}
