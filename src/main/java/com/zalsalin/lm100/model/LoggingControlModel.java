/*
 * Links the logging-control parameters under the "logcp" keyword to checkbox and button-group
 * models that the setup screens use. getParameterList resolves the seven parameters once. On every
 * call it binds each to its UI model. shutdown releases those UI models before the superclass
 * shuts down. clearLog bypasses the parameters and sends a one-byte command straight over the
 * device connection.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.setup.RemoteCheckboxModel;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

/**
 * encapsulate the status of logging preferences
 * 
 */
public class LoggingControlModel extends AbstractDeviceModel {
	/**
	 * Null until the first getParameterList call, which fills it.
	 */
	private Parameter[] paramArray = null;

	private static final String K_LOGCP = "logcp"; // LOGGING CONTROL
	private static final String P_LOG_MODE = "system_log_mode"; // SYSTEM LOGGING
	private static final String P_PERIOD_LOG = "periodic_measurement_log"; // P'ic Measurement Logging
	private static final String P_METADATA_LOG = "metadata_logging"; // Metadata Logging
	private static final String P_SYS_OK_LOG = "system_ok_logging"; // System OK Logging
	private static final String P_TIME_STAMP_MODE = "time_stamp_mode"; // Time stamp mode
	private static final String P_BITSTREAM_CRC = "bitstream_crc_logging"; // Bitstream CRC Logging
	private static final String P_SYNC_CLOCK = "sync_rtc_to_tc"; // Time Sync mode

	/**
	 * Sent alone as the whole payload by clearLog.
	 */
	private static final byte CLEAR_LOG_CMD = 17;

	private Parameter pLogMode;
	private Parameter pPeriodLog;
	private Parameter pMetadataLog;
	private Parameter pSysOkLog;
	private Parameter pTimeStampMode;
	private Parameter pBitStreamCRC;
	private Parameter pSyncClock;

	/**
	 * Final, so each getter returns the same instance for the model's lifetime and the UI can bind
	 * to it once.
	 */
	private final RemoteCheckboxModel sysLogCBM = new RemoteCheckboxModel(true);
	private final RemoteCheckboxModel metadataLogCBM = new RemoteCheckboxModel();
	private final RemoteCheckboxModel sysOKLogCBM = new RemoteCheckboxModel();
	private final RemoteCheckboxModel bitstreamCRCCBM = new RemoteCheckboxModel();

	private final RemoteButtonGroup timestampBG = new RemoteButtonGroup();
	private final RemoteButtonGroup periodicBG = new RemoteButtonGroup();
	private final RemoteButtonGroup timeSyncBG = new RemoteButtonGroup();

	public LoggingControlModel(Device d) {
		super(d);
	}

	/**
	 * Marks the model active after the superclass setup has run.
	 */
	public void initialise() {
		super.initialise();
		setActive(true);
	}

	public Parameter[] getParameterList() {
		if (paramArray == null) {
			Keyword kw = getDevice().getParameterDocument().getKeyword(K_LOGCP);

			pLogMode = kw.getParameter(P_LOG_MODE);
			pPeriodLog = kw.getParameter(P_PERIOD_LOG);
			pMetadataLog = kw.getParameter(P_METADATA_LOG);
			pSysOkLog = kw.getParameter(P_SYS_OK_LOG);
			pTimeStampMode = kw.getParameter(P_TIME_STAMP_MODE);
			pBitStreamCRC = kw.getParameter(P_BITSTREAM_CRC);
			pSyncClock = kw.getParameter(P_SYNC_CLOCK);

			paramArray = new Parameter[] {
					pLogMode, pPeriodLog, pMetadataLog, pSysOkLog, pTimeStampMode, pBitStreamCRC, pSyncClock
			};
		}
		
		// These calls sit outside the null check, so every call of getParameterList binds the UI
		// models again to the same cached parameters.
		timestampBG.setParameter(pTimeStampMode);
		periodicBG.setParameter(pPeriodLog);
		timeSyncBG.setParameter(pSyncClock);
		sysLogCBM.setParameter(pLogMode);
		metadataLogCBM.setParameter(pMetadataLog);
		sysOKLogCBM.setParameter(pSysOkLog);
		bitstreamCRCCBM.setParameter(pBitStreamCRC);
		
		return paramArray;
	}
	
	@Override
	public void shutdown() {
		timestampBG.shutdown();
		periodicBG.shutdown();
		timeSyncBG.shutdown();
		sysLogCBM.shutdown();
		metadataLogCBM.shutdown();
		sysOKLogCBM.shutdown();
		bitstreamCRCCBM.shutdown();
		super.shutdown();
	}

	/**
	 * send command to clear unit's log 
	 */
	public void clearLog() {
		// The command is a single byte.
		byte[] command = new byte[] {CLEAR_LOG_CMD};
		// Goes directly over the device connection, not through a parameter, so no model value
		// changes as a result.
		getDevice().getConnection().sendData(command);
	}

	/**
	 * Bound to the periodic measurement logging parameter once getParameterList has run.
	 */
	public RemoteButtonGroup getPeriodicLoggingButtonGroup() { 
		return periodicBG;
	}

	public RemoteCheckboxModel getSysLogCBM() {
		return sysLogCBM;
	}
	
	public RemoteCheckboxModel getMetadataLogCBM() {
		return metadataLogCBM;
	}

	public RemoteCheckboxModel getSysOKLogCBM() {
		return sysOKLogCBM;
	}

	public RemoteCheckboxModel getBitstreamCRCCBM() {
		return bitstreamCRCCBM;
	}

	/**
	 * Bound to the time stamp mode parameter once getParameterList has run.
	 */
	public RemoteButtonGroup getTimestampBG() {
		return timestampBG;
	}
	
	/**
	 * Bound to the sync_rtc_to_tc parameter once getParameterList has run.
	 */
	public RemoteButtonGroup getTimeSyncBG() {
		return timeSyncBG;
	}

}
