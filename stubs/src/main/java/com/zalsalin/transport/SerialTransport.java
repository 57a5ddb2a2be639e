// Stand-in for the Universal Remote's transport library (com.zalsalin.transport), which no registry serves.
package com.zalsalin.transport;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortEvent;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.zalsalin.connection.Connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * A serial port (a device path such as a socat pseudo-terminal works) through jSerialComm.
 */
public class SerialTransport implements Transport {

	private static Logger logger = Logger.getLogger(SerialTransport.class);

	/** How long a read waits before it returns -1. */
	public static final int READ_TIMEOUT_MS = 2000;

	private static final int ERROR_EVENTS = SerialPort.LISTENING_EVENT_BREAK_INTERRUPT
			| SerialPort.LISTENING_EVENT_FRAMING_ERROR | SerialPort.LISTENING_EVENT_PARITY_ERROR
			| SerialPort.LISTENING_EVENT_FIRMWARE_OVERRUN_ERROR | SerialPort.LISTENING_EVENT_SOFTWARE_OVERRUN_ERROR;

	private final String portName;
	private final int baudRate;
	private SerialPort port;
	private DataInputStream in;
	private DataOutputStream out;
	private final AtomicInteger errors = new AtomicInteger();

	public SerialTransport(Connection connection, String portName, String baudRate) {
		this.portName = portName;
		this.baudRate = parseBaudRate(baudRate);
	}

	/** "19.2k" is 19200, "9600" is 9600. */
	static int parseBaudRate(String s) {
		s = s.trim().toLowerCase();
		if (s.endsWith("k")) {
			return (int) Math.round(Double.parseDouble(s.substring(0, s.length() - 1)) * 1000);
		}
		return Integer.parseInt(s);
	}

	public void open() throws IOException {
		try {
			port = SerialPort.getCommPort(portName);
		} catch (SerialPortInvalidPortException e) {
			throw new IOException("Cannot open serial port " + portName, e);
		}
		port.setComPortParameters(baudRate, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, READ_TIMEOUT_MS, 0);
		if (!port.openPort()) {
			throw new IOException("Cannot open serial port " + portName);
		}
		port.flushIOBuffers();
		port.addDataListener(new SerialPortDataListener() {
			public int getListeningEvents() {
				return ERROR_EVENTS;
			}

			public void serialEvent(SerialPortEvent e) {
				errors.accumulateAndGet(e.getEventType(), (a, b) -> a | b);
			}
		});
		in = new DataInputStream(new InputStream() {
			private final byte[] one = new byte[1];

			public int read() {
				return port.readBytes(one, 1) == 1 ? one[0] & 0xff : -1;
			}

			public int available() {
				return Math.max(0, port.bytesAvailable());
			}
		});
		out = new DataOutputStream(new OutputStream() {
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				if (port.writeBytes(b, len, off) != len) {
					throw new IOException("Write to " + portName + " failed");
				}
			}
		});
		logger.info("Opened " + portName + " at " + baudRate + " baud");
	}

	public void close() {
		if (port != null) {
			port.removeDataListener();
			port.closePort();
		}
	}

	public DataInputStream getDataInputStream() {
		return in;
	}

	public DataOutputStream getDataOutputStream() {
		return out;
	}

	/** Whether the port reported the error since the last ask. */
	private boolean take(int event) {
		return (errors.getAndUpdate(e -> e & ~event) & event) != 0;
	}

	public boolean rxOverflow() {
		return take(SerialPort.LISTENING_EVENT_SOFTWARE_OVERRUN_ERROR);
	}

	public boolean sigBreak() {
		return take(SerialPort.LISTENING_EVENT_BREAK_INTERRUPT);
	}

	public boolean sigFrameError() {
		return take(SerialPort.LISTENING_EVENT_FRAMING_ERROR);
	}

	public boolean sigParityErr() {
		return take(SerialPort.LISTENING_EVENT_PARITY_ERROR);
	}

	public boolean sigOverrun() {
		return take(SerialPort.LISTENING_EVENT_FIRMWARE_OVERRUN_ERROR);
	}
}
