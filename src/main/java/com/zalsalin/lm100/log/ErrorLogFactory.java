/*
 * Maps error message codes 5000–5002 to their error log entry classes, passing on the first one or
 * two raw values. Every other code yields null.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.error.DDCRCErrorLogEntry;
import com.zalsalin.lm100.log.error.DECRCErrorLogEntry;
import com.zalsalin.lm100.log.error.DEFrameDiscontErrorLogEntry;
import com.zalsalin.lm100.log.error.ErrorLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class ErrorLogFactory {

    private ErrorLogFactory() {
    }

    /**
     * Only v1 is read, plus v2 for code 5001. The method accepts v3–v8 but never reads them.
     */
    public static ErrorLogEntry createErrorLogEntry(int messageNumber, Calendar timestamp, Timecode tc, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, Device device) {
        ErrorLogEntry ele = null;
        switch (messageNumber) {
	        case 5000:
	        	ele = new DDCRCErrorLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 5001:
	        	ele = new DECRCErrorLogEntry(messageNumber, timestamp, tc, device, v1, v2);
	        	break;
	        case 5002:
	        	ele = new DEFrameDiscontErrorLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
            default:
            	break;
        }
        return ele;
    }
}
