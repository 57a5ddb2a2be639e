/*
 * Prints each preference change event to standard output and keeps the protocol it was built with
 * in a field.
 */
package com.zalsalin.lm100.protocol;

import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

class PreferenceChangePrinter implements PreferenceChangeListener
{
	final LM100Protocol protocol;
	
	PreferenceChangePrinter(LM100Protocol protocol) { this.protocol = protocol; }
	
	public void preferenceChange(PreferenceChangeEvent evt)
	{
		System.out.println(evt);
	}
}
