/*
 * Reads the LM100 system log into the LogManager. initialise registers one listener for single new
 * entries and one for a complete log dump, then requests the full log. Both listeners copy the
 * received bytes and parse them with processLogEntry, which unpacks one 22-byte record into a
 * LogEntry, and processLogIDNumber, which reads a 6-byte ID. A dump also stores the ID that
 * follows its entries in newestLogEntryID.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.connection.DataEvent;
import com.zalsalin.connection.DataEventListener;
import com.zalsalin.lm100.log.LogFactory;
import com.zalsalin.lm100.protocol.LM100Protocol;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;
import com.zalsalin.unirem.log.LogEntry;
import com.zalsalin.unirem.log.LogManager;
import com.zalsalin.util.Timecode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * System log model for LM100.
 * 
 * @see AbstractDeviceModel
 */
public class SystemLogModel extends AbstractDeviceModel {
	// Possible commands to the LM100 to perform various log actions.	
	public static final byte GET_COMPLETE_LOG = 0x00;
	/**
	 * Request codes; only GET_COMPLETE_LOG is sent here, as a one-byte packet.
	 */
	public static final byte GET_LATEST_LOG_ENTRY_ID = 0x01;
	public static final byte GET_LOG_ENTRY = 0x02;
	
	private static Logger logger = Logger.getLogger( SystemLogModel.class );
	/**
	 * Stays -1 until a dump has been parsed.
	 */
	private long newestLogEntryID = -1;
	
	public SystemLogModel(Device device) {
		super(device);
	}
	
	/**
	 * This model has no parameters of its own.
	 */
	public Parameter[] getParameterList() {
		return null;
	}
	
	@Override
	public void initialise() {
		super.initialise();

		// Add the data event handler for log stream data.
		getDevice().getConnection().addDataEventListener(
			new DataEventListener() {
				public void dataReceived(DataEvent e) {
					// Make a copy of the data.
					byte [] rawData = e.getData().getRawData();
					// Copies only the first getLength() bytes, so parsing stays within the valid
					// data.
					byte [] data = new byte[e.getData().getLength()];
					System.arraycopy(rawData, 0, data, 0, data.length);

					LogEntry logEntry;
					try {
						// A new-entry packet that fails to parse is logged and dropped.
						logEntry = processLogData( data );
						if (logEntry != null)
							LogManager.instance().addEntry( logEntry );
					} catch (IOException e1) {						
						logger.error( "Error parsing log entry", e1 );
					};
				}
				
				public int getKey() {
					return LM100Protocol.NEW_LOG_ENTRY;
				}
			}
		);						
		
		// Add the data event handler for complete log dump data.
		getDevice().getConnection().addDataEventListener(
			new DataEventListener() {
				public void dataReceived(DataEvent e) {
					// Make a copy of the data.
					byte [] rawData = e.getData().getRawData();
					byte [] data = new byte[e.getData().getLength()];
					System.arraycopy(rawData, 0, data, 0, data.length);
				
					processLogDump( data );
				}
				
				public int getKey() {
					// The same value processLogDump checks as the first byte of the dump.
					return 132;
				}
			}
		);						
		
		// Sent after both listeners are registered, so the reply has a handler.
		byte[] packet = new byte[1];
		packet[0] = GET_COMPLETE_LOG;
		getDevice().getConnection().sendData(packet);
	}
	
	/**
	 * Returns true only when the whole dump parses. A wrong first byte, a bad length or a read
	 * error is logged and returns false.
	 */
	private boolean processLogDump( byte [] data ) {
		boolean logOK = false;
		if ( data.length <= 0 ) {
			logger.warn( "processLogDump(): no data to process" );
		} else {
			try {
				List<LogEntry> logList = new LinkedList<LogEntry>();
				
				DataInputStream in = new DataInputStream( new ByteArrayInputStream( data ) );
				// We expect the first byte to be the log request ID.
				int logRequestID = in.readUnsignedByte();
				if ( logRequestID != 132 ) {
					logger.error( "processLogDump(): device did not respond with complete log data ID; rxd: " + logRequestID );
				} else {
					// After the ID byte, the rest must be whole 22-byte entries followed by a
					// 6-byte ID. For example, 50 remaining bytes give 44 entry bytes, which is 2
					// entries; 48 bytes would leave 42 and be rejected.
					int dataSize = in.available();
					int logDataSize = in.available() - 6;
					if ( dataSize < 6 ) {
						logger.error( "processLogDump(): did not receive enough log data; dataSize= " + dataSize );
					} else if ( (logDataSize % 22) != 0 ) {
						logger.error( "processLogDump(): logDataSize not valid; dataSize= " + dataSize + ", logDataSize=" + logDataSize );
					} else {
						int numLogEntries = logDataSize / 22;
						
						if ( logger.isDebugEnabled() )
							logger.debug( "processLogDump(): " + numLogEntries + " log entries rxd." );
						
						for( int logIdx = 0; logIdx < numLogEntries; logIdx++ ) {
							// Null results from the factory are skipped; all remaining entries are
							// added in one call.
							LogEntry logEntry = processLogEntry( in );
							if ( logEntry != null )
								logList.add( logEntry );
						}
						LogManager.instance().addEntries( logList );
						// The ID comes after the last entry.
						newestLogEntryID = processLogIDNumber( in );
						
						logOK = true;
					}
				}
				in.close();
			} catch (IOException e) {				
				logger.error( "processLogDump(): error parsing log data.", e );
				logOK = false;
			} 
		}
		return logOK;
	}
	
