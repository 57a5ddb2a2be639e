// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device.model;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;
import com.zalsalin.protocol.ParameterRegister;
import com.zalsalin.unirem.device.Device;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * An Observable over some of a device's parameters. While it is active (it has observers, or was set
 * active) its parameters stand in the device's parameter register, so the device sends their updates.
 * Each change of one of them calls parameterUpdate and notifies the observers, at most once per update
 * interval while throttling is on; a change inside the interval is notified at its end.
 */
public abstract class AbstractDeviceModel extends Observable implements DeviceModel, ParameterUpdateListener {

	private static final ScheduledExecutorService NOTIFIER = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "model notifier");
		t.setDaemon(true);
		return t;
	});

	protected Logger logger = Logger.getLogger(getClass());

	private final Device device;
	private Parameter[] params;
	private boolean active;
	private boolean throttleEnabled;
	private long updateIntervalNanos = 100L * 1000L * 1000L;
	private long lastNotifyNanos;
	private boolean notifyPending;

	public AbstractDeviceModel(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	/** The parameters this model follows; null for none. */
	public abstract Parameter[] getParameterList();

	public void refreshParameterList() {
		params = getParameterList();
	}

	public void initialise() {
		if (params == null) {
			refreshParameterList();
		}
		for (Parameter p : parameters()) {
			p.addUpdateListener(this);
		}
	}

	public void shutdown() {
		setActive(false);
		for (Parameter p : parameters()) {
			p.removeUpdateListener(this);
		}
	}

	private Parameter[] parameters() {
		return params == null ? new Parameter[0] : params;
	}

	public boolean isActive() {
		return active;
	}

	/** Puts the parameters into the device's register, or takes them out. */
	public void setActive(boolean b) {
		if (b == active) {
			return;
		}
		active = b;
		ParameterRegister register = device.getParameterRegister();
		for (Parameter p : parameters()) {
			if (register == null || p.getKeyword().isLocal()) {
				continue;
			}
			if (b) {
				register.addParameter(p);
			} else {
				register.removeParameter(p);
			}
		}
	}

	public synchronized void addObserver(Observer o) {
		super.addObserver(o);
		if (!active) {
			setActive(true);
		}
	}

	public synchronized void deleteObserver(Observer o) {
		super.deleteObserver(o);
		if (countObservers() == 0 && active) {
			setActive(false);
		}
	}

	public void setThrottleEnabled(boolean enabled) {
		throttleEnabled = enabled;
	}

	public void setUpdateIntervalNanos(long nanos) {
		updateIntervalNanos = nanos;
	}

	public void parameterUpdated(ParameterUpdateEvent evt) {
		parameterUpdate(evt.getParameter(), evt.getOldValue(), evt.getNewValue());
		long wait;
		synchronized (this) {
			if (notifyPending) {
				return;
			}
			wait = throttleEnabled ? lastNotifyNanos + updateIntervalNanos - System.nanoTime() : 0;
			if (wait > 0) {
				notifyPending = true;
			}
		}
		if (wait > 0) {
			NOTIFIER.schedule(this::notifyNow, wait, TimeUnit.NANOSECONDS);
		} else {
			notifyNow();
		}
	}

	private void notifyNow() {
		synchronized (this) {
			notifyPending = false;
			lastNotifyNanos = System.nanoTime();
			setChanged();
		}
		notifyObservers();
	}

	/** Called for each change of one of the model's parameters. */
	public void parameterUpdate(Parameter param, Object oldValue, Object newValue) {
	}

	protected void fireDataChanged(DeviceModelEvent event) {
		setChanged();
		notifyObservers(event);
	}
}
