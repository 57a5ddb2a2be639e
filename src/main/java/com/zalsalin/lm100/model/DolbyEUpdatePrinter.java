package com.zalsalin.lm100.model;

import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;

class DolbyEUpdatePrinter implements ParameterUpdateListener {

	/** Constructor.
	 * @param model The model containing the parameters
	 */
	DolbyEUpdatePrinter(DolbyEModel model) {
		this.model = model;
	}


	/**
	 * Handle parameter update events.
	 * @param evt Event
	 */
	public void parameterUpdated(ParameterUpdateEvent evt) {
		System.out.println(evt);
	}


	final DolbyEModel model;
}
