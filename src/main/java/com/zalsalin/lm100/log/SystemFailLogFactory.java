/*
 * Maps system failure codes 9000–9002 to entry classes that hold only the common fields (id,
 * timestamp, timecode, device). No raw value is passed on.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.systemfail.CVTimeoutSystemFailLogEntry;
import com.zalsalin.lm100.log.systemfail.DMATimeoutSystemFailLogEntry;
import com.zalsalin.lm100.log.systemfail.StatusTimeoutSystemFailLogEntry;
import com.zalsalin.lm100.log.systemfail.SystemFailLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class SystemFailLogFactory {
	
    private SystemFailLogFactory() {
    }
    
    /**
     * All eight raw values are accepted and none is read. Any code other than 9000, 9001 or 9002
     * returns null.
     */
    public static SystemFailLogEntry createSystemFailLogEntry(int messageNumber, Calendar timestamp, Timecode tc, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, Device device) {
        SystemFailLogEntry sfle = null;
        switch (messageNumber) {
        	case 9000:
        		sfle = new CVTimeoutSystemFailLogEntry(messageNumber, timestamp, tc, device);
	        	break;
	        case 9001:
	        	sfle = new DMATimeoutSystemFailLogEntry(messageNumber, timestamp, tc, device);
	        	break;
	        case 9002:
	        	sfle = new StatusTimeoutSystemFailLogEntry(messageNumber, timestamp, tc, device);
	        	break;
            default:
            	break;
        }
        return sfle;
    }
}
