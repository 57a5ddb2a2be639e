// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * One clock for all that flashes or animates, so everything flashes in step. Every PERIOD ms the full rate
 * listeners get tick and tock in turn; every second period the half rate listeners get tick and tock in turn.
 * A listener added twice is called once. The clock runs while it has listeners.
 */
public class Flasher {

	public static final int PERIOD = 250;

	private static final Flasher INSTANCE = new Flasher();

	private final CopyOnWriteArrayList<ClockListener> tickListeners = new CopyOnWriteArrayList<ClockListener>();
	private final CopyOnWriteArrayList<ClockListener> halfRateTickListeners = new CopyOnWriteArrayList<ClockListener>();
	private final Timer timer = new Timer(PERIOD, new Flasher_timer_actionAdapter(this));
	private final ClockEvent event = new ClockEvent(this);
	private int count;

	private Flasher() {
	}

	public static Flasher instance() {
		return INSTANCE;
	}

	public void addTickListener(ClockListener l) {
		tickListeners.addIfAbsent(l);
		timer.start();
	}

	public void removeTickListener(ClockListener l) {
		tickListeners.remove(l);
		stopIfIdle();
	}

	public void addHalfRateTickListener(ClockListener l) {
		halfRateTickListeners.addIfAbsent(l);
		timer.start();
	}

	public void removeHalfRateTickListener(ClockListener l) {
		halfRateTickListeners.remove(l);
		stopIfIdle();
	}

	private void stopIfIdle() {
		if (tickListeners.isEmpty() && halfRateTickListeners.isEmpty()) {
			timer.stop();
		}
	}

	void timer_actionPerformed(ActionEvent e) {
		count = (count + 1) % 4;
		fire(tickListeners, count % 2 == 1);
		if (count % 2 == 0) {
			fire(halfRateTickListeners, count == 2);
		}
	}

	private void fire(List<ClockListener> listeners, boolean tick) {
		for (ClockListener l : listeners) {
			if (tick) {
				l.tick(event);
			} else {
				l.tock(event);
			}
		}
	}
}

class Flasher_timer_actionAdapter implements ActionListener {

	private Flasher adaptee;

	Flasher_timer_actionAdapter(Flasher adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.timer_actionPerformed(e);
	}
}
