/*
 * Extends the tree model with table-style column queries and per-node cell access, so one model
 * can serve a tree table.
 */
package com.zalsalin.lm100.gui.util;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
  public int getColumnCount();
  
  public String getColumnName(int column);
  
  public Class getColumnClass(int column);
  
  public Object getValueAt(Object node, int nodeColumn);

  public boolean isCellEditable(Object node, int column);
  
  public void setValueAt(Object aValue,Object node,int column);

}
