// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device;

/** A device that tunes a set-top box for another device, its owner. */
public interface STBController extends Device {

	void setOwner(Device owner);

	void setActive(boolean active);

	void setChannel(int channel);
}
