// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device;

import com.zalsalin.unirem.device.model.DeviceModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The devices the host knows. */
public class DeviceManager {

	private static final DeviceManager INSTANCE = new DeviceManager();

	private final List<Device> devices = new CopyOnWriteArrayList<Device>();

	public static DeviceManager instance() {
		return INSTANCE;
	}

	public void addDevice(Device d) {
		devices.add(d);
	}

	public Device getDeviceByName(String userName) {
		for (Device d : devices) {
			if (d.getUserName().equals(userName)) {
				return d;
			}
		}
		return null;
	}

	public DeviceList getDeviceModel() {
		return new DeviceList();
	}

	/** The list of devices, as the host's device list shows it. */
	public class DeviceList {

		public Device[] getAllDevices() {
			return devices.toArray(new Device[0]);
		}
	}
}
