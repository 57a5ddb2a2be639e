/*
 * Read-only view of one device's AES input status. getParameterList looks up the aisp keyword in
 * the device's parameter document, caches its six parameters in fields and in a fixed-order array,
 * and each int getter unboxes the current value of one cached parameter. getParameterList must run
 * before any getter, because the fields stay null until then.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

public class AESInputStatusModel extends AbstractDeviceModel
{
    private static final String K_AISP = "aisp";    // AESInputStatus
    private Keyword kAISP;

    // parameter names
    private static final String P_V_STATUS = "aes3_v_status";
    private static final String P_PROF_BIT = "prof_bit";
    private static final String P_NON_AUDIO = "non_audio";
    private static final String P_EMPH = "emph";
    private static final String P_FREQ_LOCKED = "freq_locked";
    private static final String P_SAMP_FREQ = "samp_freq";

    // parameters
    private Parameter pVStatus;
    private Parameter pProfBit;
    private Parameter pNonAudio;
    private Parameter pEmph;
    private Parameter pFreqLocked;
    private Parameter pSampFreq;

    private Parameter[] paramArray;

    public AESInputStatusModel(Device device)
    {
        super(device);
    }

    public Parameter[] getParameterList()
    {
        // Lookup happens only on the first call; later calls return the same array, so whatever
        // the keyword returned the first time is kept for the life of this model.
        if (paramArray == null)
        {
            kAISP = getDevice().getParameterDocument().getKeyword(K_AISP);

            pVStatus = kAISP.getParameter(P_V_STATUS);
            pProfBit = kAISP.getParameter(P_PROF_BIT);
            pNonAudio = kAISP.getParameter(P_NON_AUDIO);
            pEmph = kAISP.getParameter(P_EMPH);
            pFreqLocked = kAISP.getParameter(P_FREQ_LOCKED);
            pSampFreq = kAISP.getParameter(P_SAMP_FREQ);

            paramArray = new Parameter[] { pVStatus, pProfBit, pNonAudio, pEmph, pFreqLocked, pSampFreq };
        }

        return paramArray;
    }

    @Override
    public void setActive(boolean active)
    {
        super.setActive(active);
    }

    public int getAES3ValidityStatus()
    {
        // Each getter expects an Integer value; any other type throws ClassCastException, and a
        // call before getParameterList throws NullPointerException.
        return ((Integer)pVStatus.getValue()).intValue();
    }

    public int getAES3ProfBit()
    {
        return ((Integer)pProfBit.getValue()).intValue();
    }

    public int getAES3AudioBit()
    {
        // Backed by the non_audio parameter.
        return ((Integer)pNonAudio.getValue()).intValue();
    }

    public int getAES3Emphasis()
    {
        return ((Integer)pEmph.getValue()).intValue();
    }

    public int getAES3SampleFreq()
    {
        return ((Integer)pSampFreq.getValue()).intValue();
    }

    public int getAES3FreqLocked()
    {
        return ((Integer)pFreqLocked.getValue()).intValue();
    }
}
