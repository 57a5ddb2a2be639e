/*
 * Models an LM100 system-status block. It looks up the parameters stored under one keyword of the
 * device's parameter document and caches them. Whenever any parameter update arrives, it turns
 * their values into an installed-card code and a Calendar system time. getParameterList must run
 * before parameterUpdate or the getters, because it fills the parameter fields those methods read.
 * setTimeDate works in the other direction: it packs a command byte and a seconds count and sends
 * them over the device connection.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class SystemStatusModel extends AbstractDeviceModel
{
	private static Logger logger = Logger.getLogger(SystemStatusModel.class);
	private static final String K_SYSSP        	 	 = "syssp";
	private static final String P_FEATURE_ID   	 	 = "feature_id";
	private static final String P_DATE_YEAR    	 	 = "yyyy_date";
	private static final String P_DATE_MONTH   	 	 = "mm_date";
	private static final String P_DATE_DAY     	 	 = "dd_date";
	private static final String P_TIME_HOURS   	 	 = "hh_time";
	private static final String P_TIME_MINS    	 	 = "mm_time";
	private static final String P_TIME_SECS    	 	 = "ss_time";
	private static final String P_FIRMWARE_VER 	 	 = "firmware_version";
	private static final String P_LATENCY      	 	 = "latency";
	/**
	 * Command byte at the start of the five-byte packet that setTimeDate builds.
	 */
	private static final byte   SET_TIME_CMD   	 	 = 0x12;

	public static final int 	NO_CARD              = 0;
	public static final int 	RF_NTSC              = 1;
	public static final int 	RF_PAL               = 2;
	public static final int 	TIMECODE             = 6;
	
	//===================================================
	private int 		        installedCard        = NO_CARD;
	/**
	 * Built lazily by getParameterList and null until that first call.
	 */
	private Parameter[] 		paramArray;
	private Parameter   		pFeatureID,
								pDateYear,
							    pDateMonth,
							    pDateDay,
							    pTimeHours,
							    pTimeMins,
							    pTimeSecs,
							    pFirmwareVer,	
								pLatency;
	
	/**
	 * Starts as the current time and is changed in place by parameterUpdate, so a caller holding
	 * the object from getSystemTime sees later updates.
	 */
	private Calendar    		systemTime	= Calendar.getInstance();
	
	public SystemStatusModel(Device device)
	{
		super(device);
	}

	public void initialise() 
	{
		super.initialise();
		setActive(true);
	}

	public Parameter[] getParameterList() 
	{
		// The lookups run only once; every later call returns the same array, in the order listed
		// below.
		if (paramArray == null)
		{
			Keyword kSYSSP = getDevice().getParameterDocument().getKeyword(K_SYSSP);
			pFeatureID     = kSYSSP.getParameter(P_FEATURE_ID);
			pDateYear      = kSYSSP.getParameter(P_DATE_YEAR);
			pDateMonth     = kSYSSP.getParameter(P_DATE_MONTH);
			pDateDay       = kSYSSP.getParameter(P_DATE_DAY);
			pTimeHours     = kSYSSP.getParameter(P_TIME_HOURS);
			pTimeMins      = kSYSSP.getParameter(P_TIME_MINS);
			pTimeSecs      = kSYSSP.getParameter(P_TIME_SECS);
			pFirmwareVer   = kSYSSP.getParameter(P_FIRMWARE_VER);
			pLatency	   = kSYSSP.getParameter(P_LATENCY);
			paramArray = new Parameter[] 
			{
				pFeatureID, 
				pDateYear, 
				pDateMonth, 
				pDateDay, 
				pTimeHours, 
				pTimeMins,
				pTimeSecs,
				pFirmwareVer,
				pLatency
			};
		}
		return paramArray;
	}

	/** Send the date to LM100 including seconds. */
	public void setTimeDate(Date date)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	DataOutputStream      dos  = new DataOutputStream(baos);
	    	dos.writeByte(SET_TIME_CMD);
	    	
	    	// Milliseconds become whole seconds, e.g. 1,500,999 ms gives 1500. The int cast keeps
	    	// the low 32 bits, which writeInt then writes most significant byte first.
	    	long dateVal = date.getTime()/1000;
	    	
	    	dos.writeInt((int)dateVal);
	    	// One command byte plus four time bytes, five bytes in all.
	    	byte[] bytes = baos.toByteArray();
	    	this.getDevice().getConnection().sendData(bytes);
	    	dos.close();
		}
		catch(IOException ioe)
		{
			logger.error("setTimeDate(): could not write to byte array", ioe);
		}
	}
	
	public int getInstalledCardNumber()	{ return installedCard; }
	
	public boolean isRFCardInstalled()
	{
		// An RF card of either TV standard counts.
		return (installedCard == RF_NTSC) || (installedCard == RF_PAL);
	}

	public boolean isTimeCardInstalled()
	{
		return (installedCard == TIMECODE);
	}

	public String getFirmwareVersion() 		{ return (String)pFirmwareVer.getValue(); }
	public int getLatency() 				{ return (Integer)pLatency.getValue(); }

	public Calendar getSystemTime()
	{
		return systemTime;
	}
	
	public void parameterUpdate(Parameter param, Object oldValue, Object newValue) 
	{
		// Each update re-reads every field, whichever parameter fired, so pFeatureID must already
		// be set by getParameterList or this throws NullPointerException.
		installedCard 	= (Integer)pFeatureID.getValue();
		// Example: a raw year of 124 gives 2024.
		int year 	  	= 1900+(Integer)pDateYear.getValue();	// Year cardinal number is 1900 rather than default 0
		int month 	  	= (Integer)pDateMonth.getValue(); 		// Month is 0-11 hence no changes needed
		int day 		= (Integer)pDateDay.getValue();			// Day is 1-31 so no changes needed
		int mins 	  	= (Integer)pTimeMins.getValue();
		int hours 	  	= (Integer)pTimeHours.getValue();
		int secs 		= (Integer)pTimeSecs.getValue();
		// A seconds value of -1 leaves the system time unchanged
		if(secs != -1)
		systemTime.set(year, month, day, hours, mins, secs);
	}
}
