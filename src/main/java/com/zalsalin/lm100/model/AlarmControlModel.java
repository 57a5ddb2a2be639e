/*
 * Holds one device's alarm settings and exposes them to the GUI through remote spinner and
 * checkbox models. The constructor builds all remote models unbound; getParameterList looks up the
 * alcp keyword's 22 parameters once, caches them, and on every call binds each remote model to its
 * parameter. initialise activates the model right after base setup, the is-getters read cached
 * boolean values, and shutdown releases every remote model before the base model. getParameterList
 * must run before the is-getters or the remote models are tied to the device.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.gui.setup.RemoteCheckboxModel;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

public class AlarmControlModel extends AbstractDeviceModel
{
    /**
     * Keyword under which all 22 parameter names below are looked up.
     */
    private static final String K_ALCP = "alcp";

    // Parameter names
    private static final String P_CLIP_LEVEL_ENABLE         = "clip_level_enable";
    private static final String P_DIG_CLIP_LEV_THRESH       = "digital_clip_level_thres";
    private static final String P_CLIP_LEV_LEN              = "clip_level_length";
    private static final String P_ALOG_CLIP_LEV_THRESH      = "analog_clip_level_thres";
    private static final String P_RF_CLIP_LEV_THRESH        = "rf_clip_level_thres";
    private static final String P_MOD_OVERLOAD_ENABLE       = "mod_overload_enable";
    private static final String P_DIG_REF_LEV               = "digital_ref_level";
    private static final String P_ALOG_REF_LEV              = "analog_ref_level";
    private static final String P_RF_REF_LEV                = "rf_ref_level";
    private static final String P_OVER_LEV_ENABLE           = "over_level_enable";
    private static final String P_OVER_LEV_THRESH           = "over_level_thres";
    private static final String P_OVER_LEV_TIME             = "over_level_thres_time";
    private static final String P_UNDER_LEV_ENABLE          = "under_level_enable";
    private static final String P_UNDER_LEV_THRESH          = "under_level_thres";
    private static final String P_UNDER_LEV_TIME            = "under_level_thres_time";
    private static final String P_DIALN_LEV_ENABLE          = "dialnorm_thres_enable";
    private static final String P_DIALN_LEV_THRESH          = "dialnorm_thres";
    private static final String P_DIALN_LEV_TIME            = "dialnorm_thres_time";
    private static final String P_AES_INPUT_LOSS            = "aes_input_loss_enable";
    private static final String P_PHASE_ERROR               = "phase_error_enable";
    private static final String P_RF_INPUT_LOSS             = "rf_input_loss_enable";
    private static final String P_ALARM_MODE                = "alarm_mode";

    // Parameters
    private Parameter pClipLevelEnable;
    private Parameter pDigClipLevThresh;
    private Parameter pClipLevLen;
    private Parameter pAlogClipLevThresh;
    private Parameter pRFClipLevThresh;
    private Parameter pModOverloadEnable;
    private Parameter pDigRefLev;
    private Parameter pAlogRefLev;
    private Parameter pRFRefLev;
    private Parameter pOverLevEnable;
    private Parameter pOverLevThresh;
    private Parameter pOverLevTime;
    private Parameter pUnderLevEnable;
    private Parameter pUnderLevThresh;
    private Parameter pUnderLevTime;
    private Parameter pDialnormLevEnable;
    private Parameter pDialnormLevThresh;
    private Parameter pDialnormLevTime;
    private Parameter pAesInputLoss;
    private Parameter pPhaseError;
    private Parameter pRFInputLoss;
    private Parameter pAlarmMode;

    /**
     * Non-null means the 22 fields above have been looked up; it is returned as-is on later calls.
     */
    private Parameter paramArray[] = null;

    // remote models
    private final RemoteSpinnerNumberModel icLengthSNM, icDtSNM, icAtSNM, icRftSNM, olThreshSNM, olTimeSNM,
                                           ulThreshSNM, ulTimeSNM, dnThreshSNM, dnTimeSNM, digRLSNM, alogRLSNM,
                                           rfRLSNM;
    /**
     * Final and created in the constructor, so the getters can hand these out at any time; each
     * one is tied to its parameter only when getParameterList runs.
     */
    private final RemoteCheckboxModel clipLevEnableCBM, modOverEnableCBM, overLevEnableCBM, underLevEnableCBM,
                                       dialnThreshEnableCBM, aesInputLossCBM, phaseErrorCBM, rfInputLossCBM,
                                       alarmModeCBM;

    /**
     * Builds thirteen spinner models and nine checkbox models, none bound to a parameter yet;
     * binding waits for getParameterList because the device's parameter document is not read here.
     */
    public AlarmControlModel(Device device)
    {
        super(device);

        // remote models
        icLengthSNM = new RemoteSpinnerNumberModel(200, 10, 200, 10);
        // The three clip threshold spinners take double arguments with a fifth value of 10.0,
        // while the other spinners take four ints.
        icDtSNM     = new RemoteSpinnerNumberModel(-3.0, -20.0, 0.0,  0.1, 10.0);
        icAtSNM     = new RemoteSpinnerNumberModel(0.0,  -20.0, 22.0, 0.1, 10.0);
        icRftSNM    = new RemoteSpinnerNumberModel(0.0,  -20.0, 10.0, 0.1, 10.0);
        olThreshSNM = new RemoteSpinnerNumberModel(6, 1, 21, 1);
        olTimeSNM   = new RemoteSpinnerNumberModel(60, 0, 300, 1);
        ulThreshSNM = new RemoteSpinnerNumberModel(20, 1, 45, 1);
        ulTimeSNM   = new RemoteSpinnerNumberModel(60, 0, 300, 1);
        dnThreshSNM = new RemoteSpinnerNumberModel(20, 1, 20, 1);
        dnTimeSNM   = new RemoteSpinnerNumberModel(10, 0, 300, 1);
        digRLSNM    = new RemoteSpinnerNumberModel(-4, -31, -1, 1);
        alogRLSNM   = new RemoteSpinnerNumberModel(-3, -20, 22, 1);
        rfRLSNM     = new RemoteSpinnerNumberModel(-4, -31, 10, 1);

        clipLevEnableCBM    = new RemoteCheckboxModel();
        modOverEnableCBM    = new RemoteCheckboxModel();
        overLevEnableCBM    = new RemoteCheckboxModel();
        underLevEnableCBM   = new RemoteCheckboxModel();
        dialnThreshEnableCBM= new RemoteCheckboxModel();
        aesInputLossCBM     = new RemoteCheckboxModel();
        phaseErrorCBM       = new RemoteCheckboxModel();
        rfInputLossCBM      = new RemoteCheckboxModel();
        // The only checkbox built with an argument, true; the other eight use the no-argument
        // constructor.
        alarmModeCBM        = new RemoteCheckboxModel(true);
    }

    /**
     * Runs the base initialisation first and then activates the model, so it is already active
     * when initialise returns.
     */
    public void initialise()
    {
        super.initialise();
        setActive(true);
    }

    public Parameter[] getParameterList()
    {
        // The array order below matches the field order and is the order callers receive the
        // parameters in.
        if (paramArray == null)
        {
            Keyword kw = getDevice().getParameterDocument().getKeyword(K_ALCP);

            pClipLevelEnable        = kw.getParameter(P_CLIP_LEVEL_ENABLE);
            pDigClipLevThresh       = kw.getParameter(P_DIG_CLIP_LEV_THRESH);
            pClipLevLen             = kw.getParameter(P_CLIP_LEV_LEN);
            pAlogClipLevThresh      = kw.getParameter(P_ALOG_CLIP_LEV_THRESH);
            pRFClipLevThresh        = kw.getParameter(P_RF_CLIP_LEV_THRESH);
            pModOverloadEnable      = kw.getParameter(P_MOD_OVERLOAD_ENABLE);
            pDigRefLev              = kw.getParameter(P_DIG_REF_LEV);
            pAlogRefLev             = kw.getParameter(P_ALOG_REF_LEV);
            pRFRefLev               = kw.getParameter(P_RF_REF_LEV);
            pOverLevEnable          = kw.getParameter(P_OVER_LEV_ENABLE);
            pOverLevThresh          = kw.getParameter(P_OVER_LEV_THRESH);
            pOverLevTime            = kw.getParameter(P_OVER_LEV_TIME);
            pUnderLevEnable         = kw.getParameter(P_UNDER_LEV_ENABLE);
            pUnderLevThresh         = kw.getParameter(P_UNDER_LEV_THRESH);
            pUnderLevTime           = kw.getParameter(P_UNDER_LEV_TIME);
            pDialnormLevEnable      = kw.getParameter(P_DIALN_LEV_ENABLE);
            pDialnormLevThresh      = kw.getParameter(P_DIALN_LEV_THRESH);
            pDialnormLevTime        = kw.getParameter(P_DIALN_LEV_TIME);
            pAesInputLoss           = kw.getParameter(P_AES_INPUT_LOSS);
            pPhaseError             = kw.getParameter(P_PHASE_ERROR);
            pRFInputLoss            = kw.getParameter(P_RF_INPUT_LOSS);
            pAlarmMode              = kw.getParameter(P_ALARM_MODE);

            paramArray = new Parameter[]{ pClipLevelEnable, pDigClipLevThresh, pClipLevLen, pAlogClipLevThresh,
                                          pRFClipLevThresh, pModOverloadEnable, pDigRefLev, pAlogRefLev, pRFRefLev,
                                          pOverLevEnable, pOverLevThresh, pOverLevTime, pUnderLevEnable, pUnderLevThresh,
                                          pUnderLevTime, pDialnormLevEnable, pDialnormLevThresh, pDialnormLevTime,
                                          pAesInputLoss, pPhaseError, pRFInputLoss, pAlarmMode };
        }

        // bind the remote models to their parameters on every call
        icLengthSNM.setParameter(pClipLevLen);
        // Spinner names do not follow parameter names: the ic models hold clip length and the
        // digital, analog and RF clip thresholds, ol, ul and dn hold over, under and dialnorm
        // threshold and time, and the RL models hold the three reference levels.
        icDtSNM.setParameter(pDigClipLevThresh);
        icAtSNM.setParameter(pAlogClipLevThresh);
        icRftSNM.setParameter(pRFClipLevThresh);
        olThreshSNM.setParameter(pOverLevThresh);
        olTimeSNM.setParameter(pOverLevTime);
        ulThreshSNM.setParameter(pUnderLevThresh);
        ulTimeSNM.setParameter(pUnderLevTime);
        dnThreshSNM.setParameter(pDialnormLevThresh);
        dnTimeSNM.setParameter(pDialnormLevTime);
        digRLSNM.setParameter(pDigRefLev);
        alogRLSNM.setParameter(pAlogRefLev);
        rfRLSNM.setParameter(pRFRefLev);

        // One checkbox per enable parameter plus one for alarm_mode; all nine are rebound here
        // alongside the spinners.
        clipLevEnableCBM.setParameter(pClipLevelEnable);
        modOverEnableCBM.setParameter(pModOverloadEnable);
        overLevEnableCBM.setParameter(pOverLevEnable);
        underLevEnableCBM.setParameter(pUnderLevEnable);
        dialnThreshEnableCBM.setParameter(pDialnormLevEnable);
        aesInputLossCBM.setParameter(pAesInputLoss);
        phaseErrorCBM.setParameter(pPhaseError);
        rfInputLossCBM.setParameter(pRFInputLoss);
        alarmModeCBM.setParameter(pAlarmMode);

        // Returns the cached array itself, so a caller that writes into it changes what every
        // later call returns.
        return paramArray;
    }

    /**
     * Shuts down all nine checkbox models, then all thirteen spinners, and only after that the
     * base model.
     */
    @Override
    public void shutdown()
    {
        clipLevEnableCBM.shutdown();
        modOverEnableCBM.shutdown();
        overLevEnableCBM.shutdown();
        underLevEnableCBM.shutdown();
        dialnThreshEnableCBM.shutdown();
        aesInputLossCBM.shutdown();
        phaseErrorCBM.shutdown();
        rfInputLossCBM.shutdown();
        alarmModeCBM.shutdown();

        icLengthSNM.shutdown();
        icDtSNM.shutdown();
        icAtSNM.shutdown();
        icRftSNM.shutdown();
        olThreshSNM.shutdown();
        olTimeSNM.shutdown();
        ulThreshSNM.shutdown();
        ulTimeSNM.shutdown();
        dnThreshSNM.shutdown();
        dnTimeSNM.shutdown();
        digRLSNM.shutdown();
        alogRLSNM.shutdown();
        rfRLSNM.shutdown();

        super.shutdown();
    }

    public boolean isClipLevelEnabled()
    {
        // Each is-getter unboxes a Boolean; any other value type throws ClassCastException, and a
        // call before getParameterList throws NullPointerException.
        return ((Boolean)pClipLevelEnable.getValue()).booleanValue();
    }

    public boolean isModOverloadEnabled()
    {
        return ((Boolean)pModOverloadEnable.getValue()).booleanValue();
    }

    public boolean isUnderLevelEnabled()
    {
        return ((Boolean)pUnderLevEnable.getValue()).booleanValue();
    }

    public boolean isOverLevelEnabled()
    {
        return ((Boolean)pOverLevEnable.getValue()).booleanValue();
    }

    public boolean isDialNormThresholdEnabled()
    {
        return ((Boolean)pDialnormLevEnable.getValue()).booleanValue();
    }

    public boolean isAESInputLossEnabled()
    {
        return ((Boolean)pAesInputLoss.getValue()).booleanValue();
    }

    public boolean isPhaseErrorEnabled()
    {
        return ((Boolean)pPhaseError.getValue()).booleanValue();
    }

    /**
     * These getters return the same model objects on every call, bound or not; this one is the
     * spinner for clip_level_length.
     */
    public RemoteSpinnerNumberModel getInputClipLengthSNM()
    {
        return icLengthSNM;
    }

    /**
     * Spinner for digital_clip_level_thres.
     */
    public RemoteSpinnerNumberModel getDigClipLevThreshSNM()
    {
        return icDtSNM;
    }

    /**
     * Spinner for analog_clip_level_thres.
     */
    public RemoteSpinnerNumberModel getAlogClipLevThreshSNM()
    {
        return icAtSNM;
    }

    /**
     * Spinner for rf_clip_level_thres.
     */
    public RemoteSpinnerNumberModel getRFClipLevThreshSNM()
    {
        return icRftSNM;
    }

    /**
     * Spinner for digital_ref_level.
     */
    public RemoteSpinnerNumberModel getDigRefLevSNM()
    {
        return digRLSNM;
    }

    /**
     * Spinner for analog_ref_level.
     */
    public RemoteSpinnerNumberModel getAlogRefLevSNM()
    {
        return alogRLSNM;
    }

    /**
     * Spinner for rf_ref_level.
     */
    public RemoteSpinnerNumberModel getRFRefLevSNM()
    {
        return rfRLSNM;
    }

    /**
     * Spinner for over_level_thres.
     */
    public RemoteSpinnerNumberModel getOverLevThreshSNM()
    {
        return olThreshSNM;
    }

    /**
     * Spinner for over_level_thres_time.
     */
    public RemoteSpinnerNumberModel getOverLevTimeSNM()
    {
        return olTimeSNM;
    }

    /**
     * Spinner for under_level_thres.
     */
    public RemoteSpinnerNumberModel getUnderLevThreshSNM()
    {
        return ulThreshSNM;
    }

    /**
     * Spinner for under_level_thres_time.
     */
    public RemoteSpinnerNumberModel getUnderLevTimeSNM()
    {
        return ulTimeSNM;
    }

    /**
     * Spinner for dialnorm_thres.
     */
    public RemoteSpinnerNumberModel getDialnormLevThreshSNM()
    {
        return dnThreshSNM;
    }

    /**
     * Spinner for dialnorm_thres_time.
     */
    public RemoteSpinnerNumberModel getDialnormLevTimeSNM()
    {
        return dnTimeSNM;
    }

    /**
     * Checkbox for clip_level_enable.
     */
    public RemoteCheckboxModel getInputClipEnableCBM()
    {
        return clipLevEnableCBM;
    }

    /**
     * Checkbox for mod_overload_enable.
     */
    public RemoteCheckboxModel getOverModEnableCBM()
    {
        return modOverEnableCBM;
    }

    /**
     * Checkbox for over_level_enable.
     */
    public RemoteCheckboxModel getOverLevelEnableCBM()
    {
        return overLevEnableCBM;
    }

    /**
     * Checkbox for under_level_enable.
     */
    public RemoteCheckboxModel getUnderLevelEnableCBM()
    {
        return underLevEnableCBM;
    }

    /**
     * Checkbox for dialnorm_thres_enable.
     */
    public RemoteCheckboxModel getDialnormThreshEnableCBM()
    {
        return dialnThreshEnableCBM;
    }

    /**
     * Checkbox for phase_error_enable.
     */
    public RemoteCheckboxModel getPhaseErrorEnableCBM()
    {
        return phaseErrorCBM;
    }

    /**
     * Checkbox for aes_input_loss_enable.
     */
    public RemoteCheckboxModel getAESInputLossEnableCBM()
    {
        return aesInputLossCBM;
    }

    /**
     * Checkbox for rf_input_loss_enable.
     */
    public RemoteCheckboxModel getRFInputLossEnableCBM()
    {
        return rfInputLossCBM;
    }

    /**
     * Checkbox for alarm_mode, the one created with a true argument.
     */
    public RemoteCheckboxModel getAlarmModeCBM()
    {
        return alarmModeCBM;
    }
}
