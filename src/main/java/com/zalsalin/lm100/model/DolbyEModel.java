package com.zalsalin.lm100.model;

import com.zalsalin.lm100.gui.status.DolbyDigitalMetadataUI;
import com.zalsalin.lm100.gui.status.DolbyEMetadataUI;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * Model for parameters that have to do with program configuration, bit depth, frame rate, and incoming stream metadata.
 */
public class DolbyEModel extends AbstractDeviceModel { 	

	
	// Keyword values used by this model
	private static final String K_INCP 				= "incp";
	/**
	 * Same keyword and parameter names that InputControlModel reads, so both models see the same
	 * program number.
	 */
	private static final String P_DE_PROG_NUM 			= "de_prog_num";
	
	private static final String K_DESP 				= "desp";
	private static final String P_BIT_DEPTH 			= "bit_depth";
	
	private static final String K_DEMSP 				= "demsp";
	private static final String P_PROG_CONFIG 			= "program_config";
	private static final String P_FRAME_RATE 			= "frame_rate";
	private static final String P_AC3_MD_EXIST 			= "ac3md_subseg_exists"; 
	
	/**
	 * Combined as "pgm" + row + "_" + this name.
	 */
	private static final String P_PROGRAM_DESC          = "desc_text"; 
								 
	/**
	 * Gets the 0-based program row appended.
	 */
	private static final String K_AC3_MD_PREFIX 		= "demsp_ac3_pgm";
	private static final String P_DIALNORM_SUFFX 		= "dialnorm";
	private static final String P_ACMOD_SUFFX 			= "acmod";
	private static final String P_LFE_SUFFIX 			= "lfeon";
	private static final String P_BITSTREAM_SUFFIX 		= "bsmod";
	private static final String P_LINEMODE_SUFFIX 		= "dynrng1_profile";
	private static final String P_RFMODE_SUFFIX 		= "compr1_profile";
	private static final String P_OVERMOD_PROTECT 		= "rfpremphon";
	private static final String P_CMIXLEV_SUFFIX 		= "cmixlev";
	private static final String P_SMIXLEV_SUFFIX 		= "surmixlev";
	private static final String P_DOLBY_SRND_SUFFIX		= "dsurmod";
	
	// Lookup table indices
	public static final int P_DIALNORM_IDX	= 0;
	public static final int P_ACMOD_IDX			= 1;
	public static final int P_LFE_IDX				= 2;
	public static final int P_BITSTREAM_IDX		= 3;
	public static final int P_LINEMODE_IDX		= 4;
	public static final int P_RFMODE_IDX			= 5;
	public static final int P_OVERMOD_PROTECT_IDX  = 6;
	public static final int P_CMIXLEV_IDX			= 7;
	public static final int P_SMIXLEV_IDX			= 8;
	public static final int P_DOLBY_SRND_IDX		= 9;
	/**
	 * Highest slot index. The second table dimension of 11 must stay larger than every index here.
	 */
	public static final int P_PGM_DESC_TEXT_IDX    = 10;
		
	private Keyword kDESP;
	private Parameter pBitDepth;
	
	private Keyword kDEMSP;
	private Parameter pProgConfig;
	private Parameter pFrameRate;
	private Parameter pAC3MetadataExists;
	
	/**
	 * After getParameterList this holds the keyword of the last program row, index 7.
	 */
	private Keyword kDEMSP_AC3;
	
	private Keyword kINCP;
	private Parameter pProgNum;
	
	// indices: program, metadata index
	private Parameter [][] pLookupTable = new Parameter [8][11];
	
	private int currentProgram = 0;
	private String K_AC3_MD_PROG_PREFIX = K_AC3_MD_PREFIX + Integer.toString(currentProgram);	
	
