/*
 * Routes a raw log record to the family factory that matches the thousands part of its message
 * code. The result comes back as a generic LogEntry, and an unrecognised code at either level
 * gives null.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.BaseLogEntry;
import com.zalsalin.unirem.log.LogEntry;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class LogFactory {

    private LogFactory() {
    }

    /**
     * The category is messageNumber / 1000 using integer division. For example, 4012 gives 4 and
     * goes to MetaDataLogFactory, while 999 or any negative code above -1000 gives 0. Categories
     * 0, 6, 7, 8 and anything beyond 9 match no case and leave entry null. The last two value
     * parameters are declared as v10 then v9, but they are forwarded by name, so the info factory
     * gets v9 before v10.
     */
    public static LogEntry createLogEntry(int messageNumber, Calendar timestamp, Timecode tc, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v10, int v9, Device device) {
        BaseLogEntry entry = null;
        
        int type = messageNumber / 1000;
        switch (type) {
	        case 1:
	        	entry = AlarmLogFactory.createAlarmLogEntry(messageNumber, timestamp, tc, v1, v2, v3, v4, v5, v6, v7, v8, v9, device);
	        	break;
	        case 2:
	        	entry = InfoLogFactory.createInfoLogEntry(messageNumber, timestamp, tc, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, device);
	        	break;
	        case 3:
	        	entry = PeriodicLogFactory.createPeriodicLogEntry(messageNumber, timestamp, tc, v1, v2, v3, v4, v5, v6, v7, v8, v9, device);
	        	break;
	        case 4:
	        	entry = MetaDataLogFactory.createMetaDataLogEntry(messageNumber, timestamp, tc, v1, v2, v3, v4, v5, v6, v7, v8, device);
	        	break;
	        case 5:
	        	entry = ErrorLogFactory.createErrorLogEntry(messageNumber, timestamp, tc, v1, v2, v3, v4, v5, v6, v7, v8, device);
	        	break;
	        case 9:
	        	entry = SystemFailLogFactory.createSystemFailLogEntry(messageNumber, timestamp, tc, v1, v2, v3, v4, v5, v6, v7, v8, device);
    	}
        return entry;
    }
}
