// Plain stand-in for a set-top-box controller device, which the Universal Remote host drives; no registry serves either.
package com.zalsalin.unirem.device;

import com.zalsalin.connection.Connection;
import com.zalsalin.unirem.device.ui.DeviceUI;

/**
 * Plain stand-in for a set-top-box controller device: it prints each channel it is told to tune.
 */
public class ConsoleSTBController extends AbstractDevice implements STBController {

	private Device owner;
	private boolean active;

	public String getDeviceName() {
		return "STB Controller";
	}

	public void setOwner(Device owner) {
		this.owner = owner;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setChannel(int channel) {
		System.out.println(getUserName() + ": tune channel " + channel + (owner == null ? "" : " for " + owner));
	}

	public Connection getConnection() {
		return null;
	}

	public void activate() {
		setActive(true);
	}

	public void deactivate() {
		setActive(false);
	}

	public boolean isSerial() {
		return false;
	}

	public boolean isEthernet() {
		return false;
	}

	public DeviceUI getMainUI() {
		return null;
	}

	public DeviceUI getSetupUI() {
		return null;
	}
}
