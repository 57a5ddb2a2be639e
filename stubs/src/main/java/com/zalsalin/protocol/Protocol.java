// Stand-in for the Universal Remote's protocol library (com.zalsalin.protocol), which no registry serves.
package com.zalsalin.protocol;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.connection.DataEvent;
import com.zalsalin.connection.DataEventListener;
import com.zalsalin.connection.DataObject;
import com.zalsalin.transport.Transport;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * What a device's protocol speaks over its transport; hands each message to the listeners of its key.
 */
public abstract class Protocol {

	private static Logger logger = Logger.getLogger(Protocol.class);

	protected Connection connection;
	protected Transport transport;
	protected final Map<Integer, List<DataEventListener>> listenerMap = new ConcurrentHashMap<Integer, List<DataEventListener>>();

	public Protocol(Connection connection, Transport transport) {
		this.connection = connection;
		this.transport = transport;
		connection.setProtocol(this);
		connection.setTransport(transport);
	}

	public void addDataEventListener(DataEventListener l) {
		listenerMap.computeIfAbsent(l.getKey(), k -> new CopyOnWriteArrayList<DataEventListener>()).add(l);
	}

	public void fireDataReceived(DataObject data) {
		List<DataEventListener> list = listenerMap.get(data.getKey());
		if (list != null) {
			DataEvent e = new DataEvent(this, data);
			for (DataEventListener l : list) {
				try {
					l.dataReceived(e);
				} catch (RuntimeException ex) {
					logger.error("Listener for message " + data.getKey() + " failed", ex);
				}
			}
		}
	}

	public abstract void sendData(byte[] data);

	public abstract boolean startup(ConnectionManager m);

	public abstract void shutdown();
}
