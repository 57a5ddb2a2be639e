/*
 * Builds typed alarm log entries from a numeric message code and a set of raw integer values. The
 * entry class is picked by exact code in the 1000–1007 range, and each class is passed only the
 * values it takes. Codes outside that range produce no entry.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.alarm.AlarmLogEntry;
import com.zalsalin.lm100.log.alarm.DialnormThresholdAlarmLogEntry;
import com.zalsalin.lm100.log.alarm.InputClipAlarmLogEntry;
import com.zalsalin.lm100.log.alarm.InputLossAlarmLogEntry;
import com.zalsalin.lm100.log.alarm.LoudnessAboveThresholdAlarmLogEntry;
import com.zalsalin.lm100.log.alarm.LoudnessBelowThresholdAlarmLogEntry;
import com.zalsalin.lm100.log.alarm.ModulationOverloadAlarmLogEntry;
import com.zalsalin.lm100.log.alarm.PhaseErrorAlarmLogEntry;
import com.zalsalin.lm100.log.alarm.RFInputLossAlarmLogEntry;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class AlarmLogFactory {

    private AlarmLogFactory() {
    }

    /**
     * Codes 1000–1004 also get v2 run through LM100Utilities.dBConvert. Codes 1002–1004 then get
     * v9 followed by v8, and 1004 has raw v3 placed before them. Codes 1005–1007 take only raw v1.
     * Nothing reads v4–v7, and the device is handed on unchanged.
     */
    public static AlarmLogEntry createAlarmLogEntry(int messageNumber, Calendar timestamp, Timecode tc, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9, Device device) {
        AlarmLogEntry ale = null;
        switch (messageNumber) {
        	case 1000:
        		ale = new InputClipAlarmLogEntry(messageNumber, timestamp, tc, device, v1, LM100Utilities.dBConvert(v2));
        		break;
        	case 1001:
        		ale = new ModulationOverloadAlarmLogEntry(messageNumber, timestamp, tc, device, v1, LM100Utilities.dBConvert(v2));
        		break;
        	case 1002:
        		ale = new LoudnessAboveThresholdAlarmLogEntry(messageNumber, timestamp, tc, device, v1, LM100Utilities.dBConvert(v2), v9, v8);
        		break;
        	case 1003:
        		ale = new LoudnessBelowThresholdAlarmLogEntry(messageNumber, timestamp, tc, device, v1, LM100Utilities.dBConvert(v2), v9, v8);
        		break;
        	case 1004:
        		ale = new DialnormThresholdAlarmLogEntry(messageNumber, timestamp, tc, device, v1, LM100Utilities.dBConvert(v2), v3, v9, v8);
        		break;
        	case 1005:
        		ale = new InputLossAlarmLogEntry(messageNumber, timestamp, tc, device, v1);
        		break;
        	case 1006:
        		ale = new PhaseErrorAlarmLogEntry(messageNumber, timestamp, tc, device, v1);
        		break;
        	case 1007:
				ale = new RFInputLossAlarmLogEntry(messageNumber, timestamp, tc, device, v1);
				break;
            // Any code outside 1000–1007 leaves ale null, so callers get null rather than an
            // exception and must check for it.
            default:
            	break;
        }
        return ale;
    }
}
