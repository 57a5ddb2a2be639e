package com.zalsalin.lm100.model;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.charts.LogTimeModeUI;
import com.zalsalin.parameter.Keyword;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;
import com.zalsalin.util.Timecode;
import com.objectplanet.chart.ChartData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Model for the loudness logging data.
 * 
 * 
 */
public class ChartModel2 extends AbstractDeviceModel {
	private static final int MINOR_RANGE = 3600;
	private static final int MAJOR_FACTOR = 1;
	private static final int MAJOR_RANGE = MAJOR_FACTOR * MINOR_RANGE;
	
	private static final int SERIES_SHORT = 0;
	private static final int SERIES_LONG = 1;
	
	private static final int SERIES_CH = 0, SERIES_CH_OFFSET = 0;
	private static final int SERIES_CH_NULL = 3000000;	// off the top of the graph
	
	public enum TimeMode { TIME_OF_DAY, TIMECODE };
	private TimeMode timeMode = TimeMode.TIMECODE;
	
	/**
	 * The format uses the JVM default time zone and is used only from updateData.
	 */
	private final DateFormat format = new SimpleDateFormat("HH:mm:ss");
	
	private ScheduledExecutorService updater = Executors.newSingleThreadScheduledExecutor();
	private final Runnable updateData = new Runnable() {
		public void run() {
			updateBaseData();
			updateOverlayData();
		}
	};
	private ScheduledFuture updateDataTask;

	private ChartData baseData = new ChartData(
		0, MINOR_RANGE);
	private ChartData longLoudnessData = new ChartData(
		1, MINOR_RANGE);
	private ChartData shortLoudnessData = new ChartData(
		1, MINOR_RANGE);
	private ChartData channelData = new ChartData(
		1, MINOR_RANGE);
	
	private int tickCount = -1;
	private int lastCh = -1;	// -1 ensures bound data series is ignored in channel chart data display
	private double lastShort = 0.0D;
	private double lastLong = 0.0D;
    private boolean paused = false;
    
    private Timecode lastTimecode = new Timecode();
	
    Parameter pResetChart;	// shared keyword from device parameter document
    Parameter pPauseChart;	// shared keyword from device parameter document
    
	/**
	 * Create a loudness logging model.
	 * @param dev The device instance.
	 */
	public ChartModel2(Device dev) {
		super(dev);

		Preferences prefs = PreferencesManager.instance().getDevicePreferences(dev, LogTimeModeUI.class);
		prefs.addPreferenceChangeListener(new PreferenceChangeListener() {
			public void preferenceChange(PreferenceChangeEvent evt) {
				String key = evt.getKey();
				if (key.equals("pref_log_time_mode")) {
					String value = evt.getNewValue();
					updateTimeStampModeFromPrefs(value);
				}
			}
		});

	    // With no stored value, this uses TIME_OF_DAY rather than the field's TIMECODE default.
	    String value = prefs.get("pref_log_time_mode", TimeMode.TIME_OF_DAY.toString());
	    updateTimeStampModeFromPrefs(value);

	}

	/* (non-Javadoc)
	 * @see com.zalsalin.unirem.device.model.AbstractDeviceModel#initialise()
	 */
	public void initialise() {
		// A shut-down executor rejects new tasks, so it is replaced before reuse.
		if (updater.isShutdown()) {
			updater = Executors.newSingleThreadScheduledExecutor();
		}
		super.initialise();

		LM100 device = (LM100) getDevice();
		device.getModelStore().inputStatusModel.addObserver(
				new Observer() {
					public void update(Observable o, Object arg) {
						if (timeMode == TimeMode.TIMECODE) {
							Timecode tc = ((LM100)getDevice()).getModelStore().inputStatusModel.getTimecode();
							if (!tc.equals(lastTimecode)) {
								// A backward jump, or a forward jump of more than 15 s, restarts
								// the label cycle so the new time is shown at once. lastTimecode
								// is updated only in TIMECODE mode.
								if (tc.compareTo(lastTimecode) > 0) {
									// normal operation, or forward jump
									int diffSecs = tc.roughDifference(lastTimecode);
									if (diffSecs < 0) {
										System.out.println("WARN: timecode discrepancy");
									} else if (diffSecs > 15) {
										tickCount = -1;
//										num labels and length may both need updating to avoid scroll issues
//										when tick time jumps 15 seconds, but the period is only 1 second,
//										i.e. very small chart with small number of values.  This is an
//										effect we only get with this particular chart component.
									}
								} else if (tc.compareTo(lastTimecode) < 0) {
									// backward jump (or probably system time jump, which happens to
									// contain smaller timecode):
									tickCount = -1;
								}
								lastTimecode = tc;
							}
						}
					}
				}
			);
	}
	
