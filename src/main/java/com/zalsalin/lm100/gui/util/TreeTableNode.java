/*
 * Tree node that reports each child insertion to the tree-table model given to its two-argument
 * constructor. It calls fireTreeNodesInserted with the node's path, the new child's index and the
 * child.
 */
package com.zalsalin.lm100.gui.util;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class TreeTableNode extends DefaultMutableTreeNode {
  private AbstractTreeTableModel model;

  public TreeTableNode() {
    super();
  }

  public TreeTableNode(Object userObject) {
    super(userObject);
  }

  public TreeTableNode(Object userObject, boolean allowsChildren) {
    super(userObject, allowsChildren);
  }

  public TreeTableNode(Object userObject,AbstractTreeTableModel model) {
    super(userObject);
    this.model = model;
  }

  public void add(MutableTreeNode newChild) {
     super.add(newChild); // calls insert, which notifies the model
  }

  public void insert(MutableTreeNode newChild,int childIndex) {
     // The path runs from the root to this parent node and is taken before the child is inserted.
     Object[] path = getPath();
     // Single-element arrays are built here because the model event takes arrays of indexes and
     // children.
     int[] childIndicies = new int[]{childIndex};
     Object[] children = new Object[]{newChild};
     super.insert(newChild,childIndex);
     model.fireTreeNodesInserted(this,path,childIndicies,children);
  }

}
