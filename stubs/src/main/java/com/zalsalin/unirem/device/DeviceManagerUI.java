// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device;

/** The host's device list window; here only the anchor of the host's /images resources. */
public class DeviceManagerUI {
}
