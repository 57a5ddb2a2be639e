// Stand-in for the Universal Remote's protocol library (com.zalsalin.protocol), which no registry serves.
package com.zalsalin.protocol;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterDocument;

/**
 * Where active models add the parameters they want updates for, and take them out again; a device's
 * register passes them on to its protocol.
 */
public class ParameterRegister {

	public ParameterRegister(ParameterDocument doc) {
	}

	public void addParameter(Parameter param) {
	}

	public void removeParameter(Parameter param) {
	}
}
