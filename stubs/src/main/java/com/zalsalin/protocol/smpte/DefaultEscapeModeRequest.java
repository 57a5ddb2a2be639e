// Stand-in for the Universal Remote's protocol library (com.zalsalin.protocol.smpte), which no registry serves.
package com.zalsalin.protocol.smpte;

/** A request sent to a device in SMPTE escape mode: the bytes that go out. */
public class DefaultEscapeModeRequest {

	public DefaultEscapeModeRequest(byte[] data) {
	}
}
