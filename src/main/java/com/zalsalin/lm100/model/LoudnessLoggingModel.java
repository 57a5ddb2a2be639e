/*
 * Writes periodic loudness readings from the device's other models into CSV files: a main pair (a
 * long-term "_infin.csv" and a short-term "_short.csv" file) in a directory taken from
 * preferences, plus an optional extra pair in a directory the caller chooses. setActive(true)
 * opens the main pair. In independent mode it also collects the input, loudness, bitstream,
 * system, control and channel models from the device's model store and schedules a LogTask on a
 * Timer. Each tick writes one short-term row and then one long-term row, updates the
 * last-measurement fields, and fires an event. Files roll over to new timestamped names after
 * MAX_LOG_ENTRIES rows. initialise must run before activation because it creates the Timer and
 * registers the preference listener; shutdown cancels the Timer and removes that listener.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.fldisplay.SVOLoudnessUI;
import com.zalsalin.lm100.gui.setup.charts.LogPathUI;
import com.zalsalin.lm100.gui.setup.charts.LogPeriodUI;
import com.zalsalin.lm100.log.periodic.LongtermPeriodicLogEntry;
import com.zalsalin.lm100.log.periodic.ShorttermPeriodicLogEntry;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;
import com.zalsalin.unirem.device.model.DefaultDeviceModelEvent;
import com.zalsalin.unirem.device.model.DeviceModelEvent;
import com.zalsalin.unirem.log.LogEntry;
import com.zalsalin.unirem.log.LogEvent;
import com.zalsalin.unirem.log.LogManager;
import com.zalsalin.unirem.log.LogUpdateListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class LoudnessLoggingModel extends AbstractDeviceModel {
	/**
	 * Constant used to represent the independent log generation mode.
	 */
	public static final int INDEPENDENT_MODE = 0;
	/**
	 * Constant used to represent the linked log generation mode.
	 */
	public static final int LINKED_MODE = 1;

	private static Logger logger = Logger.getLogger(LoudnessLoggingModel.class);


	/**
	 * Used only to build the default log directory path below.
	 */
	private static final String SEP = System.getProperty("file.separator");
	private static final char FIELD_SEPARATOR = ',';

	/**
	 * Column headings: the long-term file uses eight of them, while the short-term file splits
	 * loudness into speech and non-speech columns for nine in all.
	 */
	private static final String DATE_FIELD = "Date/Time";
	private static final String TIMECODE_FIELD = "Timecode";
	private static final String CHANNEL_SURF_FIELD = "Channel Surf";
	private static final String ACTIVE_INPUT_FIELD = "Active Input";
	private static final String BROADCAST_CH_FIELD = "Broadcast Channel";
	private static final String AUDIO_CH__FIELD = "Audio Channel";
	private static final String LOUDNESS_FIELD = "Loudness";
	private static final String DIALNORM_FIELD = "Dialnorm";
	private static final String LOUDNESS_SPEECH_FIELD = "Loudness (with speech)";
	private static final String LOUDNESS_NON_SPEECH_FIELD = "Loudness (without speech)";

	private LogListener logListener;
	private TimerTask logTask;
	private Timer logTimer;
	private File longLogFile;
	private File shortLogFile;
	private PrintWriter longLog;
	/**
	 * The additional writers are volatile because startAdditionalLog and stopAdditionalLog may run
	 * on a caller's thread while the Timer thread reads them in the entry methods.
	 */
	private volatile PrintWriter addLongLog;
	private PrintWriter shortLog;
	private volatile PrintWriter addShortLog;
	/**
	 * Starts at the -70.0 floor, so readers see the minimum until the first valid reading is
	 * logged.
	 */
	private double lastLongMeasure = getMinimumLoudnessValue();

	private double lastShortMeasure = getMinimumLoudnessValue();

	/**
	 * The preference holds seconds and the field holds milliseconds; the default of 5 seconds
	 * gives 5000. Field initialisers run after the super constructor, so getDevice() is already
	 * callable here.
	 */
	private int logInterval = PreferencesManager.instance().getDevicePreferences(getDevice(), LogPeriodUI.class)
			.getInt("LOG logging period sec", 5) * 1000;

	/**
	 * Same preference key that the listener below watches; the default is a per-device folder
	 * under the user's home directory.
	 */
	private String logPath = PreferencesManager.instance().getDevicePreferences(getDevice(), LogPathUI.class).get(
			"LOG loudness dir",
			System.getProperty("user.home") + SEP + "Dolby Laboratories" + SEP + "Universal Remote" + SEP + "LM100"
					+ SEP + getDevice().getUserName() + SEP + "Logs" + SEP + "Loudness");

	/**
	 * In LINKED_MODE, setActive(true) only opens the files; it fetches no models and schedules no
	 * LogTask.
	 */
	private int mode = INDEPENDENT_MODE;

	/**
	 * Formats the Date/Time column; SimpleDateFormat is not thread-safe, and in the shown code it
	 * is used only by the entry methods on the Timer thread.
	 */
	private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Shared observer that ignores every update; setActive attaches it to each source model while
	 * logging and detaches it afterwards. Observable.addObserver skips an observer it already
	 * holds, so repeated activation does not stack copies.
	 */
	private static final Observer NULL_OBS = new Observer() {
		public void update(Observable obs, Object args) {
			// Do nothing
		}
	};

	/**
	 * Static, so every instance fires the same event objects; listeners can compare against them
	 * to tell a short-term row from a long-term row.
	 */
	public static final DeviceModelEvent SHORT_MEASURE_EVENT = new DefaultDeviceModelEvent();
	public static final DeviceModelEvent LONG_MEASURE_EVENT = new DefaultDeviceModelEvent();

	/**
	 * Registered on two preference nodes by initialise. It reacts to the logging period and the
	 * loudness directory keys and ignores any other key.
	 */
	private PreferenceChangeListener pcl = new PreferenceChangeListener() {
		public void preferenceChange(PreferenceChangeEvent evt) {
			if (evt.getKey().equals("LOG logging period sec")) {
				// The stored value is parsed as whole seconds; a non-integer value makes parseInt
				// throw NumberFormatException out of the listener.
				setLoggingInterval(Integer.parseInt(evt.getNewValue()));
			} else if (evt.getKey().equals("LOG loudness dir")) {
				// Cycling the active state closes the current files and opens new ones under the
				// new path; setActive(false) also stops the additional log, and setActive(true)
				// does not restart it.
				boolean wasActive = isActive();
				if (wasActive) {
					setActive(false);
				}
				logPath = evt.getNewValue();
				if (wasActive) {
					setActive(true);
				}
			}
		}
	};

	/**
	 * The default format to use for numbers.
	 */
	protected static final String PATTERN = "0.0";

	/**
	 * Default maximum log entries allowed before rolling to new file.
	 */
	public static final int MAX_LOG_ENTRIES = 32000;
	/**
	 * Loudness is written with one decimal place, e.g. -23.46 becomes "-23.5".
	 */
	protected final DecimalFormat format = new DecimalFormat(PATTERN);

	/**
	 * logEntryCount drives rollover of the main pair; additionalLogEntryCount drives rollover of
	 * the extra pair. Both are counted in makeShorttermEntry.
	 */
	private int logEntryCount = 0;
	private int additionalLogEntryCount = 0;
	/**
	 * Kept so that LogTask can reopen the extra pair in the same directory when it rolls over.
	 */
	private File additionalLogParent;

	/**
	 * Filled only when setActive(true) runs in independent mode; the entry methods and getDialnorm
	 * read these without null checks.
	 */
	private LoudnessModel longModel;
	private LoudnessModel shortModel;
	private LoudnessModel dnModel;
	private DolbyDigitalModel ddModel;
	private DolbyEModel deModel;
	private InputControlModel incp;
	private InputStatusModel statusModel;
	private STBModel stbModel;
	private SystemStatusModel sysModel;
	private ControlModel controlModel;

	public LoudnessLoggingModel(Device device) {
		super(device);
	}

	/**
	 * Exposes no parameters and returns null rather than an empty array, so callers must handle
	 * null.
	 */
	public Parameter[] getParameterList() {
		return null;
	}

	public double getLastShortMeasurement() {
		return lastShortMeasure;
	}

	public double getLastLongMeasurement() {
		return lastLongMeasure;
	}

	/**
	 * Creates the Timer that setActive and setLoggingInterval schedule on, so this must run before
	 * activation. It also attaches the preference listener to both the period node and the path
	 * node.
	 */
	@Override
	public void initialise() {
		super.initialise();
		logTimer = new Timer();

		Preferences prefs = PreferencesManager.instance().getDevicePreferences(getDevice(), LogPeriodUI.class);
		prefs.addPreferenceChangeListener(pcl);
		PreferencesManager.instance().getDevicePreferences(getDevice(), LogPathUI.class).addPreferenceChangeListener(pcl);
	}

	/**
	 * Opens an extra long-term/short-term pair in outputPath, alongside the main pair; the entry
	 * methods write each row to both pairs. Each file is opened in its own try, so a failure on
	 * the long-term file still lets the short-term file open, and the failing writer is left
	 * unset.
	 */
	public void startAdditionalLog(File outputPath) {
		additionalLogParent = outputPath;
		// This local pattern shadows the row formatter field. It gives file names built from the
		// current time plus a suffix, and both files share one Date, so their names differ only in
		// the suffix.
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH'h'mm'm'ss's'");

		Date rightNow = new Date();
		try {
			String filename = formatter.format(rightNow) + "_infin.csv";
			File addLongLogFile = new File(outputPath, filename);
			logger.info("Creating new logfile: " + addLongLogFile.getAbsolutePath());

			// Need to create the directory just in-case it has not been
			// created yet - will be a noop if it exists already
			addLongLogFile.getParentFile().mkdirs();
			addLongLogFile.createNewFile();

			// Without autoflush, rows reach the file only when the 1024-character buffer fills or
			// the writer is closed.
			addLongLog = new PrintWriter(new BufferedWriter(new FileWriter(addLongLogFile), 1024));

			StringBuffer headerSB = new StringBuffer();
			headerSB.append(DATE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(TIMECODE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(CHANNEL_SURF_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(ACTIVE_INPUT_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(BROADCAST_CH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(AUDIO_CH__FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(LOUDNESS_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(DIALNORM_FIELD);

			// The header is written first, so every file starts with one heading line before any
			// data rows.
			addLongLog.println(headerSB.toString());
			logger.info("Opened additional infinite loudless log " + addLongLogFile.getAbsolutePath());
		} catch (IOException e) {
			logger.fatal("Could not open infinite loudness log file for writing.", e);
		}

		try {
			String filename = formatter.format(rightNow) + "_short.csv";
			File addShortLogFile = new File(outputPath, filename);

			// Create the directory of the first file as it's the same
			addShortLogFile.getParentFile().mkdirs();

			addShortLogFile.createNewFile();
			addShortLog = new PrintWriter(new BufferedWriter(new FileWriter(addShortLogFile), 1024));

			StringBuffer headerSB = new StringBuffer();
			headerSB.append(DATE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(TIMECODE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(CHANNEL_SURF_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(ACTIVE_INPUT_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(BROADCAST_CH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(AUDIO_CH__FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(LOUDNESS_SPEECH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(LOUDNESS_NON_SPEECH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(DIALNORM_FIELD);

			addShortLog.println(headerSB);
			logger.info("Opened additional short term loudless log " + addShortLogFile.getAbsolutePath());
		} catch (IOException e) {
			logger.fatal("Could not open short term loudness log file for writing.", e);
		}

		// Reset here so that a rolled-over extra pair starts counting from zero again.
		additionalLogEntryCount = 0;
	}

	/**
	 * Nulling the fields after closing makes the Timer thread's local-copy checks skip writing to
	 * the extra pair from then on.
	 */
	public void stopAdditionalLog() {
		if (addLongLog != null) {
			addLongLog.close();
		}
		if (addShortLog != null) {
			addShortLog.close();
		}
		addLongLog = null;
		addShortLog = null;
	}

	/**
	 * The earlier state is read before super.setActive changes it, so a call with the current
	 * state does nothing.
	 */
	@Override
	public void setActive(boolean b) {
		boolean currentlyActive = super.isActive();
		super.setActive(b);

		if (currentlyActive != b) {
			if (b) {
				// We are active now
				startNewLog();
				if (mode == INDEPENDENT_MODE) {
					// Each model is fetched from the device's model store on every activation and
					// given NULL_OBS.
					incp = ((LM100) getDevice()).getModelStore().inputControlModel;
					incp.addObserver(NULL_OBS);

					statusModel = ((LM100) getDevice()).getModelStore().inputStatusModel;
					statusModel.addObserver(NULL_OBS);

					longModel = ((LM100) getDevice()).getModelStore().longLoudnessModel;
					longModel.addObserver(NULL_OBS);

					shortModel = ((LM100) getDevice()).getModelStore().shortLoudnessModel;
					shortModel.addObserver(NULL_OBS);

					ddModel = ((LM100) getDevice()).getModelStore().dolbyDigitalModel;
					ddModel.addObserver(NULL_OBS);

					deModel = ((LM100) getDevice()).getModelStore().dolbyEModel;
					deModel.addObserver(NULL_OBS);

					sysModel = ((LM100) getDevice()).getModelStore().systemStatusModel;
					sysModel.addObserver(NULL_OBS);

					controlModel = ((LM100) getDevice()).getModelStore().controlModel;
					controlModel.addObserver(NULL_OBS);

					dnModel = ((LM100) getDevice()).getModelStore().dialnormLoudnessModel;
					dnModel.addObserver(NULL_OBS);

					stbModel = ((LM100) getDevice()).getModelStore().stbModel;
					stbModel.addObserver(NULL_OBS);

					// A cancelled TimerTask cannot be scheduled again, so a fresh LogTask is
					// always created. Any earlier task is cancelled first so that two tasks never
					// write rows.
					if (logTask != null) {
						logTask.cancel();
					}
					logTask = new LogTask();
					// The first run comes one interval after activation, then repeats at that
					// fixed period, e.g. every 5000 ms by default.
					logTimer.schedule(logTask, logInterval, logInterval);
					logger.info("setActive(): logging timer started with interval " + logInterval + "ms");
				}
			} else {
				// We are inactive now
				if (logTask != null) {
					logTask.cancel();
				}

				if (logListener != null) {
					LogManager.instance().removeLogEventListener(logListener);
				}

				incp.deleteObserver(NULL_OBS);
				statusModel.deleteObserver(NULL_OBS);
				longModel.deleteObserver(NULL_OBS);
				shortModel.deleteObserver(NULL_OBS);
				stbModel.deleteObserver(NULL_OBS);
				ddModel.deleteObserver(NULL_OBS);
				deModel.deleteObserver(NULL_OBS);
				sysModel.deleteObserver(NULL_OBS);
				controlModel.deleteObserver(NULL_OBS);
				dnModel.deleteObserver(NULL_OBS);

				closeCurrentLog();
				stopAdditionalLog();
			}
		}
	}

	/**
	 * Opens the main pair under logPath, creates the directory if needed, writes the headers, and
	 * resets the row count. As in startAdditionalLog, each file has its own try, and a failure is
	 * only logged.
	 */
	private void startNewLog() {
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH'h'mm'm'ss's'");

		Date rightNow = new Date();
		try {
			String filename = formatter.format(rightNow) + "_infin.csv";
			longLogFile = new File(logPath, filename);

			// Need to create the directory just in-case it has not been
			// created yet - will be a noop if it exists already
			longLogFile.getParentFile().mkdirs();
			longLogFile.createNewFile();

			longLog = new PrintWriter(new BufferedWriter(new FileWriter(longLogFile), 1024));

			StringBuffer headerSB = new StringBuffer();
			headerSB.append(DATE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(TIMECODE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(CHANNEL_SURF_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(ACTIVE_INPUT_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(BROADCAST_CH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(AUDIO_CH__FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(LOUDNESS_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(DIALNORM_FIELD);

			longLog.println(headerSB.toString());
			logger.info("Opened infinite loudless log " + longLogFile.getAbsolutePath());
		} catch (IOException e) {
			logger.fatal("Could not open infinite loudness log file for writing.", e);
		}

		try {
			String filename = formatter.format(rightNow) + "_short.csv";
			shortLogFile = new File(logPath, filename);

			// Create the directory of the first file as it's the same
			shortLogFile.getParentFile().mkdirs();

			shortLogFile.createNewFile();
			shortLog = new PrintWriter(new BufferedWriter(new FileWriter(shortLogFile), 1024));

			StringBuffer headerSB = new StringBuffer();
			headerSB.append(DATE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(TIMECODE_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(CHANNEL_SURF_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(ACTIVE_INPUT_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(BROADCAST_CH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(AUDIO_CH__FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(LOUDNESS_SPEECH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(LOUDNESS_NON_SPEECH_FIELD);
			headerSB.append(FIELD_SEPARATOR);

			headerSB.append(DIALNORM_FIELD);

			shortLog.println(headerSB);
			logger.info("Opened short term loudless log " + shortLogFile.getAbsolutePath());
		} catch (IOException e) {
			logger.fatal("Could not open short term loudness log file for writing.", e);
		}

		// Counts rows since this pair was opened; LogTask compares it with MAX_LOG_ENTRIES.
		logEntryCount = 0;
	}

	/**
	 * Leaves the closed writers in the fields; startNewLog replaces them when the log is reopened
	 * or rolled over.
	 */
	private void closeCurrentLog() {
		if (longLog != null) {
			longLog.close();
		}
		if (shortLog != null) {
			shortLog.close();
		}
		logger.info("closeCurrentLog(): log files closed.");
	}

	/**
	 * Builds one row of eight fields separated by seven commas. Empty fields stay in place so the
	 * columns line up with the header. The row is written to the main file and, if open, the extra
	 * file.
	 */
	private void makeLongtermEntry() {
		Calendar cal = sysModel.getSystemTime();
		Date date = new Date(cal.getTimeInMillis());

		StringBuffer sb = new StringBuffer(formatter.format(date));
		sb.append(FIELD_SEPARATOR);

		// Timecode is written only when the time card is installed; otherwise the field stays
		// empty.
		if (sysModel.isTimeCardInstalled()) {
			sb.append(statusModel.getTimecode());
		}
		sb.append(FIELD_SEPARATOR);

		if (stbModel.isSurfin()) {
			sb.append("Enabled");
		}
		sb.append(FIELD_SEPARATOR);

		// With a digital source the broadcast channel comes from stbModel only while surfing; with
		// RF it comes from incp; with analogue it stays empty. The comma after the switch closes
		// the broadcast field.
		switch (statusModel.getActiveSource()) {
		case InputStatusModel.AS_AES:
			sb.append("Digital");
			sb.append(FIELD_SEPARATOR);

			if (stbModel.isSurfin()) {
				sb.append(stbModel.getCurrentChannel());
			}
			break;
		case InputStatusModel.AS_ANALOGUE:
			sb.append("Analog");
			sb.append(FIELD_SEPARATOR);
			break;
		case InputStatusModel.AS_RF:
			sb.append("RF");
			sb.append(FIELD_SEPARATOR);
			sb.append(incp.getCurrentChannel());
			break;
		}
		sb.append(FIELD_SEPARATOR);

		// With no input signal, the audio channel, loudness and dialnorm fields all stay empty,
		// and the last long measurement falls back to -70.0.
		if (statusModel.isInputSignalPresent()) {
			sb.append(SVOLoudnessUI.getShortChannelDesc(longModel.getChannelValue()));
			sb.append(FIELD_SEPARATOR);

			if (controlModel.isSVOEnabled()) {
				// Double.MAX_VALUE marks a missing reading. For no dialogue, the short-term
				// non-speech value is written but the last long measurement is set to the floor.
				// "Other" writes the short-term value, dialogue writes the long-term value, and
				// busy or n/a leave the field empty.
				switch (longModel.getSVOResult()) {
				case LoudnessModel.SVO_NO_DIALOGUE:
					double loudness = shortModel.getSubValue(); // short term
																// loudness
																// without
																// dialogue
																// speech
					if (loudness != Double.MAX_VALUE) {
						sb.append(format.format(loudness));
					}
					lastLongMeasure = getMinimumLoudnessValue();
					break;
				case LoudnessModel.SVO_OTHER:
					loudness = shortModel.getValue(); // short term loudness
					if (loudness == Double.MAX_VALUE) {
						lastLongMeasure = getMinimumLoudnessValue();
					} else {
						sb.append(format.format(loudness));
						lastLongMeasure = loudness;
					}
					break;
				case LoudnessModel.SVO_DIALOGUE:
					loudness = longModel.getValue(); // long term loudness
					if (loudness == Double.MAX_VALUE) {
						lastLongMeasure = getMinimumLoudnessValue();
					} else {
						sb.append(format.format(loudness));
						lastLongMeasure = loudness;
					}
					break;
				case LoudnessModel.SVO_BUSY:
					lastLongMeasure = getMinimumLoudnessValue();
					break;
				case LoudnessModel.SVO_NA:
					// Any of the other invalid responses will set to minimum
					// loudness measurement value
					lastLongMeasure = getMinimumLoudnessValue();
					break;
				}
			} else {
				// Without SVO the long-term value is written directly, e.g. -24.04 is written as
				// "-24.0" and stored as the last long measurement.
				double loudness = longModel.getValue();
				if (loudness == Double.MAX_VALUE) {
					lastLongMeasure = getMinimumLoudnessValue();
				} else {
					sb.append(format.format(loudness));
					lastLongMeasure = loudness;
				}
			}

			sb.append(FIELD_SEPARATOR);
			// Integer.MAX_VALUE from getDialnorm means no dialnorm, so the last field stays empty.
			int dialnorm = getDialnorm();
			if (dialnorm < Integer.MAX_VALUE) {
				sb.append(String.format("%d", dialnorm));
			}
		} else {
			sb.append(FIELD_SEPARATOR);
			sb.append(FIELD_SEPARATOR);
			lastLongMeasure = getMinimumLoudnessValue();
		}

		StringBuffer csvLogEntry = new StringBuffer(sb.toString());
		if (longLog != null) {
			longLog.println(csvLogEntry.toString());
		}
		// A single read of the volatile field ensures the null check and println use the same
		// writer even if stopAdditionalLog runs at the same moment.
		PrintWriter addLog = addLongLog;
		if (addLog != null) {
			addLog.println(csvLogEntry.toString());
		}

		// Fired after the last measurement is updated, so listeners can read
		// getLastLongMeasurement for this tick.
		fireDataChanged(LONG_MEASURE_EVENT);
	}

	/**
	 * Builds one row of nine fields separated by eight commas. The first five fields follow the
	 * same steps as the long-term row, and the loudness value is split into speech and non-speech
	 * columns.
	 */
	private void makeShorttermEntry() {
		Calendar cal = sysModel.getSystemTime();
		Date date = new Date(cal.getTimeInMillis());

		StringBuffer sb = new StringBuffer(formatter.format(date));
		sb.append(FIELD_SEPARATOR);

		if (sysModel.isTimeCardInstalled()) {
			sb.append(statusModel.getTimecode());
		}
		sb.append(FIELD_SEPARATOR);

		if (stbModel.isSurfin()) {
			sb.append("Enabled");
		}
		sb.append(FIELD_SEPARATOR);

		switch (statusModel.getActiveSource()) {
		case InputStatusModel.AS_AES:
			sb.append("Digital");
			sb.append(FIELD_SEPARATOR);

			if (stbModel.isSurfin()) {
				sb.append(stbModel.getCurrentChannel());
			}
			break;
		case InputStatusModel.AS_ANALOGUE:
			sb.append("Analog");
			sb.append(FIELD_SEPARATOR);
			break;
		case InputStatusModel.AS_RF:
			sb.append("RF");
			sb.append(FIELD_SEPARATOR);
			sb.append(incp.getCurrentChannel());
			break;
		}
		sb.append(FIELD_SEPARATOR);

		if (statusModel.isInputSignalPresent()) {
			sb.append(SVOLoudnessUI.getShortChannelDesc(shortModel.getChannelValue()));
			sb.append(FIELD_SEPARATOR);

			if (controlModel.isSVOEnabled()) {
				switch (shortModel.getSVOResult()) {
				// The speech column holds "No Dialogue", and the non-speech column holds the sub
				// value or "N/A"; the last short measurement becomes -70.0.
				case LoudnessModel.SVO_NO_DIALOGUE:
					sb.append("No Dialogue");
					sb.append(FIELD_SEPARATOR);

					double loudness = shortModel.getSubValue(); // short term
																// loudness
																// without
																// dialogue
																// speech
					if (loudness == Double.MAX_VALUE) {
						sb.append("N/A");
					} else {
						sb.append(format.format(loudness));
					}
					lastShortMeasure = getMinimumLoudnessValue();
					break;
				// "Other" fills both columns: the speech column gets the full short-term value and
				// the non-speech column gets the sub value, each left empty when it is missing.
				case LoudnessModel.SVO_OTHER:
					loudness = shortModel.getValue(); // short term loudness
					if (loudness == Double.MAX_VALUE) {
						lastShortMeasure = getMinimumLoudnessValue();
					} else {
						sb.append(format.format(loudness));
						lastShortMeasure = loudness;
					}

					sb.append(FIELD_SEPARATOR);

					loudness = shortModel.getSubValue(); // short term loudness
															// without dialogue
															// speech
					if (loudness != Double.MAX_VALUE) {
						sb.append(format.format(loudness));
					}
					break;
				// Dialogue fills only the speech column; the comma leaves non-speech empty.
				case LoudnessModel.SVO_DIALOGUE:
					loudness = shortModel.getValue(); // short term loudness
					if (loudness == Double.MAX_VALUE) {
						lastShortMeasure = getMinimumLoudnessValue();
					} else {
						sb.append(format.format(loudness));
						lastShortMeasure = loudness;
					}
					sb.append(FIELD_SEPARATOR);
					break;
				// Busy writes a label into the speech column; n/a below leaves both columns empty.
				case LoudnessModel.SVO_BUSY:
					sb.append("Busy");
					sb.append(FIELD_SEPARATOR);
					lastShortMeasure = getMinimumLoudnessValue();
					break;
				case LoudnessModel.SVO_NA:
					sb.append(FIELD_SEPARATOR);
					lastShortMeasure = getMinimumLoudnessValue();
					break;
				}
			} else {
				// With SVO off, the leading comma leaves speech empty and the value goes into the
				// non-speech column.
				sb.append(FIELD_SEPARATOR);
				double loudness = shortModel.getValue();
				if (loudness == Double.MAX_VALUE) {
					lastShortMeasure = getMinimumLoudnessValue();
				} else {
					sb.append(format.format(loudness));
					lastShortMeasure = loudness;
				}
			}

			sb.append(FIELD_SEPARATOR);
			int dialnorm = getDialnorm();
			if (dialnorm < Integer.MAX_VALUE) {
				sb.append(String.format("%d", dialnorm));
			}
		} else {
			// Three commas leave the audio channel, both loudness columns and dialnorm empty,
			// keeping nine fields.
			sb.append(FIELD_SEPARATOR);
			sb.append(FIELD_SEPARATOR);
			sb.append(FIELD_SEPARATOR);
			lastShortMeasure = getMinimumLoudnessValue();
		}

		StringBuffer csvLogEntry = new StringBuffer(sb.toString());
		if (shortLog != null) {
			shortLog.println(csvLogEntry.toString());
		}
		PrintWriter addLog = addShortLog;
		if (addLog != null) {
			addLog.println(csvLogEntry.toString());
			// Counted only while the extra pair is open; LogTask uses this to decide when to roll
			// it over.
			additionalLogEntryCount++;
		}

		fireDataChanged(SHORT_MEASURE_EVENT);

		// Incremented once per tick here and not in makeLongtermEntry, so it counts ticks, which
		// also equals the long-term row count.
		logEntryCount++;
	}

	/**
	 * Converts milliseconds back to whole seconds by integer division, e.g. 5000 gives 5.
	 */
	public int getLogginInterval() {
		return logInterval / 1000;
	}

	/**
	 * A change reschedules at once only while active with a task present; otherwise the new
	 * interval is used at the next activation. For example, 10 seconds gives 10000 ms, and the new
	 * task first runs 10000 ms later.
	 */
	public void setLoggingInterval(int secs) {
		int millis = secs * 1000;

		if (logInterval != millis) {
			logger.info("Changing log interval from " + logInterval + " to " + millis);
			logInterval = millis;

			if (super.isActive()) {
				if (logTask != null) {
					logTask.cancel();
					logTask = new LogTask();
					logTimer.schedule(logTask, logInterval, logInterval);
				}
			}

			logger.info("setLoggingInterval(): logging interval set to " + logInterval + "ms");
		}
	}

	/**
	 * Cancelling the Timer stops its thread. A cancelled Timer cannot take new tasks, so
	 * activation after shutdown would make schedule throw IllegalStateException.
	 */
	@Override
	public void shutdown() {
		if (logTimer != null) {
			logTimer.cancel();
		}

		Preferences prefs = PreferencesManager.instance().getDevicePreferences(getDevice(), LogPeriodUI.class);
		prefs.removePreferenceChangeListener(pcl);
		PreferencesManager.instance().getDevicePreferences(getDevice(), LogPathUI.class).removePreferenceChangeListener(pcl);

		super.shutdown();
	}

	/**
	 * Returns Integer.MAX_VALUE when there is no signal or the input format is not one of the
	 * three handled. For the two bitstream formats, the dialnorm comes from ddModel or deModel.
	 */
	private int getDialnorm() {
		int dn = Integer.MAX_VALUE;
		if (statusModel.isInputSignalPresent()) {
			int inputFormat = statusModel.getInputFormat();
			if (inputFormat == InputStatusModel.IF_DOLBY_DIGITAL) {
				// Dolby Digital input: dialnorm from the bitstream
				dn = ddModel.getDialNorm();
			} else if (inputFormat == InputStatusModel.IF_DOLBY_E) {
				// Dolby E input: dialnorm from the current program's metadata
				dn = deModel.getAC3MetadataForCurrentProgram(DolbyEModel.P_DIALNORM_IDX);
			} else if (inputFormat == InputStatusModel.IF_ANALOGUE) {
				int svo = dnModel.getSVOResult();
				// For analogue input the value is used when SVO is off, or when SVO reports
				// dialogue or "other"; any other SVO result keeps MAX_VALUE.
				if (!controlModel.isSVOEnabled() || (svo == LoudnessModel.SVO_DIALOGUE || svo == LoudnessModel.SVO_OTHER)) {
					// Rounds to the nearest integer, e.g. -23.6 gives -24.
					dn = (int) Math.round(dnModel.getValue());
				}
			}
		}
		return dn;
	}

	/**
	 * Convenience method for returning the value for minimum loudness.
	 * 
	 * @return the minimum loudness value.
	 */
	private double getMinimumLoudnessValue() {
		// Used as the last-measurement value whenever no valid reading exists.
		return -70.0;
	}

	/**
	 * Task to wake up and log short-term and long-term entries.
	 * 
	 */
	class LogTask extends TimerTask {
		@Override
		public void run() {
			// The short-term row goes first because it advances logEntryCount, which the rollover
			// check just below reads.
			makeShorttermEntry();
			makeLongtermEntry();

			// The check uses >, so a pair holds 32001 data rows before both files roll over; at 5
			// s per tick, that is about 44 hours.
			if (logEntryCount > LoudnessLoggingModel.MAX_LOG_ENTRIES) {
				closeCurrentLog();
				startNewLog();
			}

			if (addShortLog != null) {
				// The extra pair rolls over separately, in the same directory, when its own count
				// passes the limit; the check is skipped once the pair is stopped.
				if (additionalLogEntryCount > LoudnessLoggingModel.MAX_LOG_ENTRIES) {
					stopAdditionalLog();
					startAdditionalLog(additionalLogParent);
				}
			}
		}
	}

	/**
	 * Log update listener class.
	 * 
	 * @see LogUpdateListener
	 */
	class LogListener implements LogUpdateListener {
		public void logEntryAdded(LogEvent e) {
			LogEntry le = e.getLogEntry();

			if (le instanceof LongtermPeriodicLogEntry) {

			} else if (le instanceof ShorttermPeriodicLogEntry) {

			}
		}
	}
}
