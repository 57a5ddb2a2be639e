/*
 * Receives a RemoteButtonEvent whenever a remote update selects a new button.
 */
package com.zalsalin.lm100.gui.setup;

import java.util.EventListener;

public interface RemoteButtonEventListener extends EventListener {
	
	public void buttonSelected(RemoteButtonEvent rbe);

}
