/*
 * Exposes the device's error status as Java values. getParameterList looks up the errsp keyword
 * once and caches its eleven parameters, both in fields and in paramArray. Each getter then reads
 * one cached parameter and unboxes its Integer value, so getParameterList must run before any
 * getter is called. The counts are only read here; clearError instead writes a single command byte
 * straight to the device connection.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

/**
 * This is a model for the Error Status parameters. 
 */
public class ErrorStatusModel extends AbstractDeviceModel {
	
	/**
	 * Command codes for clearError, each sent as a one-byte packet; nothing here checks that a
	 * byte passed in is one of them.
	 */
	public static final byte CLEAR_DE_CRC = (byte) 1; 
	public static final byte CLEAR_DD_CRC = (byte) 2; 
	public static final byte CLEAR_AES3_CODING = (byte) 3; 
	public static final byte CLEAR_AES3_CONF = (byte) 4;
	public static final byte CLEAR_AES3_PARITY = (byte) 5;
	public static final byte CLEAR_AES3_CCRC = (byte) 6;
	public static final byte CLEAR_ALL = (byte) 7;
	public static final byte CLEAR_DE_DISCONT = (byte) 29; 

	/**
	 * Names looked up in the device's parameter document; all eleven parameter names below belong
	 * to this one keyword.
	 */
	private static final String K_ERRSP = "errsp"; 
	private static final String P_ERROR_FLAG = "error_flag"; 
	private static final String P_SYSTEM_ERROR = "system_error"; 
	private static final String P_DE_CRC = "de_crc_err_count"; 
	private static final String P_DE_FRAME = "de_frame_err_count"; 
	private static final String P_DE_FRAME_DISCONT = "de_frame_discont_count"; 
	private static final String P_DD_CRC = "dd_crc_err_count"; 
	private static final String P_AES3_CODE = "aes3_code_err"; 
	private static final String P_AES3_CONF = "aes3_conf_err"; 
	private static final String P_AES3_PARITY = "aes3_parity_err"; 
	private static final String P_AES3_CCRC = "aes3_ccrc_err"; 
	private static final String P_AES3_QCRC = "aes3_qcrc_err"; 
	
	/**
	 * Constructor.
	 * @param device The device to be represented by this model.
	 */
	public ErrorStatusModel(Device device) {
		super(device);
	}
	
	
	/**
	 * Return list of parameters as well as create all the keywords necessary, if necessary. 
	 */
	public Parameter[] getParameterList() {
		
		// Lookups run only on the first call; later calls return the same cached array, and until
		// the first call every parameter field is still null.
		if (paramArray == null) {	
			kEERSP = getDevice().getParameterDocument().getKeyword(K_ERRSP);
			pErrorFlag = kEERSP.getParameter(P_ERROR_FLAG);
			pSystemError = kEERSP.getParameter(P_SYSTEM_ERROR);
			pDECRC = kEERSP.getParameter(P_DE_CRC);
			pDDCRC = kEERSP.getParameter(P_DD_CRC);
			pAESCode = kEERSP.getParameter(P_AES3_CODE);
			pAESConf = kEERSP.getParameter(P_AES3_CONF);
			pAESParity = kEERSP.getParameter(P_AES3_PARITY);
			pAESCCRC = kEERSP.getParameter(P_AES3_CCRC);
			pAESQCRC = kEERSP.getParameter(P_AES3_QCRC);
			pDEFrame = kEERSP.getParameter(P_DE_FRAME);
			pDEFrameDiscon = kEERSP.getParameter(P_DE_FRAME_DISCONT);
			
			// The length of 11 matches the eleven lookups above, so adding a parameter means
			// enlarging this array and giving it the next slot.
			paramArray = new Parameter[11];
			paramArray[0] = pErrorFlag; 
			paramArray[1] = pSystemError; 
			paramArray[2] = pDECRC; 
			paramArray[3] = pDDCRC; 
			paramArray[4] = pAESCode; 
			paramArray[5] = pAESConf; 
			paramArray[6] = pAESParity; 
			paramArray[7] = pAESCCRC;
			paramArray[8] = pAESQCRC;
			paramArray[9] = pDEFrame;
			paramArray[10] = pDEFrameDiscon; 
		}
		return paramArray; 
	}
	
	/**
	 * Any nonzero value counts as set, so a value of 2 gives true.
	 */
	public boolean isErrorFlag() {
		return ((Integer) pErrorFlag.getValue()).intValue() != 0;
	}
	
	
	public int getSystemError() {
		return ((Integer) pSystemError.getValue()).intValue();
	}

	
	/**
	 * Returns the current count of Dolby E CRC errors. 
	 * @return The Dolby E CRC error count
	 */
	public int getDolbyECRCCount() {
		// The cast assumes the parameter holds an Integer; a value of any other type throws
		// ClassCastException, and the same holds for each getter here.
		return ((Integer)pDECRC.getValue()).intValue(); 
	}
	
	
	public int getDolbyDCRCCount() {
		return ((Integer)pDDCRC.getValue()).intValue(); 
	}
	
	
	public int getAESCodeCount() {
		return ((Integer)pAESCode.getValue()).intValue(); 
	}
	
	
	public int getAESConfidenceCount() {
		return ((Integer)pAESConf.getValue()).intValue(); 
	}
	
	
	public int getAESParityCount() {
		return ((Integer)pAESParity.getValue()).intValue(); 
	}
	
	
	public int getAESCCRCCount() {
		return ((Integer)pAESCCRC.getValue()).intValue(); 
	}
	
	
	public int getAESQCRCCount() {
		return ((Integer)pAESQCRC.getValue()).intValue(); 
	}
	

	public int getDEFrameCount() {
		return ((Integer)pDEFrame.getValue()).intValue(); 
	}

	
	public int getDEFrameDiscontinuityCount() {
		return ((Integer)pDEFrameDiscon.getValue()).intValue(); 
	}
		
	
	/**
	 * The byte goes out unchanged as the whole packet, so CLEAR_ALL is sent as {7}; no reply is
	 * read here.
	 */
	public void clearError(byte error) {
		byte [] packet = {error}; 
		getDevice().getConnection().sendData(packet); 
	}

	

	/** 
	 * Keywords, private references to each parameter, and array of parameter.
	 */
	private Keyword kEERSP; 
	/**
	 * Assigned by getParameterList and null before its first call.
	 */
	private Parameter pErrorFlag;
	private Parameter pSystemError;
	private Parameter pDECRC; 
	private Parameter pDDCRC;
	private Parameter pAESCode; 
	private Parameter pAESConf; 
	private Parameter pAESParity;
	private Parameter pAESCCRC; 
	private Parameter pAESQCRC; 
	private Parameter pDEFrame; 
	private Parameter pDEFrameDiscon;
	
	private Parameter [] paramArray;

}
