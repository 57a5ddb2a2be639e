/*
 * Reads one device's alarm state and sends alarm-clear commands to it. getParameterList looks up
 * the alsp keyword once and caches the alarm flag and eight counters; the getters unbox those
 * cached values, so the list must be fetched before any getter is called. clearAlarm does not use
 * the parameters at all and writes a single command byte straight to the device connection.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

public class AlarmStatusModel extends AbstractDeviceModel
{
    // specific byte command values
    public static final byte CLEAR_INPUT_CLIP        = 8;  // input clip
    public static final byte CLEAR_MOD_OVER          = 9;  // modulation overload
    public static final byte CLEAR_OVER_LEVEL        = 10; // level over threshold
    public static final byte CLEAR_UNDER_LEVEL       = 11; // level under threshold
    public static final byte CLEAR_DIALNORM          = 12; // dialnorm threshold alarm
    public static final byte CLEAR_PHASE_ERROR       = 13; // phase error
    public static final byte CLEAR_DIGITAL_LOSS      = 14; // aes input loss
    public static final byte CLEAR_RF_LOSS           = 15; // rf input loss
    /**
     * Codes run consecutively from 8 to 16: one for each of the eight counters, plus one for all
     * of them; they are meant as the argument to clearAlarm.
     */
    public static final byte CLEAR_ALL               = 16; // all alarms

    private static final String K_ALSP = "alsp";

    // Parameter names
    private static final String P_ALARM_FLAG        = "alarm_flag";
    private static final String P_CLIP_CTR          = "clip_ctr";
    private static final String P_MOD_OL_CTR        = "mod_overload_ctr";
    private static final String P_ABOVE_THRES_CTR   = "above_thres_ctr";
    private static final String P_BELOW_THRES_CTR   = "below_thres_ctr";
    private static final String P_DIALNORM_THRES_CTR= "dialnorm_thres_ctr";
    private static final String P_DIG_INPUT_LOSS_CTR= "aes_input_loss_ctr";
    private static final String P_PHASE_ERROR_CTR   = "phase_error_ctr";
    private static final String P_RF_INPUT_LOSS_CTR = "rf_input_loss_ctr";

    // Parameters
    private Parameter pAlarmFlag;
    private Parameter pClip;
    private Parameter pModOL;
    private Parameter pAboveThresh;
    private Parameter pBelowThresh;
    private Parameter pDialnormThresh;
    private Parameter pDigInputLoss;
    private Parameter pPhaseError;
    private Parameter pRFInputLoss;

    private Parameter[] paramArray = null;

    public AlarmStatusModel(Device device)
    {
        super(device);
    }

    public Parameter[] getParameterList()
    {
        if (paramArray == null)
        {
            // The flag is fetched after the clip counter but placed first in the array, so callers
            // see the flag at index 0 followed by the eight counters.
            Keyword kALSP = getDevice().getParameterDocument().getKeyword(K_ALSP);

            pClip               = kALSP.getParameter(P_CLIP_CTR);
            pAlarmFlag          = kALSP.getParameter(P_ALARM_FLAG);
            pModOL              = kALSP.getParameter(P_MOD_OL_CTR);
            pAboveThresh        = kALSP.getParameter(P_ABOVE_THRES_CTR);
            pBelowThresh        = kALSP.getParameter(P_BELOW_THRES_CTR);
            pDialnormThresh     = kALSP.getParameter(P_DIALNORM_THRES_CTR);
            pDigInputLoss       = kALSP.getParameter(P_DIG_INPUT_LOSS_CTR);
            pPhaseError         = kALSP.getParameter(P_PHASE_ERROR_CTR);
            pRFInputLoss        = kALSP.getParameter(P_RF_INPUT_LOSS_CTR);

            paramArray = new Parameter[]{ pAlarmFlag, pClip, pModOL, pAboveThresh, pBelowThresh, pDialnormThresh,
                                          pDigInputLoss, pPhaseError, pRFInputLoss };
        }

        return paramArray;
    }

    public boolean isAlarmFlag()
    {
        // Any non-zero flag counts as raised: a value of 2 returns true, and only 0 returns false.
        return (((Integer)pAlarmFlag.getValue()).intValue() != 0);
    }

    public int getClipCount()
    {
        // Counter getters return the raw int from the cached parameter, with no check or reset
        // here; each throws NullPointerException before getParameterList runs.
        return ((Integer)pClip.getValue()).intValue();
    }

    public int getModOverloadCount()
    {
        return ((Integer)pModOL.getValue()).intValue();
    }

    public int getOverLevelCount()
    {
        return ((Integer)pAboveThresh.getValue()).intValue();
    }

    public int getUnderLevelCount()
    {
        return ((Integer)pBelowThresh.getValue()).intValue();
    }

    public int getDialnormLevelCount()
    {
        return ((Integer)pDialnormThresh.getValue()).intValue();
    }

    public int getDigInputLossCount()
    {
        return ((Integer)pDigInputLoss.getValue()).intValue();
    }

    public int getPhaseErrorCount()
    {
        return ((Integer)pPhaseError.getValue()).intValue();
    }

    public int getRFInputLossCount()
    {
        return ((Integer)pRFInputLoss.getValue()).intValue();
    }

    /**
     * Sends exactly one byte, the code passed in, unchanged; for example, clearAlarm(CLEAR_ALL)
     * sends the packet {16}. No range check is made, so any byte value reaches the device.
     */
    public void clearAlarm(byte alarm)
    {
        byte[] packet = new byte[1];

        packet[0] = alarm;

        // The write goes directly to the device connection and does not touch the cached counter
        // parameters.
        getDevice().getConnection().sendData(packet);
    }
}