	private void updateTimeStampModeFromPrefs(String value) {
	    // An unrecognised value keeps the current mode but still restarts the label cycle. value
	    // must not be null.
	    if (value.equals(TimeMode.TIME_OF_DAY.toString())) {
	    	timeMode = TimeMode.TIME_OF_DAY;
	    } else if (value.equals(TimeMode.TIMECODE.toString())) {
	    	timeMode = TimeMode.TIMECODE;
	    }
		tickCount = -1;
	}

    /* (non-Javadoc)
	  * @see com.zalsalin.unirem.device.model.AbstractDeviceModel#parameterUpdate(com.zalsalin.parameter.Parameter, java.lang.Object, java.lang.Object)
	  */
	 public void parameterUpdate(Parameter param, Object oldValue, Object newValue) {
		 if (param == pPauseChart) {
             // 1 pauses and any other value resumes. newValue is unboxed, so it must not be null.
             if ((Integer) newValue == 1) {
            	 setPaused(true);
             } else {
            	 setPaused(false);
             }
         }

		super.parameterUpdate(param, oldValue, newValue);
	 }
	 
	 private void setPaused(boolean p) {
		 if (p != paused) {
			 paused = p;
			 if (!paused) {
				 // Nothing is scheduled while the model is inactive; setActive(true) starts it
				 // later.
				 if (updateDataTask == null && isActive()) {
					 updateDataTask = updater.scheduleAtFixedRate(updateData, 1000, 1000, TimeUnit.MILLISECONDS);
				 }
			 } else {
				 if (updateDataTask != null) {
					 // cancel(true) may interrupt an update in progress.
					 updateDataTask.cancel(true);
					 updateDataTask = null;
				 }
			 }
		 }
	 }
	 
	public void clearChartData() {
		boolean wasActive = isActive();
		
		// The update task is stopped before the series are replaced so it cannot write to a
		// discarded instance. baseData is kept, so the time axis continues.
		setActive(false);
		longLoudnessData = new ChartData(
				1, MINOR_RANGE);
		shortLoudnessData = new ChartData(
				1, MINOR_RANGE);
		channelData = new ChartData(
				1, MINOR_RANGE);
		lastCh = -1;
		lastShort = 0.0D;
		lastLong = 0.0D;
		
		if (wasActive) setActive(true);
	}

	/**
	 * Override to start data updating.
	 */
	public void setActive(boolean b) {
		super.setActive(b);
		if (b && !paused) {
			if (updateDataTask == null) {
				// The first run comes after 1000 ms, then every 1000 ms. The task exists only
				// while the model is active and not paused.
				updateDataTask = updater.scheduleAtFixedRate(updateData, 1000, 1000, TimeUnit.MILLISECONDS);
			}
		} else {
			if (updateDataTask != null) {
				updateDataTask.cancel(true);
				updateDataTask = null;
			}
		}
	}

	/**
	 * Override to stop the data updating thread; initialise starts a new one.
	 */
	public void shutdown() {
		super.shutdown();
		// Scheduling is rejected after this until initialise creates a new executor.
		updater.shutdown();
	}

	// Default instance-related data:
    Parameter[] pList = null;

	public Parameter[] getParameterList() {
		// The parameters are resolved on first call. Until then pResetChart and pPauseChart are
		// null, and the flag accessors cannot be used.
		if (pList == null) {
			Keyword k = getDevice().getParameterDocument().getKeyword("#chartui");	// special/internal
			pResetChart = k.getParameter("reset");
			pPauseChart = k.getParameter("pause");
			pList = new Parameter[]{pResetChart, pPauseChart};
		}
	    return pList;
	}
	
	public boolean isChartForReset() {
    	return (Integer) pResetChart.getValue() != 0;
	}
	public void setResetFlag(boolean reset) {
        pResetChart.setValue(reset ? 1 : 0);
	}
	public boolean isChartForPausing() {
    	return (Integer) pPauseChart.getValue() != 0;
	}
	public void setPauseFlag(boolean pause) {
        pPauseChart.setValue(pause ? 1 : 0);
	}
	
	/**
	 * Gets the data for the time axis of the chart.
	 * @return The time axis series data.
	 */
	public ChartData getBaseData() {
		return baseData;
	}