	private Parameter [] paramArray;

	
	/**
	 * Constructor.
	 * @param device The device to use
	 */
	public DolbyEModel(Device device) {
		super(device);
	}

	
	/**
	 * Retrieve list of parameters and create keywords if necessary.
	 */
	public Parameter[] getParameterList() {

		// Built once on first call; later calls return the same array. Every getter below reads
		// fields set here, so this must run first or they fail on null fields.
		if (paramArray == null) {
			kDESP 		  	   = getDevice().getParameterDocument().getKeyword(K_DESP);
			pBitDepth		    = kDESP.getParameter(P_BIT_DEPTH);
	
			kDEMSP 			    = getDevice().getParameterDocument().getKeyword(K_DEMSP);
			pProgConfig		   = kDEMSP.getParameter(P_PROG_CONFIG);
			pFrameRate		    = kDEMSP.getParameter(P_FRAME_RATE);
			pAC3MetadataExists	= kDEMSP.getParameter(P_AC3_MD_EXIST);
	
			kINCP			  	= getDevice().getParameterDocument().getKeyword(K_INCP);
			pProgNum		      = kINCP.getParameter(P_DE_PROG_NUM);
	
			// generate a separate lookup table for each program
			for (int prog = 0; prog < 8; prog++) {
				
				// Keyword names run "demsp_ac3_pgm0" through "demsp_ac3_pgm7"; the suffix is the
				// 0-based table row, not the 1-based program number.
				kDEMSP_AC3 = getDevice().getParameterDocument().getKeyword((K_AC3_MD_PREFIX + prog));
				Parameter pDialnorm		= kDEMSP_AC3.getParameter(P_DIALNORM_SUFFX);
				Parameter pACMod			= kDEMSP_AC3.getParameter(P_ACMOD_SUFFX);
				Parameter pLFE			= kDEMSP_AC3.getParameter(P_LFE_SUFFIX);
				Parameter pBitstream		= kDEMSP_AC3.getParameter(P_BITSTREAM_SUFFIX);
				Parameter pLineMode		= kDEMSP_AC3.getParameter(P_LINEMODE_SUFFIX);
				Parameter pRFMode			= kDEMSP_AC3.getParameter(P_RFMODE_SUFFIX);
				Parameter pOvermodProtect  = kDEMSP_AC3.getParameter(P_OVERMOD_PROTECT);
				Parameter pCMixLevel    	= kDEMSP_AC3.getParameter(P_CMIXLEV_SUFFIX);
				Parameter pSurMixLevel   	= kDEMSP_AC3.getParameter(P_SMIXLEV_SUFFIX);
				Parameter pDolbySurround 	= kDEMSP_AC3.getParameter(P_DOLBY_SRND_SUFFIX);
				// Description text lives under the demsp keyword as "pgm<n>_desc_text", with the
				// same 0-based n, not under the per-program keyword.
				Parameter pPgmDescText		= kDEMSP.getParameter("pgm" + prog + "_" + P_PROGRAM_DESC);
	
				pLookupTable[prog][P_DIALNORM_IDX]	   	= pDialnorm;
				pLookupTable[prog][P_ACMOD_IDX]    	  	= pACMod;
				pLookupTable[prog][P_LFE_IDX]		    	= pLFE;
				pLookupTable[prog][P_BITSTREAM_IDX]	 	= pBitstream;
				pLookupTable[prog][P_LINEMODE_IDX] 	 	= pLineMode;
				pLookupTable[prog][P_RFMODE_IDX]	   	= pRFMode;
				pLookupTable[prog][P_OVERMOD_PROTECT_IDX]   = pOvermodProtect;
				pLookupTable[prog][P_CMIXLEV_IDX]	   	= pCMixLevel;
				pLookupTable[prog][P_SMIXLEV_IDX]	   	= pSurMixLevel;
				pLookupTable[prog][P_DOLBY_SRND_IDX]	= pDolbySurround;			
				pLookupTable[prog][P_PGM_DESC_TEXT_IDX]	= pPgmDescText;
		 	}
			// Size is 1 header + 11 slots * 8 programs + 3 + 1 = 93, which equals the 5 header
			// entries plus 88 per-program entries filled below, so every slot gets a value.
			paramArray = new Parameter[1+(pLookupTable[0].length)*8+3+1];
			int paramArrayIdx = 0;
			// Order is fixed: five header parameters, then the 11 lookup slots of each program in
			// index order. Program p (0-based), slot i sits at 5 + p*11 + i; for example, program
			// 1 dialnorm is at 16.
			paramArray[paramArrayIdx++] = pBitDepth;
			paramArray[paramArrayIdx++] = pProgConfig;
			paramArray[paramArrayIdx++] = pProgNum;			
			paramArray[paramArrayIdx++] = pFrameRate;
			paramArray[paramArrayIdx++] = pAC3MetadataExists;
			for (int prog = 0; prog < 8; prog++) {
				for (int idx =0; idx < pLookupTable[0].length; idx++) {
					paramArray[paramArrayIdx++] = pLookupTable[prog][idx];
				}
			}
		}
		return paramArray;
	}
	
	
	/**
	 * Save a text report of the metadata to a file.
	 * 
	 * @param path The path to the intended file
	 * @throws FileNotFoundException
	 */
	public void saveMetadataToFile(File path) throws FileNotFoundException {
		// Creates or truncates the file. Throws FileNotFoundException if it cannot be opened for
		// writing.
		PrintWriter	pw = new PrintWriter(path);
		
		pw.println("Dolby E Metadata Parameters");
		
		DateFormat df = DateFormat.getDateTimeInstance();
		pw.println("Date recorded: " + df.format(Calendar.getInstance().getTime()));
		pw.println("Device: " + getDevice().getUserName() + " [LM100]");

		pw.println();
		pw.println("~~ Professional Metadata ~~");
		pw.println("   Program configuration: " + DolbyEMetadataUI.getProgConfigString(getProgConfig()));
		pw.println("   Bit depth:             " + DolbyEMetadataUI.getBitDepthString(getBitDepth()));
		pw.println("   Frame rate:            " + DolbyEMetadataUI.getFrameRateString(getFrameRate()));
		pw.println();
		// Report numbering is 1-based to match getAC3MetadataForProgram.
		for (int i = 1; i <= 8; i++) {
			pw.println("~~ Program " + i + " Metadata ~~");
			// Dialnorm reaches the formatter already negated by getAC3MetadataForProgram.
			pw.println("   P" + i + " dialnorm:           " + DolbyEMetadataUI.formatDialnorm(getAC3MetadataForProgram(i, P_DIALNORM_IDX)));
			pw.println("   P" + i + " channel mode:       " + DolbyDigitalMetadataUI.getACModString(getAC3MetadataForProgram(i, P_ACMOD_IDX)));
			pw.println("   P" + i + " LFE channel:        " + DolbyEMetadataUI.getLFEString(getAC3MetadataForProgram(i, P_LFE_IDX)));
			pw.println("   P" + i + " bitstream mode:     " + DolbyDigitalMetadataUI.getBitstreamModeString(getAC3MetadataForProgram(i, P_BITSTREAM_IDX)));
			pw.println("   P" + i + " line mode pro:      " + DolbyEMetadataUI.getProfileString(getAC3MetadataForProgram(i, P_LINEMODE_IDX)));
			pw.println("   P" + i + " RF mode pro:        " + DolbyEMetadataUI.getProfileString(getAC3MetadataForProgram(i, P_RFMODE_IDX)));
			pw.println("   P" + i + " RF overmod protect: " + DolbyEMetadataUI.getOvermodProtectString(getAC3MetadataForProgram(i, P_OVERMOD_PROTECT_IDX)));
			pw.println("   P" + i + " center downmix:     " + DolbyDigitalMetadataUI.getCentreMixString(getAC3MetadataForProgram(i, P_CMIXLEV_IDX)));
			pw.println("   P" + i + " surround downmix:   " + DolbyDigitalMetadataUI.getSurroundMixString(getAC3MetadataForProgram(i, P_SMIXLEV_IDX)));
			pw.println("   P" + i + " Dolby surround:     " + DolbyDigitalMetadataUI.getDolbySurroundString(getAC3MetadataForProgram(i, P_DOLBY_SRND_IDX)));
			pw.println("   P" + i + " Description Text:   " + getProgramDescriptionText(i));
			pw.println();
		}
		
		pw.close();
	}
	
	
	/**
	 * Retrieve the bit depth.
	 * @return The bit depth
	 */
	public int getBitDepth() {
		// Parameter values are expected to be Integer. Any other type throws ClassCastException.
		return ((Integer)pBitDepth.getValue()).intValue();
	}
	
	
	/**
	 * Retrieve the program configuration.
	 * @return The program configuration
	 */
	public int getProgConfig() {
		return ((Integer)pProgConfig.getValue()).intValue();
	}
	
	
	/**
	 * Returns the current Dolby E program number.
	 * @return The program number
	 */
	public int getProgNum() {
		return ((Integer)pProgNum.getValue()).intValue();
	}
	
	
    /**
	 * Retrieve the frame rate.
	 * @return The frame rate
	 */
	public int getFrameRate() {
		return ((Integer)pFrameRate.getValue()).intValue();
	}

    
	/** 
	 * Returns whether or not there is AC3 metadata present.
	 * @return true if present, false otherwise
	 */
	public boolean isAC3MetadataPresent() {
		// Any nonzero value counts as present.
		return ((Integer)pAC3MetadataExists.getValue()).intValue() != 0;
	}
	
	
	/**
	 * Uses the program argument to return a desired AC3 parameter that
	 * has been value adjusted.
	 * @param prog      The incoming program (1-8)
	 * @param metadataIndex The desired AC3 parameter (P_DIALNORM_IDX, P_ACMOD_IDX,
	 * P_LFE_IDX, P_BITSTREAM_IDX, P_LINEMODE_IDX, P_RFMODE_IDX, P_OVERMOD_PROTECT_IDX,
	 * P_CMIXLEV_IDX, P_SMIXLEV_IDX, P_DOLBY_SRND_IDX).
	 * @return The value adjusted metadata
	 */
	public int getAC3MetadataForProgram(int prog, int metadataIndex)
	{
		// Any program outside 1 to 8 ends up outside the 8 table rows and throws
		// ArrayIndexOutOfBoundsException.
		prog -= 1;  // programs are 1-based, the lookup table is 0-based
		
		Parameter p = pLookupTable[prog][metadataIndex];
		int val = ((Integer)p.getValue()).intValue();
		
		// dialnorm is reported negated
		if (metadataIndex == P_DIALNORM_IDX)
		   val = -val;
				
		return val;
	}
	
	
	/**
	 * Retrieves the parameter value for the current program (ie. the one being transmitted). 
	 * @param metadataIdx One of the class-level static integers indicating which parameter 
	 * value to retrieve. 
	 * @return The DE Metadata parameter value for the current program. 
	 */
	public int getAC3MetadataForCurrentProgram(int metadataIdx)
	{ // Use DolbyEModel method to retrieve DE Metadata for current program.
		// The device's de_prog_num is passed as a 1-based program, so it must be 1 to 8 here or
		// the table lookup throws.
		return getAC3MetadataForProgram(getProgNum(), metadataIdx); 
	}
	
	
	/**
	 * Retrieves the program description text for a specified program. 
	 * @param program An integer between 1 and 8, inclusive, for which program 
	 * to retrieve the description text. 
	 * @return The program description text. 
	 */
	public String getProgramDescriptionText(int program) {
		// Subtract 1 because when using pLookupTable actual program 
		// numbers are decremented. 
		program--; 
		// Same 1 to 8 range rule as getAC3MetadataForProgram. The value is rendered with toString,
		// so it need not be a String.
		return pLookupTable[program][P_PGM_DESC_TEXT_IDX].getValue().toString(); 
	}
	
	
	/**
	 * Returns whether any program has RF Overmodulation Protection enabled. 
	 * @return	True if at least one program has RF Overmod Protection 
	 * enabled. 
	 */
	public boolean isRFOvermodProtectEnabled() {
		
		boolean b = false; 
		
		// Only a value of exactly 1 counts as enabled, and the loop stops at the first enabled
		// program.
		for (int prog = 1; (b == false && prog <= 8); prog++) {
			b = (getAC3MetadataForProgram(prog, P_OVERMOD_PROTECT_IDX) == 1);
		}
		
		return b; 
	}
}
