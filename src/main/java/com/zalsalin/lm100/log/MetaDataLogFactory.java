/*
 * Maps metadata message codes to their entry classes. Codes 4000–4010 each map to one class, and
 * 4011–4018 all share the RF overmod class. Most entries take only v1, those for 4007–4009 take v1
 * and v2, and 4010 takes none. Unknown codes yield null.
 */
package com.zalsalin.lm100.log;

import com.zalsalin.lm100.log.metadata.DDACModMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DDDataRateMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DDDialnormMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DDLFEMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DEACModMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DEBitDepthMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DEDialnormMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DEFrameRateMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DELFEMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.DEProgConfigMetaDataLogEntry;
import com.zalsalin.lm100.log.metadata.MetaDataLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

public class MetaDataLogFactory {

    private MetaDataLogFactory() {
    }

    /**
     * No case reads v3–v8, and no value is converted before it is passed on.
     */
    public static MetaDataLogEntry createMetaDataLogEntry(int messageNumber, Calendar timestamp, Timecode tc, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, Device device) {
        MetaDataLogEntry mdle = null;
        switch (messageNumber) {
	        case 4000:
	        	mdle = new DDACModMetaDataLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 4001:
	        	mdle = new DDLFEMetaDataLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 4002:
	        	mdle = new DDDataRateMetaDataLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 4003:
	        	mdle = new DDDialnormMetaDataLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 4004:
	        	mdle = new DEProgConfigMetaDataLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 4005:
	        	mdle = new DEBitDepthMetaDataLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 4006:
	        	mdle = new DEFrameRateMetaDataLogEntry(messageNumber, timestamp, tc, device, v1);
	        	break;
	        case 4007:
	        	mdle = new DEACModMetaDataLogEntry(messageNumber, timestamp, tc, device, v1, v2);
	        	break;
	        case 4008:
	        	mdle = new DELFEMetaDataLogEntry(messageNumber, timestamp, tc, device, v1, v2);
	        	break;
	        case 4009:
	        	mdle = new DEDialnormMetaDataLogEntry(messageNumber, timestamp, tc, device, v1, v2);
	        	break;
	        case 4010:
	        	mdle = new DEAC3MetadataMissingLogEntry(messageNumber, timestamp, tc, device);
	        	break;
            default:
            	// Codes 4011 through 4018 inclusive all produce the same class. The channel in its
            	// description comes from v1, not from the code, so 4015 with v1 = 2 still reads
            	// P2. Anything below 4000 or above 4018 leaves mdle null.
            	if(messageNumber >= 4011 && messageNumber <= 4018)
            		mdle = new DERFOverModEnabledLogEntry(messageNumber, timestamp, tc, device, v1);
            	break;
        }
        return mdle;
    }
}