	/**
	 * Gets the data for the short loudness measurement axis of the
	 * chart.
	 * @return The short loudness measurement series data.
	 */
	public ChartData getShortLoudnessData() {
		return shortLoudnessData;
	}

	/**
	 * Gets the data for the long loudness measurement axis of the
	 * chart.
	 * @return The long loudness measurement series data.
	 */
	public ChartData getLongLoudnessData() {
		return longLoudnessData;
	}

	/**
	 * Gets the data for the channel overlay.
	 * @return The channel series data.
	 */
	public ChartData getChannelData() {
		return channelData;
	}

	/**
	 * Set the way time is shown in the chart
	 *  
	 * @param mode TIME_OF_DAY or TIMECODE
	 */
	public void setTimeMode(TimeMode mode) {
		// This does not reset tickCount, so the next label waits for the current 30-tick cycle.
		timeMode = mode;
	}
	
	private void updateBaseData() {
		// The count is pre-incremented and then wrapped at 30, so -1 becomes 0 and labels the next
		// tick. Later labels come every 30 ticks (29 -> 30 % 30 = 0), that is every 30 s. Any
		// reset to -1 forces an immediate label.
		tickCount = ++tickCount % 30;	// 0 for x=30,60,90...
		if (tickCount == 0) {
			if (timeMode == TimeMode.TIME_OF_DAY) {
		        Calendar cal = ((LM100)getDevice()).getModelStore().
		        	systemStatusModel.getSystemTime();
		        Date date = new Date(cal.getTimeInMillis());
		        String dateString = format.format(date);
		    	baseData.appendSampleLabel(dateString, false);
			} else if (timeMode == TimeMode.TIMECODE) {
				Timecode tc = ((LM100)getDevice()).getModelStore().
	        		inputStatusModel.getTimecode();
				baseData.appendSampleLabel(tc.toString(), false);
			}
		} else {
			baseData.appendSampleLabel("", false);	// empty label
		}
	}

	private void updateOverlayData() {
		String dateString;
		
		if (timeMode == TimeMode.TIME_OF_DAY) {
	        // Both label paths use the same source as updateBaseData, so the axis labels and the
	        // series labels agree for the current mode.
	        Calendar cal = ((LM100)getDevice()).getModelStore().
	        	systemStatusModel.getSystemTime();
	        Date date = new Date(cal.getTimeInMillis());
	        dateString = format.format(date);
		} else {
			Timecode tc = ((LM100)getDevice()).getModelStore().
        		inputStatusModel.getTimecode();
			dateString = tc.toString();
		}
    	shortLoudnessData.appendSampleLabel(dateString, false);	// required to advance
    	longLoudnessData.appendSampleLabel(dateString, false);	// required to advance
    	channelData.appendSampleLabel(dateString, false);
    	
    	double newShort = ((LM100)getDevice()).getModelStore().
         	loudnessLoggingModel.getLastShortMeasurement();
    	double newLong = ((LM100)getDevice()).getModelStore().
         	loudnessLoggingModel.getLastLongMeasurement();
    	
    	// TODO: clean up the following logic
    	if (newShort != lastShort) {
        	shortLoudnessData.appendSampleValue(SERIES_SHORT, newShort, false);
        	lastShort = newShort;
    	} else {
        	shortLoudnessData.appendSampleValue(SERIES_SHORT, lastShort, false);
    	}
    	if (newLong != lastLong) {
        	longLoudnessData.appendSampleValue(0, newLong, false);
        	lastLong = newLong;
    	} else {
        	longLoudnessData.appendSampleValue(0, lastLong, false);
    	}
    	
    	// show selected channel overlay, above contiguous range, only for input format 5:
    	if (((LM100)getDevice()).getModelStore().
           	inputStatusModel.getInputFormat() == InputStatusModel.IF_RF) {
        	int ch = ((LM100)getDevice()).getModelStore().
        		inputControlModel.getCurrentChannel();
        	if (ch != lastCh) {
            	channelData.appendSampleValue(SERIES_CH,
            		SERIES_CH_OFFSET + ch, false);
            	lastCh = ch;
        	} else {
        		// force an irregularity that the chart's logic will ignore after the first channel data 'point':
            	channelData.appendSampleValue(SERIES_CH,
            		SERIES_CH_OFFSET + SERIES_CH_NULL, false);
        	}
    	} else {
        	// ensure null series data
    		channelData.appendSampleValue(SERIES_CH,
            	SERIES_CH_OFFSET + SERIES_CH_NULL, false);
    	}
	}
}
