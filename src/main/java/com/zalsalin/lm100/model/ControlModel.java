/*
 * Exposes a device's measurement-control settings to a user interface as getters, setters and
 * button groups. getParameterList resolves nine parameters under the mscp keyword only on its
 * first call and caches them in paramArray. On every call it binds seven RemoteButtonGroups to the
 * matching cached parameters. The getters and setters dereference those cached fields, so
 * getParameterList must run before any of them. shutdown releases the button groups and then the
 * base model.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

/**
 * Contains data displayed in the Measurement Control panel.
 */
public class ControlModel extends AbstractDeviceModel {

   /**
    * Channel codes; getMeasurementChannel returns the raw audio_ch_select integer without mapping
    * it onto these constants.
    */
   public static final int CH_ALL = 0;
   public static final int CH_LEFT = 1;
   public static final int CH_RIGHT = 2;
   public static final int CH_STEREO = 3;
   public static final int CH_CENTRE = 4;
   public static final int SHORT_TERM = 0;
   public static final int LONG_TERM = 1;

   /**
    * isSVOEnabled treats only SVO_ON as enabled, so any other svo value reads as disabled.
    */
   public static final int SVO_OFF = 0;
   public static final int SVO_ON = 1;

   public static final int MEASURE_EBU = 0;  // measure_type parameter values
   public static final int MEASURE_ITU_2 = 1;
   public static final int MEASURE_ITU = 2;
   public static final int MEASURE_LEQA = 3;

   public static final int WINDOW_3_SEC = 0; // measurement window size
   public static final int WINDOW_10_SEC = 1;

   public static final int SCALE_ABS = 0; // measurement display scale
   public static final int SCALE_REL = 1;

   public static final int NORMAL_RESOLUTION = 0;
   public static final int HIGH_RESOLUTION = 1;

   /**
    * Names resolved against the device's parameter document in getParameterList; they must match
    * the document's entries exactly.
    */
   private final static String K_MSCP = "mscp";
   private final static String P_STATE = "measure_state";
   private final static String P_RESET = "measure_reset";
   private final static String P_METHOD = "measure_method";
   private final static String P_TYPE = "measure_type";
   private final static String P_SVO = "svo";
   private final static String P_CHAN = "audio_ch_select";
   private final static String P_WINDOW = "measure_short_window";
   private final static String P_SCALE = "measure_scale";
   private final static String P_RESOLUTION = "display_resolution";

   private Parameter pState;
   private Parameter pReset;
   private Parameter pSVO;
   private Parameter pMethod;
   private Parameter pChan;
   private Parameter pType;
   private Parameter pWindow;
   private Parameter pScale;
   private Parameter pResolution;

   /**
    * Null until the first getParameterList call, and that null check is what makes the lookups run
    * only once.
    */
   private Parameter paramArray[] = null;

   /**
    * One button group per selectable setting; each is bound to its parameter in getParameterList
    * and released in shutdown.
    */
   private RemoteButtonGroup audioChanGrp = new RemoteButtonGroup();
   private RemoteButtonGroup measureMethodGrp = new RemoteButtonGroup();
   private RemoteButtonGroup svoGrp = new RemoteButtonGroup();
   private RemoteButtonGroup typeGrp = new RemoteButtonGroup();
   private RemoteButtonGroup windowBG = new RemoteButtonGroup();
   private RemoteButtonGroup scaleBG = new RemoteButtonGroup();
   private RemoteButtonGroup resolutionBG = new RemoteButtonGroup();

   private ParameterUpdateListener pul;

   public RemoteButtonGroup getScaleBG() {
      return scaleBG;
   }

   public ControlModel(Device device) {
      super(device);

      setThrottleEnabled(false); // No throttling
   }

