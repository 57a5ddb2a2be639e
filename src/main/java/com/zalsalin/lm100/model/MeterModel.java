/*
 * Tracks per-channel peak meter readings for eight channels in two sets: the plain peak meters and
 * the hat peak meters. getParameterList looks up sixteen parameters under the lmsp keyword once
 * and caches them. parameterUpdate then takes each changed value, converts it to dB and stores it
 * in chanMeters or chanHatMeters at that channel's index. The two getters read those arrays, so a
 * reading stays 0.0 until its first update arrives. Nothing is stored until getParameterList has
 * set the parameter fields.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

public class MeterModel extends AbstractDeviceModel {
  /**
   * Keyword under which all sixteen meter parameters are looked up.
   */
  private static String K_LMSP = "lmsp"; //$NON-NLS-1$
  private Parameter[] pList;

  /**
   * Parameter names for the hat peak meters, one for each channel 0 to 7; each one feeds
   * chanHatMeters at the same index.
   */
  private static String P_CHAN_0_HAT_MTR = "chan0_peak_hat_mtr";
  private static String P_CHAN_1_HAT_MTR = "chan1_peak_hat_mtr";
  private static String P_CHAN_2_HAT_MTR = "chan2_peak_hat_mtr";
  private static String P_CHAN_3_HAT_MTR = "chan3_peak_hat_mtr";
  private static String P_CHAN_4_HAT_MTR = "chan4_peak_hat_mtr";
  private static String P_CHAN_5_HAT_MTR = "chan5_peak_hat_mtr";
  private static String P_CHAN_6_HAT_MTR = "chan6_peak_hat_mtr";
  private static String P_CHAN_7_HAT_MTR = "chan7_peak_hat_mtr";

  /**
   * Parameter names for the plain peak meters, one for each channel 0 to 7; each one feeds
   * chanMeters at the same index.
   */
  private static String P_CHAN_0_MTR = "chan0_peak_mtr";
  private static String P_CHAN_1_MTR = "chan1_peak_mtr";
  private static String P_CHAN_2_MTR = "chan2_peak_mtr";
  private static String P_CHAN_3_MTR = "chan3_peak_mtr";
  private static String P_CHAN_4_MTR = "chan4_peak_mtr";
  private static String P_CHAN_5_MTR = "chan5_peak_mtr";
  private static String P_CHAN_6_MTR = "chan6_peak_mtr";
  private static String P_CHAN_7_MTR = "chan7_peak_mtr";
    
    private Parameter pChan0Mtr;
    private Parameter pChan1Mtr;
    private Parameter pChan2Mtr;
    private Parameter pChan3Mtr;

    private Parameter pChan4Mtr;
    private Parameter pChan5Mtr;
    private Parameter pChan6Mtr;
    private Parameter pChan7Mtr;

    private Parameter pChan0HatMtr;
    private Parameter pChan1HatMtr;
    private Parameter pChan2HatMtr;
    private Parameter pChan3HatMtr;

    private Parameter pChan4HatMtr;
    private Parameter pChan5HatMtr;
    private Parameter pChan6HatMtr;
    private Parameter pChan7HatMtr;

    /**
     * Latest dB values indexed by channel number 0 to 7; only parameterUpdate writes them.
     */
    private double[] chanMeters = new double[8];
    private double[] chanHatMeters = new double[8];
    
    public MeterModel(Device device) {
      super(device);
    }

    public Parameter[] getParameterList() {
        // The lookup runs only on the first call and later calls return the same cached array, so
        // the fields compared in parameterUpdate keep pointing at the same Parameter objects.
        if(pList == null){
            Keyword kLMSP = getDevice().getParameterDocument().getKeyword(
                    K_LMSP);
            
            pChan0Mtr = kLMSP.getParameter(P_CHAN_0_MTR);
            pChan1Mtr = kLMSP.getParameter(P_CHAN_1_MTR);
            pChan2Mtr = kLMSP.getParameter(P_CHAN_2_MTR);
            pChan3Mtr = kLMSP.getParameter(P_CHAN_3_MTR);
            
            pChan4Mtr = kLMSP.getParameter(P_CHAN_4_MTR);
            pChan5Mtr = kLMSP.getParameter(P_CHAN_5_MTR);
            pChan6Mtr = kLMSP.getParameter(P_CHAN_6_MTR);
            pChan7Mtr = kLMSP.getParameter(P_CHAN_7_MTR);
            
            pChan0HatMtr = kLMSP.getParameter(P_CHAN_0_HAT_MTR);
            pChan1HatMtr = kLMSP.getParameter(P_CHAN_1_HAT_MTR);
            pChan2HatMtr = kLMSP.getParameter(P_CHAN_2_HAT_MTR);
            pChan3HatMtr = kLMSP.getParameter(P_CHAN_3_HAT_MTR);
            
            pChan4HatMtr = kLMSP.getParameter(P_CHAN_4_HAT_MTR);
            pChan5HatMtr = kLMSP.getParameter(P_CHAN_5_HAT_MTR);
            pChan6HatMtr = kLMSP.getParameter(P_CHAN_6_HAT_MTR);
            pChan7HatMtr = kLMSP.getParameter(P_CHAN_7_HAT_MTR);

        // The order is the eight plain meters for channels 0 to 7, then the eight hat meters for
        // channels 0 to 7.
        pList = new Parameter[] { pChan0Mtr, pChan1Mtr, pChan2Mtr, pChan3Mtr,
            pChan4Mtr, pChan5Mtr, pChan6Mtr, pChan7Mtr, pChan0HatMtr,
            pChan1HatMtr, pChan2HatMtr, pChan3HatMtr, pChan4HatMtr,
            pChan5HatMtr, pChan6HatMtr, pChan7HatMtr, };
        }
        return pList;
    }

    @Override
    public void parameterUpdate(Parameter param, Object oldValue, Object newValue) {
        // The conversion runs before the parameter is matched, so every update this model receives
        // must carry an Integer; any other value type raises ClassCastException here. A parameter
        // that matches none of the branches is converted and then dropped.
        double db = LM100Utilities.dBConvert(((Integer)newValue).intValue());
        if(param.equals(pChan0Mtr)){
            chanMeters[0] = db;
        }else if(param.equals(pChan1Mtr)){
            chanMeters[1] = db;
        }else if(param.equals(pChan2Mtr)){
            chanMeters[2] = db;
        }else if(param.equals(pChan3Mtr)){
            chanMeters[3] = db;
        }else if(param.equals(pChan4Mtr)){
            chanMeters[4] = db;
        }else if(param.equals(pChan5Mtr)){
            chanMeters[5] = db;
        }else if(param.equals(pChan6Mtr)){
            chanMeters[6] = db;
        }else if(param.equals(pChan7Mtr)){
            chanMeters[7] = db;
        }else if(param.equals(pChan0HatMtr)){
            chanHatMeters[0] = db;
        }else if(param.equals(pChan1HatMtr)){
            chanHatMeters[1] = db;
        }else if(param.equals(pChan2HatMtr)){
            chanHatMeters[2] = db;
        }else if(param.equals(pChan3HatMtr)){
            chanHatMeters[3] = db;
        }else if(param.equals(pChan4HatMtr)){
            chanHatMeters[4] = db;
        }else if(param.equals(pChan5HatMtr)){
            chanHatMeters[5] = db;
        }else if(param.equals(pChan6HatMtr)){
            chanHatMeters[6] = db;
        }else if(param.equals(pChan7HatMtr)){
            chanHatMeters[7] = db;
        }
    }

    /** Gets the peak meter value for the specified channel */
    public double getChannelMeterValue(int chan) {
        // chan must be 0 to 7; any other index throws ArrayIndexOutOfBoundsException.
        return chanMeters[chan];
    }
    
    /** Gets the hat meter peak values for the specified channel */
    public double getChannelMeterHatValue(int chan) {
        return chanHatMeters[chan];
    }
    
}
