/*
 * Channel-surfing model for an LM100 device. It steps through a list of analogue cable channels
 * and a list of digital set-top-box channels on a background thread, holding each channel for a
 * dwell time. Callers fill the channel lists, dwell time, mode and UI through the setters before
 * startSurfin. They must call getParameterList before any controller or run method, because that
 * call looks up both parameters and restores the saved controller. startSurfin picks the input
 * source for the mode and starts a SurferRunner, while stopSurfin and resumeSurfing pause and
 * continue that same runner.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.status.STBControl;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.DeviceManager;
import com.zalsalin.unirem.device.STBController;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class STBModel extends AbstractDeviceModel {
	/**
	 * Values for setMode. startSurfin sets a fixed input source for FORCE_RF, FORCE_DIG and
	 * AUTO_LM and leaves it alone for UNCHANGED. In AUTO_REM the runner itself switches between RF
	 * and AES as it moves between the two lists.
	 */
	public static final int STB_MODE_UNCHANGED = 0;
	public static final int STB_MODE_FORCE_RF = 1;
	public static final int STB_MODE_FORCE_DIG = 2;
	public static final int STB_MODE_AUTO_LM = 3;
	public static final int STB_MODE_AUTO_REM = 4;

	private static final String K_STBMODEL = "#stbmodel";
	private static final String P_CONTROLLER = "controller";
	private static final String P_RUN = "run";
	
	private static Logger logger = Logger.getLogger( STBModel.class );

	private SurferRunner surferRunner;
	/**
	 * Built lazily by getParameterList; while it is null, pController and pRun are also still
	 * null.
	 */
	private Parameter[] paramArray = null;
	private int currentChannel;
	
	private Parameter pController;
	private Parameter pRun;

	/**
	 * The thread the runner loop belongs to; the loop exits once this field no longer points at
	 * it, so nulling or replacing it ends the old thread.
	 */
	private volatile Thread surferThread;
	/**
	 * These five values are read only when startSurfin builds a runner, so changing them affects
	 * the next start, not a resumed session.
	 */
	int[] alogChans;
	int[] digChans;
	int dwellTime;
	int mode;
	STBControl ui;
	
	//State to switch between modes.
	private enum Mode {
		ANALOGUE, DIGITAL
	};
	
	public STBModel(Device device) {
		super(device);
	}

	public Parameter[] getParameterList() {
		// Runs once; later calls return the cached array.
		if (paramArray == null) {
			Keyword kSTBModel = getDevice().getParameterDocument().getKeyword( K_STBMODEL );
			pController = kSTBModel.getParameter( P_CONTROLLER );
			pRun = kSTBModel.getParameter( P_RUN );
			paramArray = new Parameter[] { pController, pRun };
			Preferences prefs = PreferencesManager.instance().getDevicePreferences( getDevice(), STBModel.class );
			// "null" is the default when no controller name has been saved, so only a real saved
			// name is looked up.
			String controllerName = prefs.get("STBController", "null");
			if ( !controllerName.equals("null")) {
				STBController d = (STBController) DeviceManager.instance().getDeviceByName(controllerName);
				System.out.println(d);
				// A saved name with no matching device is skipped, leaving no controller set.
				if (d != null) {
					setController(d);
				}
			}
		}
		return paramArray;
	}

	public boolean isToRun() {
		// The run flag is an Integer parameter: 0 means false and any other value means true.
		return ((Integer) pRun.getValue()).intValue() != 0;
	}

	public void setToRun(boolean run) {
		pRun.setValue( run ? 1 : 0 );
	}
	
	/**
	 * Returns the DeviceManager's devices that are STBControllers, in the device model's order, or
	 * an empty array if there are none.
	 */
	public STBController[] getSTBControlDevices() {
		List<Device> devList = new LinkedList<Device>();
		Device[] devs = DeviceManager.instance().getDeviceModel().getAllDevices();
		for (int i=0; i<devs.length; i++) {
			if (devs[i] instanceof STBController) {
				devList.add(devs[i]);
			}
		}

		STBController[] controllers = devList.toArray( new STBController[0] );
		return controllers;
	}
	
	/**
	 * Rejects null, releases any old controller through removeController, and saves the new
	 * controller's user name so getParameterList can restore it. It then stores the new controller
	 * and makes this model's device its owner.
	 */
	public void setController(STBController newController) {
		STBController controller = (STBController) pController.getValue();

		if (newController == null) {
			throw new IllegalArgumentException( "Controller cannot be null." );
		}

		if (controller != null) {
			removeController();
		}

		Preferences prefs = PreferencesManager.instance().getDevicePreferences( getDevice(), STBModel.class );
		prefs.put("STBController", newController.getUserName());
				
		pController.setValue( newController );
		newController.setOwner( getDevice() );
		logger.info( "STB controller set to " + newController);
	}

	/**
	 * Clearing the owner releases the controller; the method does nothing when no controller is
	 * set.
	 */
	public void removeController() {
		STBController controller = (STBController) pController.getValue();

		if (controller != null) {
			logger.info( "Removing STB controller " + controller );

			controller.setOwner( null );
			pController.setValue( null );
		}
	}

	public STBController getController() {
		STBController controller = (STBController) pController.getValue();
		return controller;
	}

	/**
	 * Throws while a session is still running, so callers must stop first. A stopped runner is
	 * discarded, not resumed.
	 */
	public void startSurfin() {
		if (isSurfin())
			throw new IllegalStateException( "Current surfing has not finished" );

		if (surferRunner != null)
			surferRunner = null;

		switch (mode) {
		// FORCE_RF selects RF, FORCE_DIG selects AES and AUTO_LM selects the combined RF/AES
		// source.
		case STB_MODE_FORCE_RF:
			((LM100)getDevice()).getModelStore().inputControlModel.setInputSource( InputControlModel.IS_RF );
			break;
		case STB_MODE_FORCE_DIG:
			((LM100)getDevice()).getModelStore().inputControlModel.setInputSource( InputControlModel.IS_AES );
			break;
		case STB_MODE_AUTO_LM:
			((LM100)getDevice()).getModelStore().inputControlModel.setInputSource( InputControlModel.IS_RF_AES );
			break;
		case STB_MODE_AUTO_REM:
			// handled in surfer runner
			break;
		}

		// 2000 ms is the wait before the first channel change.
		surferRunner = new SurferRunner( alogChans, digChans, 2000, dwellTime, mode, ui );

		surferThread = new Thread( surferRunner, "Surfer Thread" );
		surferThread.start();

		logger.info( "Surfing started; A=" + alogChans
				+ "; D=" + digChans + "; DT=" + dwellTime + "; M=" + mode + "; ui=" + ui );
	}

	/**
	 * Continues the paused runner from its stored list index and current mode. setRunning(true)
	 * marks a restart, so run skips the initial delay and the first-source setup.
	 */
	public void resumeSurfing() {
		if (surferRunner == null)
			throw new IllegalStateException( "No surfing session to resume" );
		if (isSurfin())
			throw new IllegalStateException( "Current surfing has not finished" );

		surferRunner.setRunning( true );
		surferThread = new Thread( surferRunner, "Surfer Thread" );
		surferThread.start();

		logger.info( "Surfing resumed" );
	}

	/**
	 * The loop only sees the cleared flag after its current dwell sleep, so the last channel stays
	 * set for up to one dwell time.
	 */
	public void stopSurfin() {
		if (surferRunner != null) {
			surferRunner.setRunning( false );
			logger.info( "Surfing stopped." );
		}

		surferThread = null;
	}

	/**
	 * Reports the runner's flag, so this is false right after stopSurfin even while the old thread
	 * is still sleeping.
	 */
	public boolean isSurfin() {
		if (surferRunner != null)
			return surferRunner.isRunning();
		else
			return false;
	}

	public void setDigitalChannels(int[] chans) {
		digChans = chans;
	}

	public void setAnalogueChannels(int[] chans) {
		alogChans = chans;
	}

	public void setDwellTime(int dwell) {
		dwellTime = dwell;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setUI(STBControl ui) {
		this.ui = ui;
	}

	@Override
	public void shutdown() {
		stopSurfin();
		super.shutdown();
	}

	/**
	 * Last channel the runner set, analogue or digital; it is written from the surfer thread.
	 */
	public int getCurrentChannel() {
		return currentChannel;
	}

	/**
	 * Alternates between the analogue and digital lists, switching after finishing one list only
	 * when the other list is non-empty. For analogue {2, 5} and digital {101}, the order is 2, 5,
	 * 101, 2, 5, 101; with an empty digital list it repeats 2, 5.
	 */
	class SurferRunner implements Runnable {
		volatile boolean doLoop = true;
		int[] alogChannels;
		int[] digChannels;
		int idx = 0;
		Mode currentMode = Mode.ANALOGUE;
		boolean changeInputSource = false;
		/**
		 * Milliseconds, as passed to Thread.sleep; the constructor overwrites this default.
		 */
		long dwellTime = 30000;
		RemoteSpinnerNumberModel chanModel = ((LM100)getDevice() ).getModelStore().inputControlModel.getCableChannelNumberModel();
		STBControl app;
		long initialDelay;
		/**
		 * When true, run continues from idx and currentMode instead of starting over.
		 */
		boolean restart = false;
		
		public SurferRunner(int[] alogChannels, int[] digiChans, long initialDelay, long dwellTime, int mode, STBControl app) {
			this.alogChannels = alogChannels;
			this.digChannels = digiChans;
			this.initialDelay = initialDelay;
			this.dwellTime = dwellTime;
			this.changeInputSource = (mode == STB_MODE_AUTO_REM);
			this.app = app;
		}
		
		public void run() {
			// On a first start it waits the initial delay, then starts on digital if the analogue
			// list is empty and on analogue otherwise.
			if (!restart) {
				try {
					Thread.sleep(initialDelay);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (alogChannels.length == 0) {
					currentMode = Mode.DIGITAL;
					if (changeInputSource)
						((LM100)getDevice() ).getModelStore().inputControlModel.setInputSource( InputControlModel.IS_AES );
				} else {
					currentMode = Mode.ANALOGUE;
					if (changeInputSource)
						((LM100)getDevice() ).getModelStore().inputControlModel.setInputSource( InputControlModel.IS_RF );
				}
			}
			
			// Both checks are needed: doLoop covers stopSurfin, and the thread test ends an old
			// sleeping thread after resumeSurfing has started a new thread on this runner.
			while (doLoop && surferThread == Thread.currentThread()) {
				
				if (currentMode == Mode.ANALOGUE) {
					//Validate input source.
					if ((idx == 0 && changeInputSource)) {
						((LM100)getDevice() ).getModelStore().inputControlModel.setInputSource( InputControlModel.IS_RF );
					} 
					currentChannel = alogChannels[idx];
					// Analogue channels are tuned through the cable channel number model.
					chanModel.setValue(new Integer(currentChannel));
					app.setCurrentChannel("Analog", currentChannel);
					idx++;
					// Wraps to the start of the list; it stays on analogue when there are no
					// digital channels.
					if (idx == alogChannels.length) {
						idx = 0;
						if (digChannels.length > 0)
							currentMode = Mode.DIGITAL;
					}
				}
				else {	//Digital.
					//Validate input source.
					if (idx == 0 & changeInputSource) {						
						((LM100)getDevice() ).getModelStore().inputControlModel.setInputSource( InputControlModel.IS_AES );
					}
					//Send Channel to set-top box.
					STBController controller = (STBController) pController.getValue();
					// A controller must be set before digital channels are surfed, because its
					// value is used directly.
					controller.setActive(true);
					currentChannel = digChannels[idx];
					controller.setChannel(currentChannel);
					app.setCurrentChannel("Digital", currentChannel);
					idx++;
					if (idx == digChannels.length) {
						idx = 0;
						if (alogChannels.length > 0)
							currentMode = Mode.ANALOGUE;
					}
				}
 				// An interrupt only cuts the dwell short; the loop goes on.
 				try {
					Thread.sleep(dwellTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * restart is set only on a change from stopped to running, so calling this with true while
		 * already running does not mark a restart.
		 */
		public synchronized void setRunning(boolean run) {
			if(run && !doLoop){
				restart = true;
			}
			doLoop = run;
		}

		public synchronized boolean isRunning() {
			return doLoop;
		}
	}
	public int getDwellTime(){
		return dwellTime;
	}
}
