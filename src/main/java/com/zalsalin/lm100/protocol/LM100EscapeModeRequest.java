package com.zalsalin.lm100.protocol;

import com.zalsalin.protocol.smpte.DefaultEscapeModeRequest;

import org.apache.log4j.Logger;

public class LM100EscapeModeRequest extends DefaultEscapeModeRequest
{
	private static Logger logger = Logger.getLogger(LM100EscapeModeRequest.class);
	
	public LM100EscapeModeRequest(byte[] dataToSend)
	{
		super(wrapData(dataToSend));
	}
	
	protected static byte[] wrapData(byte[] data)
	{
		// Layout is STX, one length byte, the data, then a checksum byte. E.g. data {0x12} gives
		// 02 01 12 ED, as (-1 - 0x12) & 0xFF = 0xED.
		byte[] packet = new byte[data.length + 3];
		packet[0] = 0x02; //Start TX is always '0x02'
		packet[1] = (byte)data.length;
		int checksum = -packet[1]; // checksum is 0 - data.length - sum of the data bytes
		for(int idx = 0; idx < data.length; idx ++)
		{
			packet[idx+2] = data[idx];
			// Bytes are subtracted as signed values, but the low 8 bits match the unsigned result.
			checksum -= packet[idx+2];
		}
		packet[packet.length - 1] = (byte)(checksum & 0xFF);
		return packet;
	}
	
	protected static boolean checksum(int byteCount, byte[] data, int checksum)
	{
		// The reply length counts as two bytes, high then low; e.g. 300 subtracts 1 and 44.
		int calcCS = 0x00; // Checksum calculated value
		// Lowest 2 bytes of length bytes as unsigned byte
		calcCS -= (byteCount / 256);
		calcCS -= (byteCount % 256);
		
		for (int i = 0; i < byteCount; i++)
		{
			// Convert from reading as a signed byte to an unsigned byte
			byte b = data[i];
			int ub = b & 0xFF;
			calcCS -= ub;
		}
		// keep the lowest 8 bits
        calcCS = calcCS&0x0ff;
		// Test against the checksum sent by the encoder/decoder
		return calcCS == checksum;
	}
}
