// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.gui;

import java.util.EventListener;

/** Called by the Flasher on the Swing thread, alternately tick and tock. */
public interface ClockListener extends EventListener {

	void tick(ClockEvent evt);

	void tock(ClockEvent evt);
}
