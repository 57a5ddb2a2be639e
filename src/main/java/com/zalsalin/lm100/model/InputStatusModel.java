/*
 * Exposes the device's input status, taken from parameters under the "insp" keyword of the
 * device's parameter document, as ints, flags and a Timecode. getParameterList must run first: it
 * looks up and caches every Parameter reference, and the getters and parameterUpdate rely on those
 * fields. The int getters read the current parameter values on demand. parameterUpdate folds each
 * timecode-related change into a new Timecode object held in tc, which getTimecode returns.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;
import com.zalsalin.util.Timecode;

/**
 * Model of the input status parameters, including the incoming timecode.
 */
public class InputStatusModel extends AbstractDeviceModel {
	
    public static final int AS_AES				= 0;
    public static final int AS_ANALOGUE			= 1;
    public static final int AS_RF				= 2;
    
    /**
     * Compared with the rf_carrier value by isRFCarrierPresent.
     */
    public static final int RF_NOT_PRESENT		= 0;
    public static final int RF_PRESENT			= 1;

    public static final int RF_MONO				= 0;
    public static final int RF_STEREO			= 1;
    
    public static final int RF_NO_SAP			= 0;
    public static final int RF_SAP				= 1;

    public static final int DL_UNLOCKED			= 0;
    public static final int DL_LOCKED			= 1;

    /**
     * isInputSignalPresent treats the contiguous range IF_PCM to IF_PAUSE as a signal, so a new
     * code's position relative to that range decides how it is reported.
     */
    public static final int IF_UNKNOWN			= 0;
    public static final int IF_PCM				= 1;
    public static final int IF_DOLBY_DIGITAL	= 2;
    public static final int IF_DOLBY_E			= 3;
    public static final int IF_ANALOGUE			= 4;
    public static final int IF_RF				= 5;
    public static final int IF_NULL 			= 6;
    public static final int IF_PAUSE 			= 7;
    
    
    
    /**
     * Keyword and parameter names looked up in the device's parameter document; each must match a
     * name there.
     */
    private static final String INSP			= "insp";
    private static final String ACTIVE_SOURCE	= "active_input_source";
    private static final String DIGIN_LOCK		= "digin_lock";
    private static final String INPUT_FORMAT	= "input_format";
    private static final String SAMPLE_RATE		= "digin_sample_rate";
    private static final String TS_BURST_DLY	= "time_stamp_burst_delay";
    private static final String RAW_INPUT_FMT	= "raw_input_format";

    private static final String P_RF_CARRIER	= "rf_carrier";
    private static final String P_RF_CHANNEL_MODE= "rf_channel_mode";
    private static final String P_RF_SAP		= "rf_second_language";

    private static final String P_TC_HOUR		= "tc_hours";
    private static final String P_TC_MIN		= "tc_minutes";
    private static final String P_TC_SEC		= "tc_seconds";
    private static final String P_TC_FRAME		= "tc_frames";
    private static final String P_TC_RATE		= "tc_rate";
    private static final String P_TC_DROP		= "tc_drop_frame";
    /**
     * Its value is inverted when copied into the Timecode's locked flag.
     */
    private static final String P_TC_LOCK		= "tc_unlock";
    
    
    
    private Keyword kINSP;
    
    private Parameter pActiveSource;
    private Parameter pInputFormat;
    private Parameter pDiginLock;
    private Parameter pDigSampleRate;
    private Parameter pTSBurstDelay;
    private Parameter pRFCarrier;
    private Parameter pRFChannelMode;
    private Parameter pRFSAP;
    private Parameter pRawInputFormat;
    private Parameter pTCHour;
    private Parameter pTCMin;
    private Parameter pTCSec;
    private Parameter pTCFrame;
    private Parameter pTCRate;
    private Parameter pTCDrop;
    private Parameter pTCLock;
    private Parameter[] paramArray;
    /**
     * Starts as a default Timecode and is replaced with a new object on each parameterUpdate call.
     */
    private Timecode tc = new Timecode();
	
