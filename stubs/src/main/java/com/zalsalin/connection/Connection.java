// Stand-in for the Universal Remote's connection library (com.zalsalin.connection), which no registry serves.
package com.zalsalin.connection;

import com.zalsalin.protocol.Protocol;
import com.zalsalin.transport.Transport;
import com.zalsalin.unirem.device.Device;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * A device's link: its transport, the protocol spoken over it and its status.
 */
public class Connection {

	private static Logger logger = Logger.getLogger(Connection.class);

	private Device device;
	private Protocol protocol;
	private Transport transport;
	private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Protocol getProtocol() {
		return protocol;
	}

	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	public void setTransport(Transport transport) {
		this.transport = transport;
	}

	public ConnectionStatus getConnectionStatus() {
		return status;
	}

	public void setStatus(ConnectionStatus status) {
		logger.info("Connection status: " + status);
		this.status = status;
	}

	public void sendData(byte[] data) {
		if (status != ConnectionStatus.CONNECTED) {
			logger.warn("sendData(): not connected, message " + (data[0] & 0xff) + " dropped");
			return;
		}
		protocol.sendData(data);
	}

	public void addDataEventListener(DataEventListener l) {
		protocol.addDataEventListener(l);
	}

	/** Opens the transport and runs the protocol's startup; true when the link is up. */
	public boolean connect(ConnectionManager m) {
		setStatus(ConnectionStatus.CONNECTING);
		try {
			transport.open();
		} catch (IOException e) {
			logger.error("connect(): cannot open the transport", e);
			m.setStatusText(e.getMessage());
			setStatus(ConnectionStatus.ERROR);
			return false;
		}
		boolean ok = protocol.startup(m);
		setStatus(ok ? ConnectionStatus.CONNECTED : ConnectionStatus.ERROR);
		if (!ok) {
			transport.close();
		}
		return ok;
	}

	/** Shuts the protocol down and closes the transport. */
	public void disconnect() {
		protocol.shutdown();
		transport.close();
		setStatus(ConnectionStatus.DISCONNECTED);
	}
}
