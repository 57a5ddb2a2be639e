// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem;

import com.zalsalin.unirem.device.Device;

import java.util.prefs.Preferences;

/**
 * The host's settings: a java.util.prefs node per device, and below it one per class, so choices last
 * across starts.
 */
public class PreferencesManager {

	private static final PreferencesManager INSTANCE = new PreferencesManager();

	public static PreferencesManager instance() {
		return INSTANCE;
	}

	public Preferences getDevicePreferences(Device device) {
		return Preferences.userRoot().node("com/zalsalin/unirem/devices").node(device.getUserName());
	}

	public Preferences getDevicePreferences(Device device, Class<?> cls) {
		return getDevicePreferences(device).node(cls.getName());
	}
}
