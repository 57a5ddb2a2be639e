package com.zalsalin.lm100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.connection.ConnectionStatus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Disconnect and link watch. */
public class DisconnectTest {

	@Test
	public void closingSendsTheShutdownBreakSequence() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			PrintStream out = System.out;
			ByteArrayOutputStream seen = new ByteArrayOutputStream();
			System.setOut(new PrintStream(seen, true));
			try {
				// what closing the host window does
				SwingUtilities.invokeAndWait(link.lm100::deactivate);
				link.lm100.getConnection().disconnect();
				LM100Link.await(() -> seen.toString().contains("<- BREAK BREAK: host shut down"), 2000);
			} finally {
				System.setOut(out);
			}
		}
	}

	@Test
	public void missingHeartbeatPutsTheConnectionIntoError() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			assertTrue(link.connect());
			Thread.sleep(3000);
			assertEquals(ConnectionStatus.CONNECTED, link.lm100.getConnection().getConnectionStatus());
			link.type("heartbeat off");
			LM100Link.await(() -> link.lm100.getConnection().getConnectionStatus() == ConnectionStatus.ERROR, 12000);
		}
	}
}
