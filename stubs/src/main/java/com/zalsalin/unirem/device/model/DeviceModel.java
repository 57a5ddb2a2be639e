// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device.model;

/** A model of some of a device's values, as the device's model store drives it. */
public interface DeviceModel {

	void initialise();

	void shutdown();

	void setThrottleEnabled(boolean enabled);

	void setUpdateIntervalNanos(long nanos);
}
