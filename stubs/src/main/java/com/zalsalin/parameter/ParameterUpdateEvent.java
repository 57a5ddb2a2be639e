// Stand-in for the Universal Remote's parameter library (com.zalsalin.parameter), which no registry serves.
package com.zalsalin.parameter;

import java.util.EventObject;

public class ParameterUpdateEvent extends EventObject {

	private final Object oldValue;
	private final Object newValue;

	public ParameterUpdateEvent(Parameter source, Object oldValue, Object newValue) {
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Parameter getParameter() {
		return (Parameter) getSource();
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public String toString() {
		return "[ParameterUpdateEvent " + getParameter() + " old=" + oldValue + "]";
	}
}
