// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device.model;

public class DefaultDeviceModelEvent implements DeviceModelEvent {
}
