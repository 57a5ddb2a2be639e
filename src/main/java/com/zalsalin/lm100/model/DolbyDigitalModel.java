/*
 * Reads the Dolby Digital metadata a device reports and writes it out as a plain-text report.
 * getParameterList looks up thirteen parameters under the ddmsp keyword and two under ddsp, stores
 * each in a field and returns all fifteen, repeating the lookup on every call. The getters read
 * those fields, so they depend on getParameterList having run first. saveMetadataToFile builds its
 * report from the getters, from label helpers in DolbyDigitalMetadataUI and from the input status
 * model of the owning LM100.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.status.DolbyDigitalMetadataUI;
import com.zalsalin.lm100.util.LM100Utilities;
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
 * Holds only parameter references; each getter reads the current value from its parameter when
 * called.
 */
public class DolbyDigitalModel extends AbstractDeviceModel {

   private final static String K_DDMSP = "ddmsp";
   private final static String P_DATA_RATE = "datarate";
   private final static String P_MODE = "acmod";
   private final static String P_LFEON = "lfeon";
   private final static String P_DIALNORM = "dialnorm";
   private final static String P_BITSTREAM = "bsmod";
   private final static String P_DYNRNG = "dynrng";
   private final static String P_COMPR = "compr";
   private final static String P_CMIXLEV = "cmixlev";
   private final static String P_SURMIXLEV = "surmixlev";
   private final static String P_DSURMOD = "dsurmod";

   private final static String K_DDSP = "ddsp";
   private final static String P_STREAM_TYPE = "stream_type";
   private final static String P_STREAM_ID = "stream_id";

   /**
    * Second-channel dialnorm and profiles, read from ddmsp like the others; the report prints them
    * only when acmod is 0.
    */
   private final static String P_DIALNORM2 = "dialnorm2";
   private final static String P_DYNRNG2 = "dynrng2";
   private final static String P_COMPR2 = "compr2";

   private Keyword kDDMSP;
   private Parameter pLFEOn;
   private Parameter pACMod;
   private Parameter pDataRate;
   private Parameter pDialNorm;
   private Parameter pBitStream;
   private Parameter pDynRng;
   private Parameter pCompr;
   private Parameter pCMixLev;
   private Parameter pSurMixLev;
   private Parameter pDSurMod;
   private Parameter pDialNorm2;
   private Parameter pDynRng2;
   private Parameter pCompr2;

   private Keyword kDDSP;
   private Parameter pStreamType;
   private Parameter pStreamID;

   public DolbyDigitalModel(Device device) {
      super(device);
   }

   @Override
   public Parameter[] getParameterList() {
      // Fields are reassigned on each call, so every call replaces the previous Parameter
      // references with fresh lookups.
      kDDMSP = getDevice().getParameterDocument().getKeyword(K_DDMSP);
      pLFEOn = kDDMSP.getParameter(P_LFEON);
      pACMod = kDDMSP.getParameter(P_MODE);
      pDataRate = kDDMSP.getParameter(P_DATA_RATE);
      pDialNorm = kDDMSP.getParameter(P_DIALNORM);
      pBitStream = kDDMSP.getParameter(P_BITSTREAM);

      pDynRng = kDDMSP.getParameter(P_DYNRNG);
      pCompr = kDDMSP.getParameter(P_COMPR);
      pCMixLev = kDDMSP.getParameter(P_CMIXLEV);
      pSurMixLev = kDDMSP.getParameter(P_SURMIXLEV);
      pDSurMod = kDDMSP.getParameter(P_DSURMOD);

      pDialNorm2 = kDDMSP.getParameter(P_DIALNORM2);
      pDynRng2 = kDDMSP.getParameter(P_DYNRNG2);
      pCompr2 = kDDMSP.getParameter(P_COMPR2);

      // Stream type and ID parameters
      kDDSP = getDevice().getParameterDocument().getKeyword(K_DDSP);
      // Looked up under ddsp, not ddmsp.
      pStreamID = kDDSP.getParameter(P_STREAM_ID);
      pStreamType = kDDSP.getParameter(P_STREAM_TYPE);

      // A new array is built on each call, with the stream parameters placed before the
      // second-channel ones.
      Parameter[] paramArray = {pLFEOn, pACMod, pDataRate, pDialNorm,
                                pBitStream, pDynRng, pCompr, pCMixLev,
                                pSurMixLev, pDSurMod, pStreamType,
                                pStreamID, pDialNorm2, pDynRng2, pCompr2};
      return paramArray;
   }

