package com.zalsalin.lm100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsalin.connection.ConnectionStatus;

import org.junit.Test;

/** Connecting to the LM100. */
public class ConnectTest {

	@Test
	public void handshakeWithCurrentFirmwareStartsCommunications() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			assertTrue(link.connect());
			assertTrue(link.status.contains("LM100 running firmware version 1.4.0.7"));
			assertEquals("Communications started successfully.", link.status.get(link.status.size() - 1));
			assertEquals(ConnectionStatus.CONNECTED, link.lm100.getConnection().getConnectionStatus());
		}
	}

	@Test
	public void tooOldFirmwareIsRefused() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.6")) {
			assertFalse(link.connect());
			assertTrue(link.status.toString(), link.status.stream().anyMatch(s -> s.startsWith("The version of firmware on the LM100 is incompatible")));
		}
	}

	@Test
	public void noDeviceTimesOut() throws Exception {
		try (LM100Link link = new LM100Link(null)) {
			assertFalse(link.connect());
			assertTrue(link.status.toString(), link.status.contains("The Remote timed-out waiting to connect to the LM100.  Check the following:"));
		}
	}
}
