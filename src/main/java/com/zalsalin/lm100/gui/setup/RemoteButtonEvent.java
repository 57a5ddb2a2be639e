/*
 * Carries the radio button that a RemoteButtonGroup selected after a remote parameter update, so
 * listeners learn which button is now selected.
 */
package com.zalsalin.lm100.gui.setup;

import com.zalsalin.lm100.gui.util.JDRadioButton;

import java.util.EventObject;

/**
 * fired by RemoteButtonGroup when remotely updated
 */
public class RemoteButtonEvent extends EventObject {

	JDRadioButton button;
	
	public RemoteButtonEvent(Object source, JDRadioButton newButton) {
		super(source);
	    button = newButton;
	}
	
	public JDRadioButton getButton() {
		return button;
	}
}