	/**
	 * Layout: one leading byte that is ignored, a 6-byte ID that is read and discarded, then one
	 * 22-byte entry.
	 */
	private LogEntry processLogData( byte [] data ) throws IOException {
		// We want to find log entries only. Ignore other stuff.
		DataInputStream in = new DataInputStream( new ByteArrayInputStream( data ) );
		in.readUnsignedByte();
		processLogIDNumber( in );
		LogEntry entry = processLogEntry( in );
		in.close();
		return entry;
	}

	/**
	 * Reads exactly 22 bytes: six 3-byte groups and a 4-byte time. Bit fields are unpacked with
	 * the lower byte first. For byteA 0x10, byteB 0xC5 and byteC 0x03: unused1 is 3, preset is
	 * 3*4+3 = 15, and message is (0x05 << 8) + 0x10 = 1296.
	 */
	private LogEntry processLogEntry( DataInputStream in ) throws IOException {
		/************************
		 * A1
		 ************************/
		int byteA = in.readUnsignedByte();
		int byteB = in.readUnsignedByte(); 
		int byteC = in.readUnsignedByte(); 
		
		int unused1 = (byteB & 0xC0) >> 6;
		int preset = (byteC << 2) + unused1;
			
		/************************
		 * A4
		 ************************/
		int leadingZeros = (byteB & 0x3F) << 8;
		int message = leadingZeros + byteA;

		/************************
		 * B1
		 ************************/
		int byteD = in.readUnsignedByte(); 
		int byteE = in.readUnsignedByte(); 
		int byteF = in.readUnsignedByte(); 
		
		int tp_id = (byteF & 0xE0) >> 5;
		int loud_t = (byteF & 0x18) >> 3;
		int unused9 = byteF & 0x3;
		int value3 = ( unused9 << 3 ) + ((byteE & 0xE0) >> 5);
		// Takes the low 5 bits of byteE above the top 7 bits of byteD; mute is the lowest bit of
		// byteD.
		int coding_model_index = ((byteE & 0x1F) << 7) + ((byteD & 0xFE) >> 1);	
		int mute = byteD & 0x1;
	
		/************************
		 * B3
		 ************************/
		int byteG = in.readUnsignedByte(); 
		int byteH = in.readUnsignedByte(); 
		int byteI = in.readUnsignedByte(); 
		
		int unused10 = (byteI & 0x80) >> 7;
		int tc_s = (byteI & 0x7E) >> 1;
		int tsmode = byteI & 0x1;
		int audio_format = (byteH & 0xF0) >> 4;
		int audio_type = ((byteH & 0xF) << 8) + byteG;
		
		/************************
		 * B4
		 ************************/
		int byteJ = in.readUnsignedByte(); 
		int byteK = in.readUnsignedByte(); 
		int byteL = in.readUnsignedByte(); 
		
		int d31v2 = (byteL << 4) + ((byteK & 0xF0) >> 4);
		int d31v1 = ((byteK & 0xF) << 8) + byteJ;
	
		/************************
		 * B5
		 ************************/
		int byteM = in.readUnsignedByte(); 
		// These two bytes are read only to keep the stream aligned.
		in.readUnsignedByte(); 
		in.readUnsignedByte(); 

		int unused2a = byteM & 0x3;
	
		int byteP = in.readUnsignedByte(); 
		int byteQ = in.readUnsignedByte(); 
		int byteR = in.readUnsignedByte(); 
	
		int checksum = byteR;
		int tc_h = (byteQ & 0xF8) >> 3;
		int tc_m = ((byteQ & 0x7) << 3) + ((byteP & 0xE0) >> 5);
		int tc_f = byteP & 0x1F;
		
		/************************
		 * B6
		 ************************/
		long timeA = in.readUnsignedByte(); 
		long timeB = in.readUnsignedByte(); 
		long timeC = in.readUnsignedByte(); 
		long timeD = in.readUnsignedByte(); 
	
		// Four little-endian bytes form a count of seconds, which is scaled to milliseconds for
		// Calendar. Using longs keeps timeD << 24 from turning negative when its top bit is set.
		long time = (timeD << 24) + (timeC << 16) + (timeB << 8) + (timeA);
		time *= 1000;
	
		Calendar timestamp = Calendar.getInstance();		 
		timestamp.setTimeInMillis(time);
	
		Timecode timecode = null;
		// A timecode is attached only when the tsmode bit is set; otherwise null is passed.
		if (tsmode != 0) {
			timecode = new Timecode(tc_h, tc_m, tc_s, tc_f);
		}
		
		LogEntry entry = LogFactory.createLogEntry(
				message, 
				timestamp, 
				timecode, 
				preset, 
				coding_model_index, 
				value3, 
				audio_type, 
				audio_format, 
				d31v1, 
				d31v2, 
				unused2a, 
				tp_id, 
				loud_t,
				getDevice());
		return entry;
	}
	
	private long processLogIDNumber( DataInputStream in ) throws IOException {
		long idA, idB, idC, idD, idE, idF;
		idA = in.readUnsignedByte(); 
		idB = in.readUnsignedByte(); 
		idC = in.readUnsignedByte(); 
		idD = in.readUnsignedByte(); 
		idE = in.readUnsignedByte(); 
		idF = in.readUnsignedByte(); 
	
		// Six little-endian bytes form a 48-bit value. This needs a long, because shifts of 32 and
		// 40 bits do not fit in an int.
		long id = (idF << 40) + (idE << 32) + (idD << 24) + (idC << 16) + (idB << 8) + (idA);
		return id;
	}
}
