// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device;

import com.zalsalin.connection.Connection;
import com.zalsalin.parameter.ParameterDocument;
import com.zalsalin.protocol.ParameterRegister;

import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * What every device shares: its connection, its parameter register and its parameter document, read once
 * from the resource named after the device (LM100.xml beside the LM100 class).
 */
public abstract class AbstractDevice implements Device {

	private static Logger logger = Logger.getLogger(AbstractDevice.class);

	protected Connection connection;
	protected ParameterRegister register;
	private ParameterDocument document;

	public synchronized ParameterDocument getParameterDocument() {
		if (document == null) {
			String name = getDeviceName() + ".xml";
			try (InputStream in = getClass().getResourceAsStream(name)) {
				if (in == null) {
					throw new IllegalStateException("No parameter document " + name + " beside " + getClass().getName());
				}
				document = new ParameterDocument(this, in);
			} catch (IllegalStateException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read parameter document " + name, e);
			}
			logger.info("Read parameter document " + name);
		}
		return document;
	}

	public ParameterRegister getParameterRegister() {
		return register;
	}

	public String getUserName() {
		return getDeviceName();
	}

	public String toString() {
		return getUserName();
	}
}
