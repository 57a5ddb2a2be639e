/*
 * Drives an LM100 over a serial transport. Startup polls and selects the unit with break-framed
 * address bytes, reads its firmware version, and switches it into escape and push modes before
 * starting background services. A receiver thread then reads status-byte-framed packets in runLoop
 * and passes each valid one to the registered listeners, which apply parameter updates or restart
 * the heartbeat watchdog. A scheduler sends a heartbeat each second and samples receive-buffer
 * latency four times a second to tune the model's update interval. Reads share readLock and writes
 * share writeLock, because startup, the receiver, the heartbeat and the monitor all use the same
 * transport streams.
 */
package com.zalsalin.lm100.protocol;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.connection.ConnectionStatus;
import com.zalsalin.connection.DataEvent;
import com.zalsalin.connection.DataEventListener;
import com.zalsalin.connection.DataObject;
import com.zalsalin.connection.DefaultDataObject;
import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.protocol.Protocol;
import com.zalsalin.transport.SerialTransport;
import com.zalsalin.transport.Transport;
import com.zalsalin.unirem.UniversalRemote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LM100Protocol extends Protocol {

	/**
	 * Single-byte link codes: STX, ACK, NAK and SVC are compared with status bytes read from the
	 * device, while BREAK, ESC and TEN are written to it.
	 */
	public static final byte NUL = 0x00;
    public static final byte GRP = 0x01;
    public static final byte STX = 0x02;
    public static final byte ESC = 0x03;
    public static final byte ACK = 0x04;
    public static final byte NAK = 0x05;
    public static final byte BSY = 0x06;
    public static final byte RST = 0x07;
    public static final byte SVC = 0x08;
    public static final byte TEN = 0x09;
    public static final int  NEW_LOG_ENTRY = 0x83;
    public static final byte COMPLETE_SYSTEM_LOG = (byte)0x84;
    public static final byte BREAK = (byte)0xfb;

    /**
     * Milliseconds after the services start before the first latency sample is taken.
     */
    private static final long MONITOR_DELAY = 2000;
    private static final long HEARTBEAT_PERIOD = 1; // in seconds

    /**
     * A heartbeat packet must arrive within this many milliseconds of the previous one, or
     * watchdogAction marks the connection as in error.
     */
    private static final int WATCHDOG_TIMEOUT = 10000; // in milliseconds

    /**
     * Keys of incoming packets, taken from the first payload byte; these two are the keys the
     * parameter and heartbeat listeners report.
     */
    private static final int PARAMETER_VALUE_UPDATE = 0x80;
    private static final int LM100_HEARTBEAT		= 0x82;
    /**
     * Command bytes sent to the device as payloads of escape-wrapped packets through sendData.
     */
    private static final byte REMOTE_HEARTBEAT = 28;
    private static final byte ADD_PARAM_TO_UPD_LIST = 24;
    private static final byte REMOVE_PARAM_FROM_UPD_LIST = 25;
    private static final byte ENABLE_PUSH = 27;
    private static final byte GET_PARAMETER = 22;
    private static final byte CHKSUM_ERROR  = 32;

    /**
     * One-byte command payloads reused for every send; sendData wraps them before writing.
     */
    private static byte[] ENABLE_PUSH_CMD = {ENABLE_PUSH};
    private static byte[] HEARTBEAT_CMD = { REMOTE_HEARTBEAT };
    private static byte[] CHKSUM_PKT = { CHKSUM_ERROR };

    private ScheduledExecutorService scheduler;
    /**
     * Volatile so the receiver thread sees shutdown clearing it; the reader checks it only between
     * runLoop calls.
     */
    private volatile boolean receiverRun = true;
    private Thread receiverThread;

    private Timer watchdog;

    /**
     * Held for every read from the transport input and for the buffer-size query in monitorBuffer,
     * so while a read waits for data the monitor waits too.
     */
    private Object readLock = new Object();
    /**
     * Serializes writes from startup, the heartbeat scheduler and callers of sendData, so each
     * wrapped packet is written whole.
     */
    private Object writeLock = new Object();
    
    private static final int SAMPLE_FREQ_HZ = 4; // number of samples per second for performance monitoring 
    /**
     * 250 ms between latency samples at 4 Hz; monitorBuffer multiplies per-sample counts by
     * SAMPLE_FREQ_HZ to get per-second rates.
     */
    private static final int SAMPLE_PERIOD_MS = 1000 / SAMPLE_FREQ_HZ; 
    
    /* Create a Logger object for this class */
	private static Logger logger = Logger.getLogger(LM100Protocol.class);
	
	/**
	 * Poll attempts startup makes while waiting for ACK.
	 */
	private static final int MAX_RETRIES = 5;

    /**
     * Widens a signed byte to 0..255, so (byte) 0xFF gives 255 instead of -1.
     */
    private static int touint(byte b) {
    	return (int) b & 0xff;
    }


    /**
     * Applies parameter value updates. After the key byte and the keyword number, the payload is a
     * run of records. A record starting with 0xFF holds a parameter ID, a character count and that
     * many characters; any other first byte is itself the parameter ID, followed by a big-endian
     * 16-bit value. For example, payload 80 05 03 01 2C FF 08 02 'a' 'b' sets parameter 3 of
     * keyword 5 to 300 and parameter 8 to "ab".
     */
    private DataEventListener parameterListener = new DataEventListener() {
        int idx = 0; // data array index, starts at 1 because data[0] is the key
        // Working state for one update; every call overwrites these fields.
        int start;
        int paramInt;
        String paramString;
        byte[] data;
        int keywordNumber;
        Keyword keyword;
        int paramID;
        Parameter param;
        int numChars;
        int len;
        // Each record is bounds-checked before it is read; a truncated record stops the loop, but
        // the records before it have already been applied.
        public void dataReceived(DataEvent e) {
			idx = 1;
			data = e.getData().getRawData();
			// Takes the smaller of the stated length and the array size, so parsing stays inside
			// both.
			len = Math.min(e.getData().getLength(), data.length);
			// A payload needs at least the key byte and the keyword number.
			if (len < 2) {
				logger.error("Parameter update too short: " + len + " bytes");
				return;
			}
			keywordNumber = touint(data[idx++]);
            // Keyword numbers are resolved through the connected device's parameter document; an
            // unknown keyword drops the whole update.
            keyword = connection.getDevice().getParameterDocument().getKeyword(keywordNumber);
            if (keyword == null) {
            	logger.error("Parameter update for unknown keyword: " + keywordNumber);
            	return;
            }
            while (idx < len) {
	        	start = touint(data[idx++]);
	        	if (start == 0xff) {
	        		// A string record needs its ID and count bytes after the 0xFF marker.
	        		if (idx + 2 > len) {
	        			logger.error("Truncated string parameter in update for keyword " + keywordNumber);
	        			break;
	        		}
	        		paramID = touint(data[idx++]);
	        		param = keyword.getParameter(paramID);
	        		numChars = touint(data[idx++]);
	        		if (idx + numChars > len) {
	        			logger.error("String length " + numChars + " exceeds parameter update for keyword " + keywordNumber);
	        			break;
	        		}
        			// Characters are decoded with the platform default charset.
        			paramString = new String(data, idx, numChars);
        			if (param != null) {
        				param.setValue(paramString);
        			}
        			else {
        				logger.error("Unknown parameter " + paramID + " for keyword " + keywordNumber);
        			}
	        		// The string is skipped even when its parameter is unknown, so later records
	        		// still line up.
	        		idx += numChars;
	        	}
	        	else {
	        		if (idx + 2 > len) {
	        			logger.error("Truncated integer parameter in update for keyword " + keywordNumber);
	        			break;
	        		}
	        		// High byte first: bytes 01 2C give 256 + 44 = 300.
	        		paramInt = (touint(data[idx++]) << 8) + touint(data[idx++]);
	        		param = keyword.getParameter(start);
	        		if (param != null) {
	        			param.setValue(paramInt);
	        		}
	        		else {
	        			logger.error("Unknown parameter " + start + " for keyword " + keywordNumber);
	        		}
	        	}
            }
		}

		// Matches the key that runLoop gives a packet whose first payload byte is 0x80.
		public int getKey() {			
			return PARAMETER_VALUE_UPDATE;
		}
    };

    /**
     * Each heartbeat packet from the device restarts the watchdog countdown; startup creates the
     * watchdog in the same step that registers this listener.
     */
    private DataEventListener heartbeatListener = new DataEventListener() {
        public void dataReceived(DataEvent e) {
            logger.debug("Heartbeat received");
            watchdog.restart();
        }

        public int getKey() {
            return LM100_HEARTBEAT;
        }
    };


	/**
	 * Body of the receiver thread: it handles one incoming item per runLoop call until shutdown
	 * clears receiverRun.
	 */
	private Runnable reader = new Runnable() {
        public void run() {
            while (receiverRun) {
                Thread.yield();
				runLoop();
            }
        }
    };

    /**
     * Runs when no heartbeat has restarted the watchdog within WATCHDOG_TIMEOUT; it only sets the
     * connection status to ERROR.
     */
    private ActionListener watchdogAction = new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
            logger.error("Watchdog did not detect heartbeat.  Attempting restart...");
            commsError();
        }
    };



    /**
     * Sends the wrapped one-byte heartbeat command; it is scheduled with a fixed one-second delay
     * between the end of one send and the start of the next.
     */
    private Runnable heartbeater = new Runnable() {
        public void run() {
            sendData(HEARTBEAT_CMD);
        }
    };
    
    private Runnable bufferMonitor = new Runnable() {
        public void run() {
            monitorBuffer();
        }
    };
    
    /**
     * Device address written after a break to select the unit; pollAddress, one higher, is written
     * to poll it.
     */
    private int selectAddress;
	private int pollAddress;
		
    public LM100Protocol(Connection c, Transport t, int unitAddress) {
        super(c, t);
        try {
			// Creates a connected pipe pair with a data stream over its reading end; an
			// IOException here is only printed.
			incoming = new PipedOutputStream();
			processBuffer = new PipedInputStream(incoming);
			processDIS = new DataInputStream(processBuffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		logger.setLevel(Level.INFO);
        selectAddress = unitAddress;
        // For example, unit address 16 gives select address 16 and poll address 17.
        pollAddress = selectAddress + 1;
    }

	boolean getLog = true;



    /**
     * Reports failure only through the connection status; the watchdog, scheduler and receiver
     * keep running until shutdown stops them.
     */
    private void commsError() {
    	connection.setStatus(ConnectionStatus.ERROR);

    }

    /**
     * Connects to the LM100, checks its firmware version and starts the protocol services.
     *
     * @param m the connection manager that receives status and progress updates
     * @return true if connection is OK, false if no connection.
     */
    public boolean startup(ConnectionManager m) {
        // attempt to poll the device
		int attempts = 0;
        int ans = 5;	// response
        boolean connectionOK = false;
        receiverRun = true;
        // Drops listeners kept from any earlier startup before this one registers its own.
        listenerMap.clear();
        try {			
    		logger.info("Attempting to start communications with LM100, attempt " + attempts + "...");  
    		m.setStatusText("Connecting to the LM100...");
    		m.incrementProgress();
        	// send break chars and attempt to connect
        	boolean exitLoop = false;
    		// Up to five polls. A timeout or an ACK ends the loop; an SVC reply is drained and
    		// acknowledged, and any other reply leads to another poll.
    		while (attempts++ < MAX_RETRIES && !exitLoop) {
    			logger.info("[CONNECT] Polling device...");
            	// These two breaks, plus the two inside statePoll, precede the poll address.
            	sendBreak();
                sendBreak();
                statePoll();
                ans = readUnsignedByte();
                logger.info("[CONNECT] Reply from LM100: " + ans);
                if (ans == -1) {
                	// timed out waiting for a reply
                	logger.error("[CONNECT] Timeout waiting for reply.");
            		m.setStatusText("The Remote timed-out waiting to connect to the LM100.  Check the following:");
            		m.setStatusText(" - ensure that the serial cable is properly connected to the correct COM port");
            		m.setStatusText(" - ensure that the LM100 is in Remote mode");
            		m.setStatusText(" - ensure that the LM100 baud rate and unit address settings are correct");
            		m.setStatusText(" - ensure that the Remote Mode in the LM100 System Settings is set to 'Remote'");
            		exitLoop = true;
                }            		
                else if (ans == SVC) {
                	// terminal is waiting for us to send it a output data request
                	selectDevice();
                    // TEN asks the device for its pending output. The device answers STX, a
                    // one-byte length, that many bytes and a checksum; all of it is read,
                    // discarded and acknowledged before the next poll.
                    sendTEN(); // output data request
                    ans = readUnsignedByte();
                    if (ans == -1) {
                		// timed out waiting for a reply
                    	logger.error("[CONNECT] Timeout waiting for reply.");
                		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (1).  The serial cable may have been disconnected.");
    				}
                    else if (ans != STX) {
	                	// received unexpected response, should NOT happen
	                	logger.error("[CONNECT] LM100 did not send STX as expected.");
	                	m.setStatusText("LM100 gave an unexpected reply (1).  Click 'Retry' or reboot the LM100");
	                } 	
                	else {
                		// received the expected reply
	                	int byteCount = readUnsignedByte(); // read in the # of bytes to follow
	                	// Throwing here leaves startup through the outer catch, which sets a
	                	// status message.
	                	if (byteCount == -1) throw new IOException("Timeout waiting for the reply's length.");
	                	byte[] dataIn = new byte[byteCount]; 
	                	logger.info("[CONNECT] Reading and disgarding " + byteCount + " bytes...");
	                	readData(dataIn); // discard bytes
	                	// The checksum is read only to consume it and is not verified.
	                	readUnsignedByte(); // read and discard checksum byte
	                	sendByte(ACK);
                	}
                }
                else if (ans == ACK) {
                	// yay! ACK
                	m.setStatusText("Connection established.");
    				m.incrementProgress();
                	exitLoop = true;
                }
            }
    		// Only an ACK from the last poll goes on; any other final reply, timeouts included,
    		// also reports unexpected reply (10).
    		if (ans == ACK) {
    			logger.info("[CONNECT] Requesting LM100 firmware version...");  
    			m.setStatusText("Retreiving firmware version...");
    			m.incrementProgress();
    			// Service inquiry: 155 and SVC are sent wrapped through sendData. The device must
    			// first ACK the request, then answer SVC to the next poll, then deliver the reply
    			// on a TEN request.
    			selectDevice();
    			byte[] pkt = new byte[2];
    			pkt[0] = (byte) 155;
    			pkt[1] = SVC;
    			sendData(pkt);
    			String fwVersion = "0.0.0.0";
    			ans = readUnsignedByte();
    			if (ans == -1) {
            		logger.error("[CONNECT] Timeout waiting for reply.");
            		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (2).  The serial cable may have been disconnected.");
            	}
    			else if (ans == ACK) {			
        			statePoll();
        			ans = readUnsignedByte();
        			if (ans == -1) {
                		logger.error("[CONNECT] Timeout waiting for reply.");
                		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (3).  The serial cable may have been disconnected.");
                	}
        			else if (ans == SVC) {
        			
                    	selectDevice();
                        sendTEN(); // output data request
                        ans = readUnsignedByte();
                        if (ans == -1) {
                    		// timed out waiting for a reply
                        	logger.error("[CONNECT] Timeout waiting for reply.");
                    		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (4).  The serial cable may have been disconnected.");
        				}
                        else if (ans != STX) {
    	                	// received unexpected response, should NOT happen
    	                	logger.error("[CONNECT] LM100 did not send STX as expected.");
    	                	m.setStatusText("LM100 gave an unexpected reply (2).  Click 'Retry' or reboot the LM100");
    	                }
                    	else {
                    		// received the expected reply
    	                	int byteCount = readUnsignedByte(); // read in the # of bytes to follow
    	                	if (byteCount == -1) throw new IOException("Timeout waiting for the reply's length.");
    	                	byte[] dataIn = new byte[byteCount]; 
    	                	readData(dataIn);
    	                	readUnsignedByte(); // discard checksum byte
    	                	sendByte(ACK);	                	
    	                	// The drained reply is parsed from memory: first byte 0x9b (the value
    	                	// of the request byte 155), then 0xFF, then ID-coded fields, where ID
    	                	// 8 is a character count followed by the firmware string.
    	                	DataInputStream in = new DataInputStream(new ByteArrayInputStream(dataIn));
    	                	try {
    	                		int cmd = in.readUnsignedByte();
    	                		if (ans == -1) {
                            		logger.error("[CONNECT] Timeout waiting for reply.");
                            		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (5).  The serial cable may have been disconnected.");
                            	}
    	                		else if (cmd == 0x9b) {
    	                			// expected reply to service inquiry
    	                			int start = in.readUnsignedByte();
    	                			if (ans == -1) {
                                		logger.error("[CONNECT] Timeout waiting for reply.");
                                		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (6).  The serial cable may have been disconnected.");
                                	}
    	                			else if (start == 0xff) {
    	                				// Each remaining byte is read as a field ID; for an ID
    	                				// other than 8 it reports unexpected reply (5) and reads
    	                				// the next byte as an ID.
    	                				while (in.available() > 0) {
	    	                				int paramID = in.readUnsignedByte();
	    	                				logger.info("paramID=" + paramID);
	    	                				if (paramID == 8) {
	    	                					int numChars = in.readUnsignedByte();
	    	                					byte[] charBuf = new byte[numChars];
	    	                					// A count that runs past the end of the reply throws
	    	                					// EOFException, which is caught below as a
	    	                					// communication error.
	    	                					in.readFully(charBuf);
	    	                					fwVersion = new String(charBuf);
	    	                					logger.info("[CONNECT] LM100 running ver. " + fwVersion);
	    	                					m.setStatusText("LM100 running firmware version " + fwVersion);
	    	                					logger.info("[CONNECT] Remote requires firmware ver. 1.4.0.5 or later.");
	    	                					// The parsed version is compared as an integer with
	    	                					// the minimum held by the LM100 class; below it,
	    	                					// startup ends with connectionOK still false.
	    	                					int fwVerInt = LM100Utilities.parseVersion(fwVersion);
	    	                					if (fwVerInt < LM100.REQ_FIRMWARE_INT) {
	    	                						logger.fatal("[CONNECT] The version of firmware on the LM100 is incompatible with this Remote.");
	                        						m.setStatusText("The version of firmware on the LM100 is incompatible with this Remote.  Please upgrade the LM100 to v1.4.0.5 or higher to continue.");
	    	                					}
	    	                					else {
	    	                						logger.info("[CONNECT] Firmware version OK.");
	    	                						m.setStatusText("Starting protocol...");
	    	                						
	    	                						// Firmware version OK, try to enable ESC and PUSH modes as well as other services
	    	                													
	                								selectDevice();
	                								logger.info("[CONNECT] Connection to LM100 successful.  Attempting to start protocol...");
	                								logger.info("[PROTOCOL] Entering ESC mode...");
	                								// enterEscapeMode selects the device again and then
	                								// sends ESC, which the device must ACK.
	                								enterEscapeMode();
	                								ans = readUnsignedByte();
	                								if (ans == -1) {
	                		                    	logger.error("[CONNECT] Timeout waiting for reply.");
	                		                		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (7).  The serial cable may have been disconnected.");
	                		                	}	                							
	                								else if (ans != ACK) {
	                									logger.error("[PROTOCOL] LM100 could not enter ESC mode.");
	                									m.setStatusText("The LM100 gave an unexpected reply (3).  Click 'Retry' or reboot the LM100");
	                								}
	                								else {
	                									logger.info("[PROTOCOL] ESC mode established.  Enabling PUSH mode...");
	                									// From here on, commands go out wrapped through
	                									// sendData; ENABLE_PUSH must be ACKed before any
	                									// service starts.
	                									sendData(ENABLE_PUSH_CMD);
	                									ans = readUnsignedByte();
	                									if (ans == -1) {
	                			                    		logger.error("[CONNECT] Timeout waiting for reply.");
	                			                    		m.setStatusText("The Remote timed out waiting for a reply from the LM100 (8).  The serial cable may have been disconnected.");
	                			                    	}	                									
	                									else if (ans != ACK) {
		                									logger.error("[PROTOCOL] LM100 could not enter PUSH mode.");
		                									m.setStatusText("The LM100 gave an unexpected reply (4).  Click 'Retry' or reboot the LM100");
	                									}
	                									else {
	                										logger.info("[PROTOCOL] PUSH mode established.  Starting services...");
	                										m.setStatusText("Starting services...");
	                										m.setStatusText("Starting services [Data Listener]...");
	                										m.incrementProgress();
	                										// Listeners are registered before the receiver
	                										// thread starts, so the first pushed packets already
	                										// have a handler.
	                										addDataEventListener(parameterListener);
	                										m.setStatusText("Starting services [Watchdog Listener]...");
	                										m.incrementProgress();
	                										addDataEventListener(heartbeatListener);

	                										m.setStatusText("Starting services [Watchdog Timer]...");
	                										m.incrementProgress();
	                										// The watchdog fires unless heartbeatListener
	                										// restarts it within ten seconds.
	                										watchdog = new Timer(WATCHDOG_TIMEOUT, watchdogAction);
	                										watchdog.start();

	                										// heartbeat
	                										m.setStatusText("Starting services [Watchdog Sender]...");
	                										m.incrementProgress();
	                										// This pool is shared by the heartbeat and the
	                										// buffer monitor. The heartbeat runs at once and
	                										// then one second after each send completes.
	                										scheduler = Executors.newScheduledThreadPool(5);
	                										scheduler.scheduleWithFixedDelay(heartbeater, 0, HEARTBEAT_PERIOD, TimeUnit.SECONDS);
	                										logger.info("[PROTOCOL] Heartbeat service started.");

	                										m.setStatusText("Starting services [Data Processor]...");
	                										m.incrementProgress();
	                										// The receiver starts only now because until this
	                										// point startup read every reply itself, and two
	                										// readers on one stream would split the bytes
	                										// between them.
	                										receiverThread = new Thread(reader, "LM100Protocol receiver");
	                										logger.info("[PROTOCOL] Current receiverThread priority: " + receiverThread.getPriority());
	                										// Raised two steps above the creating thread's
	                										// priority.
	                										receiverThread.setPriority(receiverThread.getPriority()+2);
	                										logger.info("[PROTOCOL] New receiverThread priority: " + receiverThread.getPriority());
	                										logger.info("[PROTOCOL] Receiver service started.");
	                										receiverThread.start();
	                										logger.info("[PROTOCOL] Protocol established OK.");
	                										// Set only here, so every other path through startup
	                										// returns false.
	                										connectionOK = true;
	                										
	                										m.setStatusText("Starting services [Performance Manager]...");
	                										m.incrementProgress();
	                										// Latency samples begin two seconds after this call
	                										// and repeat every 250 ms.
	                										scheduler.scheduleWithFixedDelay(bufferMonitor, MONITOR_DELAY, SAMPLE_PERIOD_MS, TimeUnit.MILLISECONDS);
	                									
	                										m.setStatusText("Communications started successfully.");
	                										m.incrementProgress();
	                			                    	}                								
	                								}
	    	                					}
	    	                				}
	    	                				else {
	                    						m.setStatusText("LM100 gave an unexpected reply (5).  Click 'Retry' or reboot the LM100");
	    	                				}
    	                				}
	                            	}
    	                			else {
                						m.setStatusText("LM100 gave an unexpected reply (6).  Click 'Retry' or reboot the LM100");
                					}
    	                		}
    	                		else {
    	                    		m.setStatusText("LM100 gave an unexpected reply (7).  Click 'Retry' or reboot the LM100");
    	                		}
    	                	}
    	                	catch (IOException e) { 
    	                		logger.error(e);
                        		m.setStatusText("An error occurred communicating with the LM100.  Ensure that the device settings are correct and that the serial cable is connected properly.");
                        	}
                    	}
    				}
                	else {
                		m.setStatusText("LM100 gave an unexpected reply (8).  Click 'Retry' or reboot the LM100");
                	}
            	}
                else {
            		m.setStatusText("LM100 gave an unexpected reply (9).  Click 'Retry' or reboot the LM100");
                }                	

        	}
            else {
        		m.setStatusText("LM100 gave an unexpected reply (10).  Click 'Retry' or reboot the LM100");
            }                	
        }
        catch (IOException e) {
        	// Read failures, including the thrown length timeouts, end startup here.
        	logger.error("Exception in communications",e);
    		m.setStatusText("An error occurred communicating with the LM100.  Ensure that the device settings are correct and that the serial cable is connected properly.");
        }
        return connectionOK;  // returns true if OK, false on error
    }

    /**
     * Counts samples so that link statistics are added once per SAMPLE_FREQ_HZ samples.
     */
    int count = 1;
	/**
	 * Holds the last ten latency samples (two and a half seconds at 4 Hz), with totalLatency as
	 * their running sum.
	 */
	Queue<Double> latencyQ = new LinkedList<Double>();
	double totalLatency = 0;
	double avgLatency = 0;
	int latencyQSize = 10;
	/**
	 * Average buffered latency, in milliseconds, above which the update delay grows.
	 */
	double targetLatency = 30d;
	/**
	 * Current update-interval delay in milliseconds, kept between 0 and 5000.
	 */
	int delay = 0;
    /**
     * Estimates how long the unread bytes in the serial input will take to drain at the current
     * rate. For example, 600 buffered bytes with 300 bytes read in the last 250 ms gives 1200
     * bytes/s and a latency of 500 ms. The average over the last ten samples then steers the model
     * store's update interval.
     */
    private void monitorBuffer() {
    	// approach: forward rotate samples into a sample ring
    	// and calculate running sum w/ some concurrency controls
    	
		try {
			int bufferSize = 0;
			synchronized (readLock) {
				// Waits on readLock, so while the receiver is inside a read this sample waits too.
				bufferSize = ((SerialTransport) transport).getDataInputStream().available();
			}
			// The counts cover one 250 ms sample, so multiplying by four gives per-second rates;
			// when no bytes were read, latency counts as 0.
			int bytesSec = byteCount * SAMPLE_FREQ_HZ;
			int msgsSec = msgCount * SAMPLE_FREQ_HZ;
			double latencyMillis;
			if (bytesSec > 0) {
				latencyMillis = ((double) bufferSize / (double) bytesSec) * 1000D;
			}
			else {
				latencyMillis = 0;
			}
			    	
    	    // Adds the new sample and, once the queue holds eleven, removes the oldest from both
    	    // the queue and the sum, so the average covers at most ten samples.
    	    totalLatency += latencyMillis;
    	    latencyQ.offer(latencyMillis);
    	    if (latencyQ.size() > latencyQSize) {
        		double head = latencyQ.poll();
        		totalLatency -= head;
    	    }
    	    
    	    double newAvgLatency = totalLatency / latencyQ.size();
    	    double targetDelta = newAvgLatency - targetLatency;
		   	avgLatency = newAvgLatency;
		   	// The delay halves when the buffer holds fewer than 100 bytes or the average is under
		   	// 30 ms; otherwise it doubles plus one. From 0 it goes 1, 3, 7, 15, and halving 15
		   	// gives 7, 3, 1, 0.
		   	int newDelay;
	    	// if the average latency is above target, increase polling delay
		   	if (bufferSize < 100 || targetDelta < 0d) {
	    		// if the buffer is smaller than 100 bytes or the delta is negative, reduce the delay
	    		newDelay = delay/2; 
	    	}
	    	else {
	    		// double the delay to "catch up" to the target
	    		newDelay = (delay * 2) + 1;
	    	}
	   		// Clamps to 0..5000 ms; a doubling past the limit, such as 2559 to 5119, is held at
	   		// 5000.
	   		if (newDelay < 0) newDelay = 0; // min 0 msec wait 
	   		else if (newDelay > 5000) newDelay = 5000; // max 5-second wait 

			// put new poll delay into model
			if (newDelay != delay) {
	    		// The new delay is stored even when it is not pushed; with latencyAdjust off, or a
	    		// delay of 5 ms or less, the model keeps its last interval.
	    		delay = newDelay;
	    		// only modify the model when the delay is greater than 5 msec
	    		if (latencyAdjust && delay > 5) {
	    			((LM100) connection.getDevice()).getModelStore().setUpdateIntervalMillis(delay);
	    		}

	    	}
	    	
			// With debug enabled, every fourth sample (about once a second) records the byte rate,
			// message rate and average latency as link statistics.
			if (UniversalRemote.debugEnabled && count == SAMPLE_FREQ_HZ) {
				((LM100) connection.getDevice()).getModelStore().linkStatsModel.addSample(0, bytesSec);
				((LM100) connection.getDevice()).getModelStore().linkStatsModel.addSample(1, msgsSec);
				((LM100) connection.getDevice()).getModelStore().linkStatsModel.addSample(2, avgLatency);
				count = 1;
			}
			else count++;

			// Resets the counters so that the next sample sees only the traffic since this one.
			byteCount = 0;
			msgCount = 0;
	    	
		} 
		catch (Exception e1) {
			// Any exception, including a transport that is not a SerialTransport, is printed and
			// this sample is skipped.
			e1.printStackTrace();
		}
    }

	enum LatencyState {
    	DISABLED, ENABLED
    }

	private boolean latencyAdjust = true; // 'latency adjust' switch, set from the preferences (LatencyAdjustPreferenceListener)

	/**
	 * Package-level setter that also returns the value it stored.
	 */
	static boolean setLatencyAdjust(LM100Protocol p, boolean b) { return p.latencyAdjust = b; }

	
    /**
     * Writes a whole wrapped packet under writeLock, then sleeps 5 ms while still holding the
     * lock, so consecutive packets leave at least 5 ms apart. Write failures are printed, not
     * thrown, so sendData callers never see them.
     */
    private void sendWrappedData(byte[] data) {
        synchronized (writeLock) {
            try {
                super.transport.getDataOutputStream().write(data);
                Thread.sleep(5);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
            	e.printStackTrace();
			}
        }
    }
    
	/**
	 * Wraps a command payload for escape mode with LM100EscapeModeRequest before writing.
	 */
	public void sendData(byte[] data) {
		sendWrappedData(LM100EscapeModeRequest.wrapData(data));
	}

	/**
	 * Returns 0..255, or -1 from the stream's read; every call, including one that returns -1,
	 * counts one byte for the latency monitor.
	 */
	private int readUnsignedByte() throws IOException {
		synchronized (readLock) {
			byteCount++;
			return transport.getDataInputStream().read();
        }
    }

	/**
	 * Reads exactly data.length bytes one at a time under a single hold of the lock, so no other
	 * reader can take bytes from the middle of the block.
	 */
	private void readData(byte[] data) throws IOException {
        synchronized (readLock) {
	        int len = data.length;
	        int count = 0;
	        while (count < len) {
	        	data[count++] = (byte) transport.getDataInputStream().read();
	        }
	        byteCount += len;
        }
    }

	/**
	 * Same as readData above but for the first len bytes; runLoop uses it to fill part of its
	 * 8000-byte buffer.
	 */
	private void readData(byte[] data, int len) throws IOException {
        synchronized (readLock) {
	        int count = 0;
	        while (count < len) {
	        	data[count++] = (byte) transport.getDataInputStream().read();
	        }
	        byteCount += len;
        }
    }
	
	/**
	 * Unlike sendWrappedData, this writes one raw byte with no delay and lets IOException reach
	 * the caller.
	 */
	private void sendByte(byte b) throws IOException {
        synchronized (writeLock) {
            super.transport.getDataOutputStream().write(b);
        }
    }

	/**
	 * Big-endian: a high byte of 0x01 and a low byte of 0x2C give 300.
	 */
	private int readUnsignedShort() throws IOException {
        synchronized (readLock) {
	        int high = transport.getDataInputStream().read();
	        int low = transport.getDataInputStream().read();
	        byteCount += 2;
	        return (high << 8) + low;
        }
    }

    private long mark = System.currentTimeMillis();
    long oldMark = mark;
    /**
     * msgCount counts checksum-valid packets and byteCount counts bytes read since the last
     * latency sample; the read helpers and runLoop increment them, and monitorBuffer resets them.
     */
    private int msgCount = 0;
    int byteCount = 0;
    int avgBufferSize = 0;

    private boolean exitFlag = false;

	int lc = 0;
    
    /**
     * Reused for every incoming packet; runLoop rejects lengths over 8000, so a payload always
     * fits.
     */
    private byte[] runLoopBuf = new byte[8000]; 
    /**
     * A single data object reused across packets; after the first packet, runLoop updates its
     * data, length and key in place.
     */
    DataObject dataObj;
	private DataInputStream processDIS;
	private PipedOutputStream incoming;
	private PipedInputStream processBuffer;

	/**
	 * Logs each line-error flag the transport reports; it is called after corrupt or unexpected
	 * input to help explain it.
	 */
	private void checkTransportFlags() {
		// log any transport error flags that may explain missed data
		try {
			if (super.transport.rxOverflow()) logger.error("Receive buffer overflow!");
			if (super.transport.sigBreak()) logger.error("Break detected!");
			if (super.transport.sigFrameError()) logger.error("Framing error detected!");
			if (super.transport.sigParityErr()) logger.error("Parity error detected!");
			if (super.transport.sigOverrun()) logger.error("Overrun detected!");			
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("Exception in checkTransportFlags: " + e);
		}
	}
    
    /**
     * Handles one status byte. ACK, NAK and timeouts are only logged. STX starts a packet made of
     * a two-byte length, that many payload bytes and a checksum; the checksum is verified before
     * the packet goes to the listeners, keyed by its first payload byte. Returns false only on a
     * checksum failure.
     */
    private boolean runLoop() {
		boolean runOK = true;
		try {
			int st = readUnsignedByte();
			if (logger.isDebugEnabled()) logger.debug("Status: " + st); 
			if (st == -1) {
				logger.error("Timed out waiting for status byte."); // timed out waiting for status byte
			}
			else if (st == NAK) {
				logger.error("LM100 NAK!"); // LM100 NAKed our message
			}
			else if (st == ACK) {
				if (logger.isDebugEnabled()) logger.debug("LM100 ACK");
			}

			else if (st == STX) {
				if (exitFlag) System.exit(0);
				int msgLen = readUnsignedShort();
				if (logger.isDebugEnabled()) logger.debug("Len: " + msgLen);
				// Nothing more of an over-long packet is read, so its remaining bytes come back as
				// status bytes in later calls and are logged as unexpected until an STX turns up.
				if (msgLen > 8000) {
					logger.info("Unrealistic length, suspected packet corruption.  Seeking next valid message (" + msgLen + " bytes)");
					checkTransportFlags();
				}
				else {
		    		readData(runLoopBuf, msgLen);
					int chksum = readUnsignedByte();
					if (logger.isDebugEnabled()) logger.debug("Chksum: " + chksum);
	
					// Verification is delegated to LM100EscapeModeRequest over the first msgLen
					// bytes.
					boolean chkOK = LM100EscapeModeRequest.checksum(msgLen, runLoopBuf, chksum);
	
					if (logger.isDebugEnabled()) logger.debug("chkOK: " + chkOK);
					if (!chkOK) {
						runOK = false;
	
						// Tells the device the packet failed its checksum, then logs the packet in
						// hex.
						sendData(CHKSUM_PKT);
						StringBuffer errorMsg = new StringBuffer("Invalid checksum on incoming packet: " +
												"st=" + Integer.toHexString(st).toUpperCase() + ", ");
						errorMsg.append("msgLen=" + Integer.toHexString(msgLen).toUpperCase() + ", ");
						errorMsg.append("data=");
						
						for (int i = 0; i < msgLen; i++) {
							byte b = runLoopBuf[i];
							errorMsg.append(Integer.toHexString(b).toUpperCase() + " ");							
						}
						
						errorMsg.append(", chkSum=" + Integer.toHexString(chksum).toUpperCase());
						logger.error(errorMsg.toString()); // emit error message to the log
						
						// log any transport error flags that may explain missed data
						checkTransportFlags();
					}
					else {
						// Masked to 0..255 so it matches keys such as 0x80 and 0x82.
						int cmd = runLoopBuf[0] & 0xff;
						
						if (logger.isDebugEnabled()) logger.debug("cmd: " + cmd);
						
						// Use a DataObject for push and processing
						if (dataObj == null) dataObj = new DefaultDataObject(cmd, msgLen, runLoopBuf);
						else {
							dataObj.setData(runLoopBuf);
							dataObj.setLength(msgLen);
							dataObj.setKey(cmd);
						}
						// Dispatch runs on the receiver thread, so listeners run before the next
						// status byte is read, and the same buffer array is passed every time.
						fireDataReceived(dataObj);
						
						msgCount++;
					
					}
				}
			}
			else {
				logger.error("Unexpected status byte from LM100: " + Integer.toHexString(st).toUpperCase());
				checkTransportFlags();
			}

		} catch (IOException e) {
			logger.error("Exception waiting for data in runLoop(): ", e);
		}
		
		return runOK;
	}

	/**
	 * Stops the services startup began: two BREAK bytes if still connected, then the watchdog, the
	 * scheduler and the receiver. The waits for the scheduler and the receiver are each capped at
	 * five seconds, after which their references are cleared whether or not they finished.
	 */
	public void shutdown() {
    	// issue shutdown break sequence
    	try {
    		if (connection.getConnectionStatus() == ConnectionStatus.CONNECTED) {
	    		sendByte(BREAK);
	   	        sendByte(BREAK);
    		}
   		} catch (IOException e1) {
   			logger.error("Error sending shutdown break sequence.",e1);   			
   		}
    	
    	if (watchdog != null) watchdog.stop();
    	
    	if (scheduler != null) {
	        scheduler.shutdown();
	    	try {
	    		scheduler.awaitTermination(5, TimeUnit.SECONDS);
	   		} catch (InterruptedException e1) {
	   			logger.error("Error shutting down heartbeat service.",e1);
	   		}
	    	finally { scheduler = null; }
    	}
    	
        if (receiverThread != null) {
	        // The reader sees this only after its current runLoop call returns, and that call may
	        // be waiting on a read.
	        receiverRun = false;
	    	try {
				receiverThread.join(5000);
		   	} catch (InterruptedException e1) {
		   		logger.error("Error shutting down receiver service.",e1);
		    }
	    	finally { receiverThread = null; }
        }
        

	}

	/**
	 * Poll sequence: two breaks, then the poll address, high byte first.
	 */
	protected void statePoll() throws IOException {
        sendBreak();
        sendBreak();
    	writeShort(pollAddress);
    }

    /**
     * For example, 0x0123 goes out as 0x01 then 0x23, each byte through its own sendByte call.
     */
    protected void writeShort(int s) throws IOException {
	    // this writes the most significant byte first
        sendByte((byte) ((s >> 8) & 0xff));  // write most significant byte
        sendByte((byte) (s & 0xff)); // write least significant byte
    }

	protected void sendBreak() throws IOException {
        sendByte(BREAK);
    }

    /**
     * Select sequence: one break, then the select address.
     */
    protected void selectDevice() throws IOException  {
        sendBreak();
        writeShort(selectAddress);
    }

    protected void sendTEN() throws IOException {
        sendByte(TEN); // send output data request
    }

    /**
     * Escape-mode request: the select sequence followed by ESC; startup then expects ACK.
     */
    protected void enterEscapeMode() throws IOException {
        selectDevice();
        sendByte(ESC);
    }


    /**
     * Sends the parameter's keyword read ID and number twice: first with the add-to-update-list
     * command, then with the get command, so the current value is requested as well as later
     * updates. Each ID goes out as one byte, keeping its low 8 bits.
     */
    public void registerParameter(Parameter p) {
        byte[] pkt = new byte[3];
        pkt[0] = ADD_PARAM_TO_UPD_LIST ;
        pkt[1] = (byte) p.getKeyword().getReadID();
        pkt[2] = (byte) p.getNumber();

        sendData(pkt);
        pkt[0] = GET_PARAMETER;
        sendData(pkt);
    }

    /**
     * Sends the same keyword and parameter bytes with the remove command; no reply is awaited
     * here.
     */
    public void unregisterParameter(Parameter p) {
        byte[] pkt = new byte[3];
        pkt[0] = REMOVE_PARAM_FROM_UPD_LIST;
        pkt[1] = (byte) p.getKeyword().getReadID();
        pkt[2] = (byte) p.getNumber();

        sendData(pkt);

    }
}
