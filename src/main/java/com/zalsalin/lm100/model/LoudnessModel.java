package com.zalsalin.lm100.model;

import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

/**
 * Model for a single loudness measurement on the lmsp keyword. The measurement string is itself
 * the lmsp parameter name used for the main level, and it also decides whether a sub-level and
 * channel-id parameters are tracked.
 */
public class LoudnessModel extends AbstractDeviceModel {
public static final String SHORT_MEASURE = "short_loudness";
public static final String LONG_MEASURE = "integ_loudness";
public static final String PEAK_MEASURE_SINCE_RESET = "max_peak_mtr";
public static final String TRUE_PEAK_MEASURE_SINCE_RESET =
	"max_peak_itu_mtr";
public static final String PEAK_MEASURE = "peak_mtr";
public static final String TRUE_PEAK_MEASURE = "peak_itu_mtr";
public static final String SUGGESTED_DIALNORM = "suggested_dialnorm";
public static final String NON_SPEECH_LOUDNESS = "non_speech_loudness";
public static final String MOMENTARY_MAX = "momentary_max";
public static final String LOUDNESS_RANGE = "loudness_range";

  // Keywords
  private static final String K_LMSP = "lmsp"; //$NON-NLS-1$
  private static final String K_MSCP = "mscp"; //$NON-NLS-1$
  private static final String K_ALCP = "alcp"; //$NON-NLS-1$
  // Parameters
  /** Integrated Total Loudness */
  private static final String P_LONG_MEASURE_TOTAL = "integ_total_loudness"; //$NON-NLS-1$
  private static final String P_SHORT_MEASURE_TOTAL = "short_total_loudness"; //$NON-NLS-1$
  /** Speech Volume Optimizer status */
  private static final String P_SVO_RESULT = "svo_result"; //$NON-NLS-1$
  /** Audio channel selection */
  private static final String P_CHAN_SEL = "audio_ch_select"; //$NON-NLS-1$
  /** Measurement time */
  private static final String P_HH_TIME = "hh_measurement_time"; //$NON-NLS-1$
  /** Measurement time */
  private static final String P_MM_TIME = "mm_measurement_time"; //$NON-NLS-1$
  /** Measurement time */
  private static final String P_SS_TIME = "ss_measurement_time"; //$NON-NLS-1$

  /** Chan ID of True peak calculation since last reset */
  private static final String P_ITU_PEAK_CHAN = "chan_id_peak_itu"; //$NON-NLS-1$
  /** Chan ID of maximum True peak since last reset */
  private static final String P_MAX_ITU_PEAK_CHAN = "chan_id_max_peak_itu"; //$NON-NLS-1$
    
    public static final String P_METER_SCALE = "measure_scale"; //$NON-NLS-1$
    
    
    private static final String P_DIGITAL_REF="digital_ref_level"; //$NON-NLS-1$
		
    
  private double value;
  private double subValue;
  private double digitalRef;
  
  /** Subtype of loudness to get (long/short) */
  private String measurement = SHORT_MEASURE;

  private Parameter[] paramArray;
  private Parameter pLevelParam;
  private Parameter pChanParam;
  private Parameter pSvoResult;
  private Parameter pSubLevelParam;
  private Parameter pHHTime;
  private Parameter pMMTime;
  private Parameter pSSTime;
  private Parameter pITUPeakChan;
  private Parameter pMaxITUPeakChan;
  private Parameter pMeterScale;
  private Parameter pDigitalRef;
  
  public static final int SVO_NO_DIALOGUE = 0;
  public static final int SVO_OTHER = 1;
  public static final int SVO_DIALOGUE = 2;
  public static final int SVO_BUSY = 3;
  public static final int SVO_NA = 4;
 
  
  public static final int AUDIO_CH_SELECT_ALL = 0;
  public static final int AUDIO_CH_SELECT_L = 1;
  public static final int AUDIO_CH_SELECT_R = 2;
  public static final int AUDIO_CH_SELECT_STEREO = 3;
  public static final int AUDIO_CH_SELECT_C = 4;
  public static final int AUDIO_CH_SELECT_MONO = 5;

  /**
   * measurement is assigned before the list is refreshed because getParameterList reads it to
   * choose the level parameter and the array layout.
   */
  public LoudnessModel(Device device, String measurement) {
    super(device);
    this.measurement = measurement;
    refreshParameterList();
  }

