// Stand-in for the Universal Remote's parameter library (com.zalsalin.parameter), which no registry serves.
package com.zalsalin.parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * One value of a device, found by keyword and name, or by keyword number and parameter number.
 */
public class Parameter {

	private static Logger logger = Logger.getLogger(Parameter.class);

	private final Keyword keyword;
	private final String name;
	private final int number;
	private final boolean text;
	private Object value;
	private boolean alwaysUpdate;
	private boolean valueSet;
	private final List<ParameterUpdateListener> listeners = new CopyOnWriteArrayList<ParameterUpdateListener>();

	Parameter(Keyword keyword, String name, int number, String type) {
		this.keyword = keyword;
		this.name = name;
		this.number = number;
		this.text = "string".equals(type);
		if (text) {
			value = "";
		} else if (!"object".equals(type)) {
			value = Integer.valueOf(0);
		}
	}

	public Keyword getKeyword() {
		return keyword;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Stores a value that came from the device (or a local one) and tells the listeners
	 * when it is the first or changed, or every time after setAlwaysUpdate(true).
	 */
	public void setValue(Object newValue) {
		Object oldValue;
		boolean first;
		synchronized (this) {
			oldValue = value;
			value = newValue;
			first = !valueSet;
			valueSet = true;
		}
		if (first || alwaysUpdate || (newValue == null ? oldValue != null : !newValue.equals(oldValue))) {
			ParameterUpdateEvent evt = new ParameterUpdateEvent(this, oldValue, newValue);
			for (ParameterUpdateListener l : listeners) {
				l.parameterUpdated(evt);
			}
		}
	}

	/**
	 * Asks the device to take the value; the program's own '#' keywords take it at once.
	 */
	public void sendNewValue(Object newValue) {
		if (keyword.isLocal()) {
			setValue(newValue);
			return;
		}
		byte[] msg = keyword.setMessage(this, newValue);
		if (msg == null) {
			logger.warn("sendNewValue(): " + this + " cannot take " + newValue);
		} else {
			keyword.getDocument().getDevice().getConnection().sendData(msg);
		}
	}

	public boolean isText() {
		return text;
	}

	public void setAlwaysUpdate(boolean b) {
		alwaysUpdate = b;
	}

	public void addUpdateListener(ParameterUpdateListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeUpdateListener(ParameterUpdateListener l) {
		listeners.remove(l);
	}

	public String toString() {
		return keyword.getName() + "." + name + "=" + value;
	}
}
