// Stand-in for the Universal Remote's parameter library (com.zalsalin.parameter), which no registry serves.
package com.zalsalin.parameter;

public interface ParameterUpdateListener {

	void parameterUpdated(ParameterUpdateEvent evt);
}
