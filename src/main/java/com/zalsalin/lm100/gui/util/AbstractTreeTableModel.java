package com.zalsalin.lm100.gui.util;

import com.zalsalin.lm100.gui.setup.SummaryDataEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: keeps the root and the tree model listeners.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel, SummaryDataEventListener {

  protected Object root;
  private List<TreeModelListener> listeners = new CopyOnWriteArrayList<TreeModelListener>();

  public Object getRoot() {
    return root;
  }

  public void setRoot(Object root) {
    this.root = root;
  }

  public boolean isLeaf(Object node) {
    return getChildCount(node) == 0;
  }

  public int getIndexOfChild(Object parent, Object child) {
    for (int i = 0; i < getChildCount(parent); i++) {
      if (getChild(parent, i) == child) {
        return i;
      }
    }
    return -1;
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public boolean isCellEditable(Object node, int column) {
    return false;
  }

  public void setValueAt(Object aValue, Object node, int column) {
  }

  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listeners.remove(l);
  }

  public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
    for (TreeModelListener l : listeners) {
      l.treeNodesChanged(e);
    }
  }

  public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
    TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
    for (TreeModelListener l : listeners) {
      l.treeNodesInserted(e);
    }
  }
}
