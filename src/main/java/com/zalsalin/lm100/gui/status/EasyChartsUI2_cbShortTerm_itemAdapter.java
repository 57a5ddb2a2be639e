/*
 * Forwards short-term checkbox changes to EasyChartsUI2.cbShortTerm_itemStateChanged on the panel
 * passed in at construction.
 */
package com.zalsalin.lm100.gui.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EasyChartsUI2_cbShortTerm_itemAdapter implements ItemListener {
	EasyChartsUI2 adaptee;

	EasyChartsUI2_cbShortTerm_itemAdapter(EasyChartsUI2 adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbShortTerm_itemStateChanged(e);
	}
}
