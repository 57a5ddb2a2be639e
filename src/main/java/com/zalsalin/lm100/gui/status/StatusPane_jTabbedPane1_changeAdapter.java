/*
 * Forwards tab selection change events from the tabbed pane to StatusPane's
 * jTabbedPane1_stateChanged handler.
 */
package com.zalsalin.lm100.gui.status;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StatusPane_jTabbedPane1_changeAdapter implements ChangeListener {
	StatusPane adaptee;

	StatusPane_jTabbedPane1_changeAdapter(StatusPane adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.jTabbedPane1_stateChanged(e);
	}
}