  /**
   * Unlike the other models, this rebuilds the list on every call. parameterUpdate matches
   * incoming parameters by reference against these fields, so the fields must hold the same
   * instances that deliver the updates.
   */
  public Parameter[] getParameterList() {
    Keyword kLMSP = getDevice().getParameterDocument().getKeyword(K_LMSP);
    pLevelParam = kLMSP.getParameter(measurement);
    pChanParam = kLMSP.getParameter(P_CHAN_SEL);
    pSvoResult = kLMSP.getParameter(P_SVO_RESULT);
    pHHTime = kLMSP.getParameter(P_HH_TIME);
    pMMTime = kLMSP.getParameter(P_MM_TIME);
    pSSTime = kLMSP.getParameter(P_SS_TIME);

    pITUPeakChan = kLMSP.getParameter(P_ITU_PEAK_CHAN);
    pMaxITUPeakChan = kLMSP.getParameter(P_MAX_ITU_PEAK_CHAN);
    
    Keyword kMSCP = getDevice().getParameterDocument().getKeyword(K_MSCP);
    pMeterScale = kMSCP.getParameter(P_METER_SCALE);
    
    Keyword kALCP = getDevice().getParameterDocument().getKeyword(K_ALCP);
	pDigitalRef = kALCP.getParameter(P_DIGITAL_REF);

    // Only the short and integrated measurements get a total sub-level parameter. For every other
    // measurement pSubLevelParam stays unset, and getSubValue keeps returning 0.0 after scaling.
    if (measurement != null && measurement.equals(SHORT_MEASURE)) {
      pSubLevelParam = kLMSP.getParameter(P_SHORT_MEASURE_TOTAL);
      paramArray =  new Parameter[] { pLevelParam, pChanParam, pSvoResult,
	  pSubLevelParam, pHHTime, pSSTime, pMMTime, pMeterScale, pDigitalRef };
    } else if (measurement != null && measurement.equals(LONG_MEASURE)){        
      pSubLevelParam = kLMSP.getParameter(P_LONG_MEASURE_TOTAL);
      paramArray =  new Parameter[] { pLevelParam, pChanParam, pSvoResult,
	  pSubLevelParam, pHHTime, pSSTime, pMMTime, pMeterScale, pDigitalRef };
    }else if(measurement != null && measurement.equals(TRUE_PEAK_MEASURE)){
      paramArray = new Parameter[] {pLevelParam, pChanParam, pSvoResult, pHHTime, pSSTime, pMMTime, 
          pITUPeakChan, pMaxITUPeakChan, pMeterScale, pDigitalRef};
    }else if(measurement != null && measurement.equals(NON_SPEECH_LOUDNESS)){
      paramArray = new Parameter[] {pLevelParam, pChanParam, pSvoResult, pHHTime, pSSTime, pMMTime, 
          pITUPeakChan, pMaxITUPeakChan, pMeterScale, pDigitalRef };
    }else {
      paramArray = new Parameter[] { pLevelParam, pChanParam, pSvoResult,
          pHHTime, pSSTime, pMMTime, pMeterScale, pDigitalRef};
    }
    
    return paramArray;
  }

  @Override
  public void parameterUpdate(Parameter param, Object oldValue, Object newValue) {
    // Reference comparison. Level values arrive as Integer and are stored already converted to dB.
    if (param == pLevelParam) {
      this.value = LM100Utilities.dBConvert((Integer)newValue);
    } else if (param == pSubLevelParam) {
      this.subValue = LM100Utilities.dBConvert((Integer)newValue);
    } else if(param == pDigitalRef) {
    	// Reads the parameter's current value rather than newValue and narrows it to 16 bits.
    	this.digitalRef = ((Integer)pDigitalRef.getValue()).shortValue();
    }
  }
    
    /** Returns the current audio channel selection */
    public int getChannelValue () {
	return ((Integer)pChanParam.getValue()).intValue ();
    }

    

  /**
   * Returns the value of this model in dB
   *
   * @return the value of this model in dB
   */
  public double getValue() {
    // The stored dB value is scaled at read time, so a later change of meter scale or reference
    // takes effect without a new level update.
    return applyRelativeScaling(value);
  }

  /** Returns the SVO result for this model */
  public int getSVOResult(){
    return ((Integer)pSvoResult.getValue()).intValue();
  }
  
  /**
   * Returns the value of the subParameter of this model in dB
   * @return the value of the subParameter of this model in dB
   */
  public double getSubValue() {
    return applyRelativeScaling (subValue);
  }

  /** returns the hours part of the measurement time */
    public int getHours(){
	return ((Integer)pHHTime.getValue()).intValue();
    }

    /** returns the minutes part of the measurement time */
    public int getMinutes () {
	return ((Integer)pMMTime.getValue()).intValue ();
    }

    /** returns the seconds part of the measurement time */
    public int getSeconds () {
	return ((Integer)pSSTime.getValue()).intValue();
    }
    
  /** Returns the chan id of the true peak ITU model */
    public int getTruePeakChanID(){
      return ((Integer)pITUPeakChan.getValue()).intValue();
    }
    
    /** Returns the chan id of the max true peak ITU model */
    public int getMaxTruePeakChanID(){
      return ((Integer)pMaxITUPeakChan.getValue()).intValue();
    }
    
    @Override
    public String toString () {
	return "[LoudnessModel measure=" + measurement  + " " + super.toString () + "]";
    }
    
    /** Subtracts the digital reference level from loudness values when the meter scale is relative (1) */
    private double applyRelativeScaling (double in) {        
        // Relative mode applies only when the meter scale is 1 and the measurement is long, short,
        // non-speech or momentary max. Peak measurements are never shifted. For example, with a
        // reading of -23.0 and a reference of -20, the method returns -3.0.
        if (((Integer)pMeterScale.getValue()).intValue () == 1 &&
            measurement != null &&
                    (measurement.equals(LoudnessModel.LONG_MEASURE) ||
                            measurement.equals (LoudnessModel.SHORT_MEASURE) ||
                            measurement.equals (LoudnessModel.NON_SPEECH_LOUDNESS) ||
                            measurement.equals (LoudnessModel.MOMENTARY_MAX ))) {                    
            // The reference is read live from the parameter and narrowed to a short before the
            // subtraction.
            return in - ((Integer)pDigitalRef.getValue()).shortValue ();            
        }
	
        return in;
    }
}
