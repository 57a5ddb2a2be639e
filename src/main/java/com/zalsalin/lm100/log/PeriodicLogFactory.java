/*
 * Maps periodic message codes 3000–3004 to periodic log entry classes. Measured levels in v2, and
 * v4 for 3000, go through LM100Utilities.dBConvert before construction, while the other values are
 * passed as they are. Code 3002 carries no values, and unknown codes yield null.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.periodic.LongtermPeriodicLogEntry;
import com.zalsalin.lm100.log.periodic.LoudnessRangePeriodicLogEntry;
import com.zalsalin.lm100.log.periodic.MomentaryMaxPeriodicLogEntry;
import com.zalsalin.lm100.log.periodic.PeriodicLogEntry;
import com.zalsalin.lm100.log.periodic.ShorttermPeriodicLogEntry;
import com.zalsalin.lm100.log.periodic.SystemOKPeriodicLogEntry;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class PeriodicLogFactory {

    private PeriodicLogFactory() {
    }

    /**
     * The method accepts v6 and v7 but no case reads them.
     */
    public static PeriodicLogEntry createPeriodicLogEntry(int messageNumber, Calendar timestamp, Timecode tc, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9, Device device) {
        PeriodicLogEntry ple = null;
        switch (messageNumber) {
        	case 3000:
        		// The short-term entry gets dB-converted v2 and v4, then raw v3, v5, v9, v8 and
        		// finally v1. The long-term entry below takes the same sequence without v4.
        		ple = new ShorttermPeriodicLogEntry(messageNumber, timestamp, tc, device, LM100Utilities.dBConvert(v2), LM100Utilities.dBConvert(v4), v3, v5, v9, v8, v1);
        		break;
        	case 3001:
        		ple = new LongtermPeriodicLogEntry(messageNumber, timestamp, tc, device, LM100Utilities.dBConvert(v2), v3, v5, v9, v8, v1);
        		break;
        	case 3002:
        		ple = new SystemOKPeriodicLogEntry(messageNumber, timestamp, tc, device);
        		break;
        	case 3003:
        		// The loudness range and momentary max entries both take dB-converted v2 with raw
        		// v3 and v5. Momentary max also takes v9 and v8.
        		ple = new LoudnessRangePeriodicLogEntry(messageNumber, timestamp, tc, device, LM100Utilities.dBConvert(v2), v3, v5);
        		break;
        	case 3004:
        		ple = new MomentaryMaxPeriodicLogEntry(messageNumber, timestamp, tc, device, LM100Utilities.dBConvert(v2), v3, v5, v9, v8);
        		break;
            default:
            	break;
        }
        return ple;
    }
}