	public InputStatusModel(Device device) {
		super(device);
	}
	
	
	/**
	 * Resolves the parameters only on the first call and returns the same array afterwards, so
	 * each later call costs nothing.
	 */
	public Parameter[] getParameterList() {
		if (paramArray == null) {
			kINSP = getDevice().getParameterDocument().getKeyword(INSP);
			pActiveSource = kINSP.getParameter(ACTIVE_SOURCE);
			pInputFormat = kINSP.getParameter(INPUT_FORMAT);
			pDiginLock = kINSP.getParameter(DIGIN_LOCK);
			pRFCarrier = kINSP.getParameter(P_RF_CARRIER);
			pDigSampleRate = kINSP.getParameter(SAMPLE_RATE);
			pTSBurstDelay = kINSP.getParameter(TS_BURST_DLY);
			pRFChannelMode = kINSP.getParameter(P_RF_CHANNEL_MODE);
			pRFSAP = kINSP.getParameter(P_RF_SAP);
			pRawInputFormat = kINSP.getParameter(RAW_INPUT_FMT); 
			pTCHour = kINSP.getParameter(P_TC_HOUR);
			pTCMin = kINSP.getParameter(P_TC_MIN);
			pTCSec = kINSP.getParameter(P_TC_SEC);
			pTCFrame = kINSP.getParameter(P_TC_FRAME);
			pTCRate = kINSP.getParameter(P_TC_RATE);
			pTCDrop = kINSP.getParameter(P_TC_DROP);
			pTCLock = kINSP.getParameter(P_TC_LOCK);
			paramArray = new Parameter[] { 
					pActiveSource, pInputFormat, pDiginLock, pRFCarrier, pDigSampleRate, pTSBurstDelay, pRFChannelMode, pRFSAP,
					pTCHour, pTCMin, pTCSec, pTCFrame, pTCRate, pTCDrop, pTCLock, pRawInputFormat
			};
		}
		return paramArray;
	}
	
	
	/**
	 * Each getter unboxes the current value. Calling one before getParameterList throws
	 * NullPointerException, and a value that is not an Integer throws ClassCastException.
	 */
	public int getActiveSource() { return ((Integer) pActiveSource.getValue()).intValue(); }
	public int getInputFormat() { return ((Integer) pInputFormat.getValue()).intValue(); }
	public int getDigInLock() { return ((Integer) pDiginLock.getValue()).intValue(); }
	public int getRFCarrier() { return ((Integer)pRFCarrier.getValue()).intValue(); }
	public int getSampleRate() { return ((Integer)pDigSampleRate.getValue()).intValue(); }
	public int getTimeStampBurstDelay() { return ((Integer)pTSBurstDelay.getValue()).intValue(); }
	public int getRFChannelMode() { return ((Integer)pRFChannelMode.getValue()).intValue(); }
	public int getRFSecondLang() { return ((Integer)pRFSAP.getValue()).intValue(); }
	
	public boolean isRFCarrierPresent() { return (getRFCarrier() == RF_PRESENT); }
	public boolean isRFStereo() {return (getRFChannelMode() == RF_STEREO); }
	public boolean isRFSecondLanguage() { return (getRFSecondLang() == RF_SAP); } 
	/**
	 * Example: format 5 (IF_RF) with rf_carrier 0 gives false, format 6 (IF_NULL) gives true, and
	 * format 0 (IF_UNKNOWN) or anything above 7 gives false.
	 */
	public boolean isInputSignalPresent() { 
		int fmt = getInputFormat();
		if (fmt >= IF_PCM && fmt <= IF_PAUSE) {
			if (fmt == IF_RF) {
				return isRFCarrierPresent();
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
    @Override
    public void parameterUpdate(Parameter p, Object oldVal, Object newVal) {
        // tc_local starts from the current tc and is assigned to tc only at the end, so the object
        // that tc held before is never passed to a setter.
        Timecode tc_local = new Timecode(tc);

        // If getParameterList has not run, these fields are null, p.equals(null) is false, and tc
        // is replaced without any timecode change.
        if (p.equals(pTCHour))
            tc_local.setHours(((Integer)newVal).intValue());

        if (p.equals(pTCMin))
            tc_local.setMins(((Integer)newVal).intValue());

        if (p.equals(pTCSec))
            tc_local.setSeconds(((Integer)newVal).intValue());

        if (p.equals(pTCFrame))
            tc_local.setFrames(((Integer)newVal).intValue());

        if (p.equals(pTCDrop))
            tc_local.setDropFrame(newVal.equals(1));

        if (p.equals(pTCRate))
            tc_local.setFrameRateIdx(((Integer)newVal).intValue());

        // the device reports an "unlock" flag, so locked is its inverse
        if (p.equals(pTCLock))
            tc_local.setLocked(!newVal.equals(1));

        // This runs for every parameter, not only timecode ones, so tc gets a new reference on
        // each update.
        tc = tc_local;
    }

    
    /**
     * Callers holding an earlier result keep the old object, so they must call again after updates
     * to see the new timecode.
     */
    public Timecode getTimecode() { return tc; }
    public int getRawInputFormat() { return ((Integer) pRawInputFormat.getValue()).intValue(); }
}
