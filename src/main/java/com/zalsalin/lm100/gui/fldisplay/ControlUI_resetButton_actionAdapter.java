/*
 * Forwards reset button clicks to the given ControlUI, which asks its control model to reset the
 * device.
 */
package com.zalsalin.lm100.gui.fldisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlUI_resetButton_actionAdapter implements ActionListener{
	private ControlUI adaptee;
	ControlUI_resetButton_actionAdapter(ControlUI adaptee) {
	this.adaptee = adaptee;
}
	public void actionPerformed(ActionEvent e) {
	adaptee.resetButton_actionPerformed(e);
  }
	}
