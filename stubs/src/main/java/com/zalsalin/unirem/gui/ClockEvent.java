// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.gui;

import java.util.EventObject;

/** One beat of the Flasher's clock; its source is the Flasher. */
public class ClockEvent extends EventObject {

	public ClockEvent(Object source) {
		super(source);
	}
}
