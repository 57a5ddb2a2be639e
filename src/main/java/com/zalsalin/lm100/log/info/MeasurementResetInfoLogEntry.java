/*
 * Records a measurement reset as an info entry. It keeps the meter, peak, true-peak and true-peak
 * channel for the getters. The constructor builds the details in a fixed order: source, meter,
 * then peak with true-peak. Double.MAX_VALUE marks a reading as not available.
 */
package com.zalsalin.lm100.log.info;

import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Calendar;

/**
 * Log entry for a measurement reset.
 */
public class MeasurementResetInfoLogEntry extends InfoLogEntry 
{
	
	/**
	 * The constructor tests source only against INTERNAL.
	 */
	public static final int INTERNAL=0;
	public static final int USER=1;
	
	private double meter;
	private double peak;
	private double truepeak;
	private boolean ituEnabled;
	private int truePeakChannel;	

	public double getMeter()
	{
		return meter;
	}
	
	public double getPeak()
	{
		return peak;
	}

	public double getTruepeak()
	{
		return truepeak;
	}
	
	
	public boolean isItuEnabled()
	{
		return ituEnabled;
	}

	public MeasurementResetInfoLogEntry(int id, Calendar timestamp,
			Timecode timecode, Device owner, int source, double meter, double truepeak,
			double peak, int loudnessType, int unitSet, int truePeakChannel)
	{
		super(id, timestamp, timecode, owner);

		this.peak = peak;
		this.meter = meter;
		this.truepeak = truepeak; 
		this.truePeakChannel = truePeakChannel;
		StringBuffer detailString = new StringBuffer();

		// Any value other than INTERNAL, including ones besides USER, is labelled "Source: User".
		if(source == INTERNAL)
		{
			detailString.append("Source: Internal, ");
		} else
		{
			detailString.append("Source: User, "); 
		}

		// When the meter is available, its unit comes from UNITS at the given unitSet and
		// loudnessType.
		if(meter==Double.MAX_VALUE)
		{
			detailString.append("Meter: N/A, ");
		} else
		{
			detailString.append("Meter: ");
			detailString.append(format(meter) + " ");
			detailString.append(UNITS[unitSet][loudnessType] + ", ");
		}
		
		// The true-peak and channel text appear only in the branch where peak is available. That
		// peak always uses unit column 3, whatever loudnessType is, and true-peak always prints
		// "dBTP".
		if(peak==Double.MAX_VALUE)
		{
			detailString.append("Peak: N/A");
		} else
		{
			detailString.append("Peak: ");
			detailString.append(format(peak) + " " + UNITS[unitSet][3]);
			detailString.append("; True Peak: ");
			detailString.append(format(truepeak));
			detailString.append(" dBTP, ");
			detailString.append("(TP Ch.: " + truePeakChannel + ")");
		}
		// Example: a user source with meter and peak both at Double.MAX_VALUE gives "Source: User,
		// Meter: N/A, Peak: N/A".
		super.details = detailString.toString();
		
	}

	public String getDescription() 
	{
		return "Measurement Reset";
	}
	
	public int getTruepeakChannel(){
		return this.truePeakChannel;
	}

}
