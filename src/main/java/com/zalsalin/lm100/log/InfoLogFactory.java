/*
 * Maps information message codes 2000–2006 to info log entry classes. It chooses which raw values
 * each class receives, in what order, and which of them go through LM100Utilities.dBConvert first.
 * Codes 2000 and 2003 carry no values, and unknown codes yield null.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.info.InfoLogEntry;
import com.zalsalin.lm100.log.info.InputFormatLogInfoEntry;
import com.zalsalin.lm100.log.info.MeasurementPauseLogInfoEntry;
import com.zalsalin.lm100.log.info.MeasurementResetInfoLogEntry;
import com.zalsalin.lm100.log.info.MeasurementResumeLogInfoEntry;
import com.zalsalin.lm100.log.info.RFChannelLogInfoEntry;
import com.zalsalin.lm100.log.info.SystemBootInfoLogEntry;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class InfoLogFactory {

    private InfoLogFactory() {
    }

    public static InfoLogEntry createInfoLogEntry(int messageNumber, Calendar timestamp, Timecode tc, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9, int v10, Device device) {
        InfoLogEntry ile = null;
        switch(messageNumber) {
	        case 2000:
	        	ile = new SystemBootInfoLogEntry(messageNumber, timestamp, tc, device);
	        	break;
	        case 2001:
	        	ile = new InputFormatLogInfoEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 2002:
	        	// The pause entry gets three dB-converted values in the order v4, v2, v6, followed
	        	// by raw v9 and v8.
	        	ile = new MeasurementPauseLogInfoEntry(messageNumber, timestamp, tc, device, LM100Utilities.dBConvert(v4), LM100Utilities.dBConvert(v2), LM100Utilities.dBConvert(v6), v9, v8);
	        	break;
	        case 2003:
	        	ile = new MeasurementResumeLogInfoEntry(messageNumber, timestamp, tc, device);
	        	break;
	        case 2004:
	        	// The reset entry gets raw v1, then dB-converted v2, v6, v4, which is a different
	        	// order from code 2002. After those come raw v9, v8 and v10.
	        	ile = new MeasurementResetInfoLogEntry(messageNumber, timestamp, tc, device, v1, LM100Utilities.dBConvert(v2), LM100Utilities.dBConvert(v6), LM100Utilities.dBConvert(v4), v9, v8, v10);
	        	break;
	        case 2005:
	        	// The RF channel entry takes v1, v3, v2 in that order, none of them converted.
	        	ile = new RFChannelLogInfoEntry(messageNumber, timestamp, tc, device, v1, v3, v2);
	        	break;
	        case 2006:
	        	// v9 becomes the index into MeasurementTypeInfoLogEntry's four-name table. Only
	        	// 0–3 give a description without throwing.
	        	ile = new MeasurementTypeInfoLogEntry(messageNumber, timestamp, tc, v9, device);
	        	break;
            default:
            	break;
        }
        return ile;
    }
}
