package com.zalsalin.lm100.log.info;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for rf channel change.
 *
 */
public class RFChannelLogInfoEntry extends InfoLogEntry
{
	public static final int TUNING_OFF_AIR=1;
	
	/**
	 * Creates RFChannelLogInfoEntry
	 * @param id Identification of the alarm.
	 * @param timestamp Timestamp of ths log.
	 * @param timecode Timecode of this log.
	 * @param owner Audio device belongs to.
	 * @param tuningMode TUNING_OFF_AIR for off-air, anything else for cable.
	 * @param audioMode Non-zero if SAP audio is selected.
	 * @param channel The new channel number.
	 */
	public RFChannelLogInfoEntry(int id, Calendar timestamp, Timecode timecode, Device owner, int tuningMode, int audioMode, int channel)
	{
		super(id, timestamp, timecode, owner);
		StringBuffer sbDetails = new StringBuffer();
		// Only exactly TUNING_OFF_AIR means off-air. Every other mode, including 0, is shown as
		// cable.
		if (tuningMode != TUNING_OFF_AIR)
		{
			sbDetails.append("Cable: ");
		}
		else
		{
			sbDetails.append("Off-Air: ");
		}
		sbDetails.append(channel);
		// Any non-zero audio mode appends SAP. For example, off-air channel 7 with SAP gives
		// "Off-Air: 7 SAP".
		if (audioMode != 0)
		{
			sbDetails.append(" SAP");
		}
		super.details = sbDetails.toString();
	}	
	
	
	@Override
	public String getDescription() 
	{
		return "RF Channel Changed";
	}
	
}
