// Stand-in for the Universal Remote's protocol library (com.zalsalin.protocol), which no registry serves.
package com.zalsalin.protocol;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterDocument;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parameters that active models want updates for, each with the number of models asking.
 */
public class ParameterRegister {

	private final Map<Parameter, Integer> registered = new ConcurrentHashMap<Parameter, Integer>();

	public ParameterRegister(ParameterDocument doc) {
	}

	public void addParameter(Parameter param) {
		registered.merge(param, 1, Integer::sum);
	}

	public void removeParameter(Parameter param) {
		registered.computeIfPresent(param, (p, n) -> n > 1 ? n - 1 : null);
	}
}
