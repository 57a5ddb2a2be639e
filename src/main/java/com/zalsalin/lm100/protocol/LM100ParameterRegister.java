/*
 * Keeps the device's LM100Protocol in step with the register: each parameter added or removed here
 * is also registered with, or unregistered from, that protocol. The protocol is reached through
 * the document's device connection.
 */
package com.zalsalin.lm100.protocol;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterDocument;
import com.zalsalin.protocol.ParameterRegister;

public class LM100ParameterRegister extends ParameterRegister
{
	ParameterDocument doc;
	
	public LM100ParameterRegister(ParameterDocument doc)
	{
		super(doc);
		this.doc = doc;
	}

	public void addParameter(Parameter param)
	{
		// The connection's protocol must be an LM100Protocol, or the cast throws
		// ClassCastException.
		super.addParameter(param);
		((LM100Protocol)doc.getDevice().getConnection().getProtocol()).registerParameter(param);
	}
	
	public void removeParameter(Parameter param)
	{
		super.removeParameter(param);
		((LM100Protocol)doc.getDevice().getConnection().getProtocol()).unregisterParameter(param);;
	}
}
