/*
 * Holds the settings for one logging session: the output folder, start and finish times with their
 * modes, and the chart-clear, chart-pause and surf-control flags. The first constructor fills in
 * defaults, and the copy constructor makes a separate copy that can be edited without changing the
 * original.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.lm100.gui.setup.charts.LogPathUI;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.io.File;
import java.util.Calendar;

public class SessionInfoModel  {

	/** Output path for session files. */
	private File outputPath;

	private Calendar startTime;
	private Calendar finishTime;
	
	private boolean clearChart;
	private boolean pauseChart;
	private boolean surfControl;
	
	private int startMode;
	private int finishMode;
	
	private final static String SEP = System.getProperty("file.separator");
	private Device device;
	private final String logPath;
	
	public static final int START_NOW = 0;
	public static final int START_AT = 1;
	public static final int FINISH_MANUAL = 0;
	public static final int FINISH_AT = 1;
	public static final int FINISH_AFTER = 2;
	
	public SessionInfoModel(Device device) {
		this.device = device;		
		// The folder comes from the device's log path preference. Without one, it falls back to a
		// Sessions folder under the user's home, named after the device.
		logPath = PreferencesManager.instance().getDevicePreferences( device, LogPathUI.class ).get("LOG loudness dir",
				System.getProperty("user.home") + SEP +
				"Dolby Laboratories" + SEP +
				"Universal Remote" + SEP +
				"LM100" + SEP +
				device.getUserName() +
				SEP + "Sessions");
		this.outputPath = new File(logPath);
		// Start defaults to the next hour and finish to the hour after that. Only the minutes are
		// zeroed, so at 14:37:12 start becomes 15:00:12 and finish 16:00:12.
		startTime = Calendar.getInstance();
		startTime.add(Calendar.HOUR_OF_DAY, 1);
		startTime.set(Calendar.MINUTE, 0);
		finishTime = Calendar.getInstance();
		finishTime.add(Calendar.HOUR_OF_DAY, 2);
		finishTime.set(Calendar.MINUTE, 0);
		clearChart = false;
		pauseChart = false;
		surfControl = false;
		startMode = START_NOW;
		finishMode = FINISH_MANUAL;
	}
	
	/**
	 * The calendars and the output path are copied, so changing the copy leaves the original
	 * alone. logPath is read from the preferences again rather than copied.
	 */
	public SessionInfoModel(SessionInfoModel model) {
		this.device = model.device;
		logPath = PreferencesManager.instance().getDevicePreferences( device, LogPathUI.class ).get("LOG loudness dir",
				System.getProperty("user.home") + SEP +
				"Dolby Laboratories" + SEP +
				"Universal Remote" + SEP +
				"LM100" + SEP +
				device.getUserName() +
				SEP + "Sessions");
		this.startTime = (Calendar) model.getStartTime().clone();
		this.finishTime =(Calendar) model.getFinishTime().clone();
		this.clearChart = model.clearChart;
		this.pauseChart = model.pauseChart;
		this.surfControl = model.surfControl;
		this.startMode = model.startMode;
		this.finishMode = model.finishMode;
		this.outputPath = new File(model.outputPath.getPath());
	}	
	
	public boolean isClearChart() {
		return clearChart;
	}

	public void setClearChart(boolean clearChart) {
		this.clearChart = clearChart;
	}

	public boolean isPauseChart() {
		return pauseChart;
	}

	public void setPauseChart(boolean pauseChart) {
		this.pauseChart = pauseChart;
	}

	/**
	 * Returns the stored Calendar itself, so a caller that changes it changes this model; the time
	 * setters also store the caller's object.
	 */
	public Calendar getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Calendar finishTime) {
		this.finishTime = finishTime;
	}

	public File getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(File outputPath) {
		this.outputPath = outputPath;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	/**
	 * Holds FINISH_MANUAL, FINISH_AT or FINISH_AFTER; values are not checked.
	 */
	public int getFinishMode() {
		return finishMode;
	}

	public void setFinishMode(int finishMode) {
		this.finishMode = finishMode;
	}

	/**
	 * Holds START_NOW or START_AT.
	 */
	public int getStartMode() {
		return startMode;
	}

	public void setStartMode(int startMode) {
		this.startMode = startMode;
	}

	public boolean isSurfControl() {
		return surfControl;
	}

	public void setSurfControl(boolean surfControl) {
		this.surfControl = surfControl;
	}
	
}
