// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device.model;

/** What a model tells its observers when it fires a change of its own. */
public interface DeviceModelEvent {
}
