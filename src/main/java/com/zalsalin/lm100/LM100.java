/*
 * LM100 device driver that connects a serial link, a data-model store and the main and setup
 * panels. activate creates the ModelStore and LM100Panel on first use, and reuses them on later
 * calls. getConnection builds the serial connection lazily from stored preferences. The UI reads
 * its data through getModelStore, so the store must exist before the panel is built.
 */
package com.zalsalin.lm100;

import com.zalsalin.connection.Connection;
import com.zalsalin.lm100.gui.LM100Panel;
import com.zalsalin.lm100.gui.setup.SetupPane;
import com.zalsalin.lm100.protocol.LM100ParameterRegister;
import com.zalsalin.lm100.protocol.LM100Protocol;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.transport.SerialTransport;
import com.zalsalin.transport.Transport;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.AbstractDevice;
import com.zalsalin.unirem.device.ui.DeviceUI;

import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class LM100 extends AbstractDevice {
	
	public static final String REQ_FIRMWARE_VER = "1.4.0.7";
	
	/**
	 * Parsed once, when the class loads, from the version string above, so the two constants
	 * always describe the same version.
	 */
	public static final int REQ_FIRMWARE_INT = LM100Utilities.parseVersion(REQ_FIRMWARE_VER);
	
	private static Logger logger = Logger.getLogger(LM100.class);
	
	private LM100Panel ui;
	private ModelStore modelStore;
	private SetupPane setupUI;
	
	private final String className = getClass().getName();
	
	
	@Override
	public void activate() {
		// The store is created before the panel because LM100Panel's InfoGrid reads
		// getModelStore() in its constructor. On a second activation the existing store and panel
		// are reused and only switched back on.
		if(modelStore == null) {
			modelStore = new ModelStore(this);
			modelStore.activate();
		} else {
			modelStore.activate();
		}
		if(modelStore == null) {
			throw new IllegalStateException("getMainUI(): no model store found.");
		}
		if(ui == null) {
			ui = new LM100Panel(this);
		} else {
			ui.setActive(true);
		}
	}
	
	@Override
	public void deactivate() {
		// Both checks allow deactivate to run before any activate has happened.
		if(modelStore != null) {
			modelStore.deactivate();
		}
		if(ui != null) {
			ui.setActive(false);
		}
	}
	
	@Override
	public boolean isSerial() {
		return true;
	}
	
	@Override
	public boolean isEthernet() {
		return false;
	}
	
	public DeviceUI getMainUI() {
		return ui;
	}
	
	@Override
	public final String getDeviceName() {
		return "LM100";
	}
	
	public ModelStore getModelStore() {
		return modelStore;
	}
	
	@Override
	public Connection getConnection() {
		// Built once and cached in the inherited connection field. Any later preference change
		// does not affect an existing connection. Each missing preference falls back to the
		// default given beside its key.
		if(connection == null) {
			Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(this);
			String portName = rootPrefs.get("cxonSerialPort", "COM1");
			String baudRate = rootPrefs.get("cxonSerialSpeed", "19.2k");
			String transportType = rootPrefs.get("cxonProtocol", "Simple");
			int unitId = rootPrefs.getInt("cxonSMPTEUnitID", 0x8280);
			register = new LM100ParameterRegister(getParameterDocument());
			connection = new Connection();
			Transport trans = new SerialTransport(connection, portName, baudRate);
			new LM100Protocol(connection, trans, unitId);
		
		}
		
		return connection;
	} 

	@Override
	public DeviceUI getSetupUI() {
		// Created on first request and reused after that.
		if(setupUI == null) {
			setupUI = new SetupPane(this);
		}
		
		return setupUI;
	}
	
	
}
