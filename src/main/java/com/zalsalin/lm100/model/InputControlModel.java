package com.zalsalin.lm100.model;

import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

/**
 * Model for the input and program enable parameters.
 */
public class InputControlModel extends AbstractDeviceModel {

	// class level constants for INCP parameters
	public static final int IS_AES = 0;
	/**
	 * Values of input_source.
	 */
	public static final int IS_ANALOGUE = 1;
	public static final int IS_RF_AES = 2;
	public static final int IS_RF = 3;

	/**
	 * Values of dd_stream_type.
	 */
	public static final int DDST_AUTO = 0;
	public static final int DDST_CH1 = 1;
	public static final int DDST_CH2 = 2;
	public static final int DDST_CH12 = 3;
	/**
	 * Values of tuning_mode. Only TM_OFF_AIR selects the air channel in getCurrentChannel.
	 */
	public static final int TM_CABLE_STD = 0;
	public static final int TM_CABLE_HRC = 1;
	public static final int TM_CABLE_IRC = 2;
	public static final int TM_OFF_AIR = 3;

	/**
	 * Values of decode_format.
	 */
	public static final int DF_AUTO = 0;
	public static final int DF_DE = 1;
	public static final int DF_DD = 2;
	public static final int DF_PCM = 3;

	/**
	 * Same keyword DolbyEModel reads for the program number.
	 */
	static final private String K_INCP = "incp";
	static final private String P_INPUT_SOURCE = "input_source";
	static final private String P_DE_PROG_NUM = "de_prog_num";
	static final private String P_DD_STREAM_TYPE = "dd_stream_type";
	static final private String P_ALOG_AREF = "analog_input_cal_aref";
	static final private String P_ALOG_DREF = "analog_input_cal_dref";
	static final private String P_TUNING_MODE = "tuning_mode";
	static final private String P_AIR_RF_CH = "air_rf_ch";
	static final private String P_CABLE_RF_CH = "cable_rf_ch";
	static final private String P_RF_SECOND_LANG = "rf_second_language";
	static final private String P_DECODE_FORMAT = "decode_format";

	private Parameter pInputSource;
	private Parameter pDEProgNum;
	private Parameter pDDStreamType;
	private Parameter pAlogARef;
	private Parameter pAlogDRef;
	private Parameter pTuningMode;
	private Parameter pAirRFChannel;
	private Parameter pCableRFChannel;
	private Parameter pRFSecondLang;
	private Parameter pDecodeFormat;
	private Parameter [] paramArray = null;

	/**
	 * Level spinners use short values: analogue 0 in -10 to 8, digital -20 in -24 to -10, both in
	 * steps of 1. Channel spinners are int: off-air 2 to 69 starting at 2, cable 1 to 125 starting
	 * at 1.
	 */
	private RemoteSpinnerNumberModel alogSNM = new RemoteSpinnerNumberModel((short)0, (short)-10, (short)8, (short)1);
	private RemoteSpinnerNumberModel digSNM = new RemoteSpinnerNumberModel((short)-20, (short)-24, (short)-10, (short)1);
	private RemoteSpinnerNumberModel offAirChannelSNM = new RemoteSpinnerNumberModel(2, 2, 69, 1);
	private RemoteSpinnerNumberModel cableChannelSNM = new RemoteSpinnerNumberModel(1, 1, 125, 1);
	private RemoteButtonGroup inputSourceBG = new RemoteButtonGroup();
	private RemoteButtonGroup deProgNumBG = new RemoteButtonGroup();
	/**
	 * Bound to dd_stream_type, whose values are the DDST_ constants.
	 */
	private RemoteButtonGroup aesBG = new RemoteButtonGroup();
	private RemoteButtonGroup rfSAPBG = new RemoteButtonGroup();
	private RemoteButtonGroup rfTuningBG = new RemoteButtonGroup();
	private RemoteButtonGroup decodeFormatBG = new RemoteButtonGroup();

	/**
	 * @param device the device for this model
	 */
	public InputControlModel(Device device) {
		super(device);
	}

