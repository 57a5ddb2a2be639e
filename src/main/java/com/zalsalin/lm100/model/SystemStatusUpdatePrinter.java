/*
 * Prints each parameter update event to standard output and keeps the model it was built with in a
 * field.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;

class SystemStatusUpdatePrinter implements ParameterUpdateListener
{
	final SystemStatusModel model;
	
	SystemStatusUpdatePrinter(SystemStatusModel model) { this.model = model; }
	
	public void parameterUpdated(ParameterUpdateEvent evt)
	{
		System.out.println(evt);
	}
}
