// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device.ui;

/** A screen of a device that the host shows. */
public interface DeviceUI {

	void setActive(boolean active);

	boolean isActive();

	String getDisplayTitle();

	void shutdown();
}