	/**
	 * Get the parameter list. Sets up keywords and parameters first time through.
	 * @return array of parameters used
	 */
	public Parameter[] getParameterList() {
		if (paramArray == null) {
			Keyword kINCP = getDevice().getParameterDocument().getKeyword(K_INCP);
			pInputSource = kINCP.getParameter(P_INPUT_SOURCE);
			pDEProgNum = kINCP.getParameter(P_DE_PROG_NUM);
			pDDStreamType = kINCP.getParameter(P_DD_STREAM_TYPE);
			pAlogARef = kINCP.getParameter(P_ALOG_AREF);
			pAlogDRef = kINCP.getParameter(P_ALOG_DREF);
			pTuningMode = kINCP.getParameter(P_TUNING_MODE);
			pAirRFChannel = kINCP.getParameter(P_AIR_RF_CH);
			pCableRFChannel = kINCP.getParameter(P_CABLE_RF_CH);
			pRFSecondLang = kINCP.getParameter(P_RF_SECOND_LANG);
			pDecodeFormat = kINCP.getParameter(P_DECODE_FORMAT);

			// Array order follows the incp declaration order above; positions are fixed once
			// built.
			paramArray = new Parameter[] { pInputSource, pDEProgNum,
											pDDStreamType,
											pAlogARef, pAlogDRef,
											pTuningMode, pAirRFChannel, pCableRFChannel,
											pRFSecondLang, pDecodeFormat
											};
		}

		// Binding runs on every call, not just the first. It must follow the block above, since
		// the fields are null until then.
		inputSourceBG.setParameter(pInputSource);
		deProgNumBG.setParameter(pDEProgNum);
		aesBG.setParameter(pDDStreamType);
		rfSAPBG.setParameter(pRFSecondLang);
		rfTuningBG.setParameter(pTuningMode);
		decodeFormatBG.setParameter(pDecodeFormat);

		alogSNM.setParameter(pAlogARef);
		digSNM.setParameter(pAlogDRef);

		offAirChannelSNM.setParameter(pAirRFChannel);
		cableChannelSNM.setParameter(pCableRFChannel);

		return paramArray;
	}

	/** Clean up. */
	@Override
	public void shutdown() {
		// Each spinner and button group is shut down before the base class.
		alogSNM.shutdown();
		digSNM.shutdown();
		offAirChannelSNM.shutdown();
		cableChannelSNM.shutdown();
		inputSourceBG.shutdown();
		deProgNumBG.shutdown();
		aesBG.shutdown();
		rfSAPBG.shutdown();
		rfTuningBG.shutdown();
		decodeFormatBG.shutdown();
		super.shutdown();
	}

	/**
	 * These need getParameterList to have run, and values must be Integer or the cast throws.
	 */
	public int getInputSource() { return ((Integer)pInputSource.getValue()).intValue(); }
	public int getDEProgNum() { return ((Integer)pDEProgNum.getValue()).intValue(); }
	public int getDDStreamType() { return ((Integer)pDDStreamType.getValue()).intValue(); }
	public int getAlogARef() { return ((Integer)pAlogARef.getValue()).intValue(); }
	public int getAlogDRef() { return ((Integer)pAlogDRef.getValue()).intValue(); }
	public int getTuningMode() { return ((Integer)pTuningMode.getValue()).intValue(); }
	public int getAirRFChannel() { return ((Integer)pAirRFChannel.getValue()).intValue(); }
	public int getCableRFChannel() { return ((Integer)pCableRFChannel.getValue()).intValue(); }
	public int getRFSecondLanguage() { return ((Integer)pRFSecondLang.getValue()).intValue(); }

	/**
	 * Returns whether the RF 'Second Audio' source is 'Second Language'
	 * @return true if RF Second Language is selected, false otherwise 
	 */
	public boolean isRFSecondLanguage() { return (getRFSecondLanguage() == 1); }

