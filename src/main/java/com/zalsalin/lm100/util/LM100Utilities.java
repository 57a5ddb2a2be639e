/*
 * Static helpers and lookup tables for LM100 data: channel-label maps for each coding mode, a
 * raw-level to decibel conversion, firmware version parsing and number formatting. The private
 * constructor prevents instances.
 */
package com.zalsalin.lm100.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LM100Utilities
{
	public static final String[] PCM_CH_MAP = new String[]{"L", "R"};
	public static final String[] RFMONO_CH_MAP = new String[]{"0"};
	
	/**
	 * Empty strings fill slots that carry no channel.
	 */
	public static final String[][] DOLBY_D_CH_MAP = new String[][] {
														{"L", "", "R"},
														{"", "C"},
														{"L", "", "R"},
														{"L", "C", "R", "", "", "LFE"},
														{"L", "", "R", "S"},
														{"L", "C", "R", "S", "", "LFE"},
														{"L", "", "R", "Ls", "Rs", "LFE"},
														{"L", "C", "R", "Ls", "Rs", "LFE"}
		
													};

	/**
	 * Entry i equals the length of row i of DOLBY_E_CH_MAP; both tables have 24 entries.
	 */
	public static final int[] CHAN_NUM_TABLE = new int[] {8,8,8,8,8,8,8,8,8,8,8,6,6,6,6,6,6,6,4,4,4,4,8,8};

	public static final String[][] DOLBY_E_CH_MAP = new String[][] {
			{"L", "C", "Ls", "L", "R", "LFE", "Rs", "R"},
			{"L", "C", "Ls", "C", "R", "LFE", "Rs", "C"},
			{"L", "C", "L", "C", "R", "S", "R", "S"},
			{"L", "C", "L", "L", "R", "S", "R", "R"},
			{"L", "C", "L", "C", "R", "S", "R", "C"},
			{"L", "C", "C", "C", "R", "S", "C", "C"},
			{"L", "L", "L", "L", "R", "R", "R", "R"},
			{"L", "L", "L", "C", "R", "R", "R", "C"},
			{"L", "L", "C", "C", "R", "R", "C", "C"},
			{"L", "C", "C", "C", "R", "C", "C", "C"},
			{"C", "C", "C", "C", "C", "C", "C", "C"},
			{"L", "C", "Ls","R", "LFE", "Rs"},
			{"L", "C", "L", "R", "S", "R"},
			{"L", "C", "C", "R", "S", "C"},
			{"L", "L", "L", "R", "R", "R"},
			{"L", "L", "C", "R", "R", "C"},
			{"L", "C", "C", "R", "C", "C"},
			{"C", "C", "C", "C", "C", "C"},
			{"L", "C", "R", "S"},
			{"L", "L", "R", "R"},
			{"L", "C", "R", "C"},
			{"C", "C", "C", "C"},
			{"L", "C", "Ls", "Bsl", "R", "LFE", "Rs", "Bsr"},
			{"L", "C", "Ls", "Le", "R", "LFE", "Rs", "Re"},
	};
	
	private static final double DB_CONVERT = 0.09407187364499413;
	private static final int DB_OFFSET = 960;
	
	private static final DecimalFormat nf = new DecimalFormat("##");
	/**
	 * Requires four dot-separated fields, the last being either digits or the letter d; any text
	 * may follow.
	 */
	private static final Pattern P_VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(d|\\d+).*");
	
	private LM100Utilities()
	{
		
	}
	
	public static double dBConvert(int rawNumber)
	{
		// Raw values 4095 and 1229 return Double.MAX_VALUE; every other value maps linearly, e.g.
		// 960 gives 0.0 dB and 0 gives about -90.31 dB.
		if((rawNumber == 4095) || (rawNumber == 1229) )
			return Double.MAX_VALUE;
		else
			return (rawNumber - DB_OFFSET) * DB_CONVERT;
	}

	/**
	 * Converts the dot separated version number into a number.
	 * @param version The String version string.
	 * @return A number indicating the firmware version.
	 */
	public static int parseVersion(final String version)
	{
		int v = 0;
		Matcher m = P_VERSION.matcher(version);
		if(m.matches())
		{
			v += Integer.parseInt(m.group(1)) * 1000;
			v += Integer.parseInt(m.group(2)) * 100;
			v += Integer.parseInt(m.group(3)) * 10;
			if(!m.group(4).equals("d")) v += Integer.parseInt(m.group(4));
		}
		return v;
	}
	
	public static String twoDigitFormat(double rawNumber)
	{
		// The "##" pattern has no fraction digits, so values round to whole numbers using
		// DecimalFormat's default HALF_EVEN mode, e.g. 2.5 gives "2". There is no zero padding, so
		// 5 gives "5".
		return nf.format(rawNumber);
	}
	
	public static boolean isITUMeasurement(int d32v1)
	{
		// Only a zero argument counts as an ITU measurement.
		if(d32v1 == 0)
			return true;
		else
			return false;
	}
}
