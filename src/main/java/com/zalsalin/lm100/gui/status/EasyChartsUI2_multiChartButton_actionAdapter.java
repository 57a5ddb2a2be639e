/*
 * Forwards Multi-chart button clicks to EasyChartsUI2.multiChartButton_actionPerformed on the
 * panel passed in at construction.
 */
package com.zalsalin.lm100.gui.status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EasyChartsUI2_multiChartButton_actionAdapter implements ActionListener {
	EasyChartsUI2 adaptee;

	EasyChartsUI2_multiChartButton_actionAdapter(EasyChartsUI2 adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.multiChartButton_actionPerformed(e);
	}
}