   /**
    * {@inheritDoc}
    */
   public Parameter[] getParameterList() {

      // Lookup runs once; later calls reuse the same Parameter objects and return the same array
      // instance.
      if (paramArray == null) {

         Keyword kMSCP = getDevice().getParameterDocument().getKeyword(K_MSCP);

         pState = kMSCP.getParameter(P_STATE);
         pReset = kMSCP.getParameter(P_RESET);
         pSVO = kMSCP.getParameter(P_SVO);
         pMethod = kMSCP.getParameter(P_METHOD);
         pChan = kMSCP.getParameter(P_CHAN);
         pType = kMSCP.getParameter(P_TYPE);
         pWindow = kMSCP.getParameter(P_WINDOW);
         pScale = kMSCP.getParameter(P_SCALE);
         pResolution = kMSCP.getParameter(P_RESOLUTION);

         // Reset is the only parameter flagged always-update; resetDevice sends the same value 1
         // on every call.
         pReset.setAlwaysUpdate(true);

         paramArray = new Parameter[]{pState, pSVO, pMethod, pChan, pReset,
                                      pType, pWindow, pScale, pResolution};
      }

      // Button groups are rebound on every call, not just the first, and always to the cached
      // parameters.
      audioChanGrp.setParameter(pChan);

      pul = new ParameterUpdateListener() {
         public void parameterUpdated(ParameterUpdateEvent evt) {
            logger.debug(evt);
         }
      };

      measureMethodGrp.setParameter(pMethod);
      svoGrp.setParameter(pSVO);
      typeGrp.setParameter(pType);
      windowBG.setParameter(pWindow);
      scaleBG.setParameter(pScale);
      resolutionBG.setParameter(pResolution);

      return paramArray;
   }

   @Override
   public void shutdown() {
      audioChanGrp.shutdown();
      measureMethodGrp.shutdown();
      svoGrp.shutdown();
      typeGrp.shutdown();
      windowBG.shutdown();
      scaleBG.shutdown();
      resolutionBG.shutdown();
      // Base shutdown runs last, after every button group has been shut down.
      super.shutdown();
   }

   /**
    * Returns current start/stop state of audio measurement.
    * @return true if audio measurement is running, else false
    */
   public boolean isRunning() {
      // The value is cast to Integer, so the parameter must hold an Integer, and a null value
      // throws on unboxing.
      Integer val = (Integer) pState.getValue();
      // A raw state of 0 means running, matching setRunning, which sends 0 to start and 1 to stop;
      // any non-zero value reads as stopped.
      return val.intValue() == 0;
   }

   public boolean isSVOEnabled() {
      return ((Integer) pSVO.getValue()).intValue() == SVO_ON;
   }

   public int getMeasurementMethod() {
      // Auto-unboxing of the Integer value; the same cast rule applies to every getter below.
      return (Integer) pMethod.getValue();
   }

   public int getMeasurementType() {
      return (Integer) pType.getValue();
   }

   public void setRunning(boolean run) {
      if (run) {
         pState.sendNewValue(0);
      }
      else {
         pState.sendNewValue(1);
      }
   }

   public void resetDevice() {
      pReset.sendNewValue(1);
   }

   public boolean isReset() {
      // Any non-zero reset value counts as reset, not only the 1 sent by resetDevice.
      return ((Integer) pReset.getValue()).intValue() != 0;
   }

   public int getMeasurementChannel() {
      return (Integer) pChan.getValue();
   }

   public RemoteButtonGroup getAudioChannelGroup() {
      return audioChanGrp;
   }

   public RemoteButtonGroup getMeasurementMethodGroup() {
      return measureMethodGrp;
   }

   public RemoteButtonGroup getSVOGroup() {
      return svoGrp;
   }

   public RemoteButtonGroup getMeasurementTypeGroup() {
      return typeGrp;
   }

   public RemoteButtonGroup getWindowButtonGroup() {
      return windowBG;
   }

   public RemoteButtonGroup getMeasurementResolutionGroup() {
      return resolutionBG;
   }

   public int getMeasurementResolution() {
      return (Integer) pResolution.getValue();
   }

   public int getMeasurementScale() {
      return (Integer) pScale.getValue();
   }
}
