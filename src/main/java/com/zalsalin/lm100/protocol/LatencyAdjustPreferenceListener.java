/*
 * Turns each preference change into the protocol's latency-adjust flag and echoes the new flag to
 * standard output.
 */
package com.zalsalin.lm100.protocol;

import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

class LatencyAdjustPreferenceListener implements PreferenceChangeListener
{
	final LM100Protocol protocol;
	
	LatencyAdjustPreferenceListener(LM100Protocol protocol) { this.protocol = protocol; }
	
	public void preferenceChange(PreferenceChangeEvent evt)
	{
		// Any value other than "true" in any letter case, including null, gives false.
		Boolean b = Boolean.parseBoolean(evt.getNewValue());
		LM100Protocol.setLatencyAdjust(protocol, b);
		System.out.println("Latency adjust: " + b);
	}
}
