/*
 * Binds two monitor-control parameters under the moncp keyword, mute on non-audio and PCM latency,
 * to a button group and a spinner model used by the setup GUI. getParameterList resolves the
 * parameters once and hands them to the two controls. shutdown releases the controls before the
 * base model shuts down.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

public class MonitorControlModel extends AbstractDeviceModel {
    private static final String K_MONCP = "moncp"; //$NON-NLS-1$
    private static final String P_MUTE = "mute_on_non_audio"; //$NON-NLS-1$
    private static final String P_LATENCY = "pcm_latency"; //$NON-NLS-1$
    
    public static final int DAC_MUTE = 1;
    public static final int DAC_UNMUTE = 0;

    private Parameter pMute; 
    private Parameter pLatency; 
    
    private Parameter[] paramArray;

    private RemoteButtonGroup muteGroup = new RemoteButtonGroup();
    private RemoteSpinnerNumberModel latencySNM = new RemoteSpinnerNumberModel(10, 10, 50, 1);
    
    
    public MonitorControlModel(Device device) {
	super (device);
    }

    public void initialise() {
	super.initialise();
	setActive(true);
    }

    public Parameter[] getParameterList() {
	if (paramArray == null) {
	    Keyword kw = super.getDevice().getParameterDocument().getKeyword(K_MONCP);
	    pMute = kw.getParameter(P_MUTE);
	    pLatency = kw.getParameter(P_LATENCY);
	    paramArray = new Parameter[] { pMute, pLatency };
	}
	
	// The controls are rebound on every call, not only the first one, and each time they receive
	// the same cached parameters.
	muteGroup.setParameter(pMute);
	latencySNM.setParameter(pLatency);
	return paramArray;
    }
    	
    @Override
    public void shutdown () {
	muteGroup.shutdown ();
	latencySNM.shutdown();
	super.shutdown ();
    }


    /** Returns the button group for mute button */
    public RemoteButtonGroup getMuteGroup () {
	return muteGroup;
    }
    
    public RemoteSpinnerNumberModel getLatencySNM() {
        return latencySNM;
    }
    
    public int getPCMLatency(){
        // Only getParameterList sets pLatency, so it must have run before this is called.
        return ((Integer)pLatency.getValue()).intValue();
    }

}