	/**
	 * Get current RF channel, AIR or CABLE depending on current tuning mode.
	 * @return RF channel number
	 */
	public int getCurrentChannel() {
		// Every mode other than TM_OFF_AIR, meaning all three cable variants, reads the cable
		// channel.
		if (getTuningMode() == TM_OFF_AIR) {
			return getAirRFChannel();
		} else {
			return getCableRFChannel();
		}
	}

	// Number Model accessors

	/**
	 *
	 * @return Analogue Reference Level spinner number model
	 */
	public RemoteSpinnerNumberModel getAlogARefNumberModel() { return alogSNM; }

	/**
	 *
	 * @return Digital Reference Level spinner number model
	 */
	public RemoteSpinnerNumberModel getAlogDRefNumberModel() { return digSNM; }

	/**
	 *
	 * @return Off-air channel spinner number model
	 */
	public RemoteSpinnerNumberModel getOffAirChannelNumberModel() { return offAirChannelSNM; }

	/**
	 *
	 * @return Cable channel spinner number model
	 */
	public RemoteSpinnerNumberModel getCableChannelNumberModel() { return cableChannelSNM; }

	// Button Group accessors
	/**
	 *
	 * @return Input Source button group
	 */
	public RemoteButtonGroup getInputSourceGroup() { return inputSourceBG; }

	/**
	 *
	 * @return Dolby E Program button group
	 */
	public RemoteButtonGroup getDEProgNumGroup() { return deProgNumBG; }

	/**
	 *
	 * @return AES Mode button group
	 */
	public RemoteButtonGroup getAESGroup() { return aesBG; }

	/**
	 *
	 * @return RF Tuning Mode button group
	 */
	public RemoteButtonGroup getRFTuningGroup() { return rfTuningBG; }

	/**
	 *
	 * @return RF Second Audio button group
	 */
	public RemoteButtonGroup getSAPGroup() { return rfSAPBG; }

	/**
	 *
	 * @return Decode Format button group
	 */
	public RemoteButtonGroup getDecodeFormatGroup() { return decodeFormatBG; }

	// Convenience parameter setters

	/**
	 * Send a new value to the input_source parameter
	 * @param val new value
	 */
	public void setInputSource(int val) {
		// The value is sent as given. Callers pass one of the IS_ constants.
		pInputSource.sendNewValue(val);
	}

	/**
	 * Send a new value to the de_prog_num parameter
	 * @param val new value
	 */
	public void setDEProgNum(int val) {
		// DolbyEModel treats this parameter as a 1-based program, 1 to 8, for its per-program
		// lookups.
		pDEProgNum.sendNewValue(val);
	}

	/**
	 * Send a new value to the dd_stream_type parameter
	 * @param val new value
	 */
	public void setDDStreamType(int val) {
		pDDStreamType.sendNewValue(val);
	}

	/**
	 * Send a new value to the analog_input_cal_aref parameter
	 * @param val new value
	 */
	public void setAlogARef(int val) {
		pAlogARef.sendNewValue(val);
	}

	/**
	 * Send a new value to the analog_input_cal_dref parameter
	 * @param val new value
	 */
	public void setAlogDRef(int val) {
		pAlogDRef.sendNewValue(val);
	}

	/**
	 * Send a new value to the tuning_mode parameter
	 * @param val new value
	 */
	public void setTuningMode(int val) {
		pTuningMode.sendNewValue(val);
	}

	/**
	 * Send a new value to the air_rf_ch parameter
	 * @param val new value
	 */
	public void setAirRFChannel(int val) {
		// The off-air spinner keeps values within 2 to 69, but this setter sends whatever it is
		// given.
		pAirRFChannel.sendNewValue(val);
	}

	/**
	 * Send a new value to the cable_rf_ch parameter
	 * @param val new value
	 */
	public void setCableRFChannel(int val) {
		// The cable spinner keeps values within 1 to 125, but this setter sends whatever it is
		// given.
		pCableRFChannel.sendNewValue(val);
	}

	/**
	 * Send a new value to the rf_second_language parameter
	 * @param val new value
	 */
	public void setRFSecondLanguage(int val) {
		pRFSecondLang.sendNewValue(val);
	}
}
