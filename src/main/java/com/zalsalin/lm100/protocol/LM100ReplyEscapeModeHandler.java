/*
 * Handles the reply to an LM100 escape-mode request. It writes 0x09, expects an STX byte, reads a
 * two-byte length, the data and a one-byte checksum, and verifies the checksum. It then passes the
 * data to the subclass's parseData and answers 0x04 if parsing succeeds or 0x05 if it fails. The
 * object serves as its own reply handler.
 */
package com.zalsalin.lm100.protocol;

import com.zalsalin.protocol.smpte.EscapeModeReplyHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public abstract class LM100ReplyEscapeModeHandler extends LM100EscapeModeRequest implements EscapeModeReplyHandler
{
	private static Logger logger = Logger.getLogger(LM100ReplyEscapeModeHandler.class);
	
	public LM100ReplyEscapeModeHandler(byte[] dataToSend)
	{
		super(dataToSend);
	}

	public final boolean handleReply(byte[] dataSent, DataOutputStream dataOut, DataInputStream dataIn) throws IOException
	{
		boolean dataOK = false;
		
		dataOut.write(0x09);
		int messageType = dataIn.readUnsignedByte();   //   0x02
				
		if(messageType != 0x02)
		{	
			logger.error("Did not received STX command, instead: " + messageType);
		}
		else
		{
		  
		   // Get length (mesb * 256 + lesb)
		   int byteCount = dataIn.readUnsignedShort();
		   // The length is read as a big-endian unsigned short, so a reply can carry up to 65535
		   // data bytes.
		   byte[] dataRec = new byte[byteCount];
		   // Get data
		   dataIn.readFully(dataRec);
		   //Get the checksum
		   int rChecksum = dataIn.readUnsignedByte();
		   //Add up all the bytes in the pckt and compare to checksum
		   if (!checksum(byteCount, dataRec, rChecksum))
		   {
		     // On a checksum error, as on a missing STX, no acknowledgement byte is written and
		     // false is returned.
		     logger.error("checksum error");
		   }
		   else
		   {	
		       dataOK = parseData(dataSent, dataRec);
		   
			   if(dataOK)
			   {
			    dataOut.writeByte(0x04); // EOT
			   }
			   else
			   {
				logger.error("Error receiving escape data");
				dataOut.writeByte(0x05);
			   }	
		   }
	  }
		return dataOK;
	}
	
	public abstract boolean parseData(byte[] dataSent, byte[] dataRec);

	public EscapeModeReplyHandler getHandler()
	{
		return this;
	}
}