   public void saveMetadataToFile(File path) throws FileNotFoundException {
      // PrintWriter on a File creates or truncates the file and throws FileNotFoundException if it
      // cannot be opened; buffered text reaches the file when close runs at the end.
      PrintWriter pw = new PrintWriter(path);
      pw.println("Dolby Digital Metadata Parameters");
      // The timestamp uses the default locale's date-time style, so its text varies with the
      // platform settings.
      DateFormat df = DateFormat.getDateTimeInstance();
      pw.println("Date recorded: " + df.format(Calendar.getInstance().getTime()));
      pw.println("Device: " + getDevice().getUserName() + " [LM100]");
      pw.println();
      // getDialNorm negates the raw value, so a raw 32 gives -32 and prints N/A, while a raw 27
      // prints as -27 dB.
      if(getDialNorm() == -32)
         pw.println("Dialnorm                         N/A");
      else
         pw.println("Dialnorm:                        " + getDialNorm() + " dB");
      pw.println("Channel mode:                    " + DolbyDigitalMetadataUI.getACModString(getACMod()));
      pw.println("LFE Channel:                     " + (getLFEOn() == 1 ? "Enabled" : "Disabled"));
      pw.println("Data rate:                       " + DolbyDigitalMetadataUI.getDataRateString(getDataRate()) + " kbps");
      pw.println("Bitstream mode:                  " + DolbyDigitalMetadataUI.getBitstreamModeString(getBitStream()));
      // Line mode and RF mode values are converted by DolbyDigitalMetadataUI, then passed through
      // LM100Utilities.twoDigitFormat before the dB suffix is added.
      pw.println("Line mode profile:               " + LM100Utilities.twoDigitFormat(DolbyDigitalMetadataUI.convertLineModeValue(getLineModeProfile())) + " dB");
      pw.println("RF mode profile:                 " + LM100Utilities.twoDigitFormat(DolbyDigitalMetadataUI.convertRFModeValue(getRFModeProfile())) + " dB");
      pw.println("Centre downmix:                  " + DolbyDigitalMetadataUI.getCentreMixString(getCentreDownmix()));
      pw.println("Surround downmix:                " + DolbyDigitalMetadataUI.getSurroundMixString(getSurroundDownmix()));
      pw.println("Dolby Surround:                  " + DolbyDigitalMetadataUI.getDolbySurroundString(getDolbySurround()));
      pw.println("Dual mono metadata:");
      // dual mono metadata
      if(getACMod() == 0) {
         // Same -32 rule as the first channel's dialnorm.
         if(get2ndChanDialNorm() == -32)
            pw.println("  2nd channel dialnorm:          N/A");
         else
            pw.println("  2nd channel dialnorm:          " + get2ndChanDialNorm() + " dB");
         pw.println("  2nd channel line mode profile: " + LM100Utilities.twoDigitFormat(DolbyDigitalMetadataUI.convertLineModeValue(get2ndChanLineModeProfile())) + " dB");
         pw.println("  2nd channel RF mode profile:   " + LM100Utilities.twoDigitFormat(DolbyDigitalMetadataUI.convertRFModeValue(get2ndChanRFModeProfile())) + " dB");
      }
      else {
         pw.println("  2nd channel dialnorm:          N/A");
         pw.println("  2nd channel line mode profile: N/A");
         pw.println("  2nd channel RF mode profile:   N/A");
      }
      // Requires the device to be an LM100, otherwise the cast throws ClassCastException; a delay
      // of 1001 prints as N/A and any other value prints as its number.
      pw.println("T/S word delay:                  " + (((LM100)getDevice()).getModelStore().inputStatusModel.getTimeStampBurstDelay() == 1001 ? "N/A" : ""+((LM100)getDevice()).getModelStore().inputStatusModel.getTimeStampBurstDelay()));
      pw.println("Format:                          " + DolbyDigitalMetadataUI.getStreamTypeString(getStreamType()));
      // A stream ID of 8 prints as N/A; any other ID, including 0, prints as its number.
      pw.println("Stream #:                        " + (getStreamID() == 8 ? "N/A" : "" + getStreamID()));

      // Closing flushes the buffered report to the file.
      pw.close();
   }


   public int getDataRate() {
      // Each getter unboxes its parameter's Integer value and throws NullPointerException if
      // getParameterList has not yet assigned the field.
      return (Integer) pDataRate.getValue();
   }

   public int getACMod() {
      return (Integer) pACMod.getValue();
   }

   public int getLFEOn() {
      return (Integer) pLFEOn.getValue();
   }

   public int getDialNorm() {
      // Raw dialnorm is negated here; for example, a raw 24 returns -24.
      return -((Integer) pDialNorm.getValue());
   }

   public int getBitStream() {
      return (Integer) pBitStream.getValue();
   }

   public int getLineModeProfile() {
      return (Integer) pDynRng.getValue();
   }

   public int getRFModeProfile() {
      return (Integer) pCompr.getValue();
   }

   public int getCentreDownmix() {
      return (Integer) pCMixLev.getValue();
   }

   public int getSurroundDownmix() {
      return (Integer) pSurMixLev.getValue();
   }

   public int getDolbySurround() {
      return (Integer) pDSurMod.getValue();
   }

   public int getStreamType() {
      return (Integer) pStreamType.getValue();
   }

   public int getStreamID() {
      return (Integer) pStreamID.getValue();
   }

   public int get2ndChanDialNorm() {
      // Negated like getDialNorm, so the report's -32 check matches a raw 32.
      return -((Integer) pDialNorm2.getValue());
   }

   public int get2ndChanLineModeProfile() {
      // Returned unconverted; the report applies the line mode conversion itself.
      return (Integer) pDynRng2.getValue();
   }

   public int get2ndChanRFModeProfile() {
      return (Integer) pCompr2.getValue();
   }


}
