package com.zalsalin.lm100.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.util.LM100Utilities;

import org.junit.Test;

/** The framing and version rules the link rests on. */
public class ProtocolRulesTest {

	@Test
	public void packetsCarryAChecksumThatBalancesLengthAndData() {
		// Bytes after STX must sum to 0 mod 256. Here 3 + 24 + 0x81 + 9 = 165, so the checksum
		// byte is 91 (0x5b).
		byte[] packet = LM100EscapeModeRequest.wrapData(new byte[] { 24, (byte) 0x81, 9 });
		assertEquals(LM100Protocol.STX, packet[0]);
		assertEquals(3, packet[1]);
		int sum = 0;
		for (int i = 1; i < packet.length; i++) {
			sum += packet[i] & 0xff;
		}
		assertEquals(0, sum & 0xff);

		// incoming messages: the checksum covers both length bytes and every data byte
		byte[] data = new byte[300];
		data[0] = (byte) 0x80;
		data[299] = (byte) 0xff;
		// Length 300 is 0x012c, giving the length bytes 1 and 44. 1 + 44 + 128 + 255 = 428, so cs
		// = -428 & 0xff = 84.
		int cs = (0 - 1 - 44 - 0x80 - 0xff) & 0xff;
		assertTrue(LM100EscapeModeRequest.checksum(300, data, cs));
		data[5] = 1;
		// Changing any single data byte must break the match.
		assertFalse(LM100EscapeModeRequest.checksum(300, data, cs));
	}

	@Test
	public void firmwareVersionsCompareByTheirParts() {
		assertTrue(LM100Utilities.parseVersion("1.4.0.10") > LM100.REQ_FIRMWARE_INT);
		// a development build counts its last part as 0; text that is no version as no version at all
		assertEquals(1400, LM100Utilities.parseVersion("1.4.0.d"));
		assertEquals(0, LM100Utilities.parseVersion("unknown"));
	}
}
