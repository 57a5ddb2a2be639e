/*
 * Observer that refreshes the given CurrentTruePeakLoudnessUI through updateStatus on every
 * notification, ignoring the observable and its argument.
 */
package com.zalsalin.lm100.gui.fldisplay;

import java.util.Observable;
import java.util.Observer;

class CurrentTruePeakLoudnessUIUpdater implements Observer {

	final CurrentTruePeakLoudnessUI ui;
	
	CurrentTruePeakLoudnessUIUpdater(CurrentTruePeakLoudnessUI ui) {
		this.ui = ui;
	}
	
	public void update(Observable o, Object arg) {
		ui.updateStatus();
	}
	
}
