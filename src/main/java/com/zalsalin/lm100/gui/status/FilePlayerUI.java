/*
 * Plays a directory's WAV files one after another through a Java Media Framework player and writes
 * each file's peak and true-peak results to a CSV log. A small state machine drives it: Play moves
 * from FINISHED to STARTING, which lists the files, opens the CSV and resets the device.
 * PLAY_NEXT_FILE realizes a player for the next file, PLAYING starts it, and end of media leads to
 * RESETTING, which closes the player, resets the device and waits for the measurement-reset log
 * entry before writing the CSV row. When the files run out the state becomes FINISHED and the CSV
 * is closed, while a Swing timer keeps showing the current player's played and total time.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.log.fileplayer.FilePlayingErrorLog;
import com.zalsalin.lm100.log.fileplayer.FilePlayingLog;
import com.zalsalin.lm100.log.info.MeasurementResetInfoLogEntry;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.log.LogEntry;
import com.zalsalin.unirem.log.LogEvent;
import com.zalsalin.unirem.log.LogManager;
import com.zalsalin.unirem.log.LogUpdateListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class FilePlayerUI extends AbstractDeviceUI {
	
	private static final Logger log = Logger.getLogger(FilePlayerUI.class);

	LM100 lm100;

	/**
	 * Set in doStartingState and cleared in doFinishedState; fileIter advances one file per
	 * PLAY_NEXT_FILE.
	 */
	private List<File> fileList;
	private Iterator<File> fileIter;
	/**
	 * At most one player exists at a time: doPlayNextFileState refuses to build one while this is
	 * non-null, so RESETTING and ERROR must null it first.
	 */
	private Player player;

	private JLabel currentTrackLabel;
	private JLabel timeRemainingLabel;
	private JLabel filesRemaningLabel;

	/**
	 * Counts files whose results row has been written; reset to 0 at FINISHED.
	 */
	private int processedCount = 0;

	private Timer timer;

	private static final DecimalFormat F = new DecimalFormat("00");
	
	/**
	 * setState checks these transitions: FINISHED to STARTING; STARTING, RESETTING or ERROR to
	 * PLAY_NEXT_FILE; PLAY_NEXT_FILE to PLAYING or FINISHED; and PLAYING to RESETTING. ERROR can
	 * be entered from any state.
	 */
	private enum State {
		STARTING, 
		PLAYING,
		RESETTING,
		FINISHED,
		PLAY_NEXT_FILE, 
		ERROR;
	}
	
	/**
	 * Starts at FINISHED so the first Play press passes the STARTING check.
	 */
	private State currentState = State.FINISHED;
	
	private File currentFile;

	/**
	 * CSV output, opened in STARTING and closed in FINISHED or shutdown.
	 */
	private PrintWriter logWriter;

	private static final String SEP = System.getProperty("file.separator");


	public FilePlayerUI(Device dev) {
		super(dev, "File Player");
		lm100 = (LM100) dev;

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		final JButton playButton = new JButton("Play");
		add(playButton, c);

		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pressing Play while a run is in progress makes setState throw
				// IllegalStateException, since STARTING requires FINISHED.
				setState(State.STARTING);
			}
		});

		c.gridy++;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		currentTrackLabel = new JLabel("Press 'Play' to start...");
		timeRemainingLabel = new JLabel("P --:--   T --:--");
		add(currentTrackLabel, c);
		c.gridy++;
		c.gridx = 0;

		add(timeRemainingLabel, c);
		c.gridy++;
		c.gridx = 0;

		filesRemaningLabel = new JLabel("Files processed: 0/0");
		add(filesRemaningLabel);

		// Polls every 490 ms and shows whole minutes and seconds; for example, 125.7 s played
		// becomes 125, giving 2 min and 5 s, shown as P 02:05.
		timer = new Timer(490, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the field once into a local so the null check and the calls below use the
				// same player.
				Player player = FilePlayerUI.this.player;
				if (player != null) {
					Time played = player.getMediaTime();
					Time duration = player.getDuration();
					double sDuration = duration.getSeconds();
					double sPlayed = played.getSeconds();

					int durM = (int)sDuration / 60;
					int durS = (int)sDuration % 60;
					int playM = (int)sPlayed / 60;
					int playS = (int)sPlayed % 60;

					timeRemainingLabel.setText("P "+F.format(playM)+":"+F.format(playS) + "   T "+F.format(durM)+":"+F.format(durS));
				}
			}
		});

		timer.setRepeats(true);
		timer.setCoalesce(true);
		timer.setInitialDelay(0);
		timer.start();

	}
	
	/**
	 * Synchronized, and each do method calls setState again for its follow-up state on the same
	 * thread, so one call can run a chain such as STARTING to PLAY_NEXT_FILE. Java monitors are
	 * reentrant, so these nested calls do not block.
	 */
	private synchronized void setState(State newState) {
		switch (newState) {
		case FINISHED:
			if (currentState != State.PLAY_NEXT_FILE) throw new IllegalStateException("FINISHED conditions not met");
			doFinishedState();
			break;
		case PLAYING:
			if (currentState != State.PLAY_NEXT_FILE) throw new IllegalStateException("PLAYING conditions not met");
			doPlayingState();
			break;
		case RESETTING:
			if (currentState != State.PLAYING) throw new IllegalStateException("RESETTING conditions not met");
			doResetState();
			break;
		case STARTING:
			if (currentState != State.FINISHED) throw new IllegalStateException("STARTING conditions not met");
			doStartingState();
			break;
		case PLAY_NEXT_FILE:
			if (currentState != State.STARTING && 
					currentState != State.RESETTING &&
					currentState != State.ERROR) {
				throw new IllegalStateException("PLAY_NEXT_FILE conditions not met");
			} 
			doPlayNextFileState();
			break;
		case ERROR:
			// ERROR is the only state with no precondition check.
			doErrorState();
			break;
		}
	}

	/**
	 * Tears down any player and resets the device, then moves straight on to the next file so one
	 * failing file does not stop the run.
	 */
	private void doErrorState() {
		currentState = State.ERROR;
		if (player != null) {
			player.stop();
			player.deallocate();
			player.close();
		}
		player = null;
		lm100.getModelStore().controlModel.resetDevice();
		setState(State.PLAY_NEXT_FILE);
	}

	private void doStartingState() {
		currentState = State.STARTING;
		String location = "\\\\media-share.example\\content\\mediastore1\\dp600\\loudness_testing\\pcm_2ch";
		File mediaDir = new File(location);
		File[] mediaFiles = mediaDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".wav");
			}
		});
		// listFiles returns null when the directory cannot be listed. That null becomes an empty
		// list, so the run ends at once in PLAY_NEXT_FILE.
		fileList = Arrays.asList(mediaFiles == null ? new File[0] : mediaFiles);
		fileIter = fileList.iterator();

		filesRemaningLabel.setText("Files processed: 0 / "+fileList.size());
		
		String logFileLocation = System.getProperty("user.home")+SEP+"Dolby Laboratories"+SEP+"Universal Remote"+SEP+"LM100"+SEP+getDevice().getUserName()+SEP+"Logs"+SEP+"Loudness";
		// The timestamp carries literal h, m and s after the hour, minute and second, so runs
		// started in different seconds write to different files.
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH'h'mm'm'ss's'");
		Date rightNow = new Date();
		String filename = formatter.format(rightNow)+"_fileplayer.csv";
		File logFile = new File(logFileLocation, filename);
		// Creates the whole folder chain under the user's home if it does not exist yet.
		logFile.getParentFile().mkdirs();
		try {
			logFile.createNewFile();
			logWriter = new PrintWriter(
					new BufferedWriter(
							new FileWriter(logFile), 128));
			logWriter.println("Filename,Peak,TruePeak,TruePeak Channel");
		} catch (IOException e1) {
			log.error("Could not create player log file "+logFile.getAbsolutePath(), e1);
			// On failure the state returns to FINISHED so Play can be pressed again.
			currentState = State.FINISHED;
			return;
		}

		// The device is reset before the first file, as it is after each file in doResetState.
		lm100.getModelStore().controlModel.resetDevice();
		setState(State.PLAY_NEXT_FILE);		
	}

	private void doPlayNextFileState() {
		currentState = State.PLAY_NEXT_FILE;
		// When no files are left, the run finishes and the CSV is closed.
		if (!fileIter.hasNext()) {
			setState(State.FINISHED);
			return;
		}

		currentFile = fileIter.next();
		try {
			URL mediaURL = currentFile.toURI().toURL();
			DataSource mediaSrc = Manager.createDataSource(mediaURL);
			if (player != null) throw new IllegalStateException("Player is not null.");
			player = Manager.createPlayer(mediaSrc);
			// Realizing is asynchronous, so this listener waits for RealizeCompleteEvent. It
			// removes itself so it fires only once, then moves to PLAYING from the player's event
			// callback.
			player.addControllerListener(new ControllerListener() {
				@Override
				public void controllerUpdate(ControllerEvent event) {
					if (event instanceof RealizeCompleteEvent) {
						player.removeControllerListener(this);
						currentTrackLabel.setText(currentFile.getAbsolutePath());
						setState(State.PLAYING);
					}
				}
			});
			player.realize();
		} catch (Exception e) {
			log.error("Could not play "+currentFile.getAbsolutePath(), e);
			FilePlayingErrorLog msg = new FilePlayingErrorLog(currentFile, e);
			LogManager.instance().addEntry(msg);
			setState(State.ERROR);
		}
	}

	private void doPlayingState() {
		currentState = State.PLAYING;
		// A gain of 0 dB is unity gain, so the file plays at its recorded level.
		player.getGainControl().setDB(0.0f);
		FilePlayingLog msg = new FilePlayingLog(currentFile, FilePlayingLog.Type.START);
		LogManager.instance().addEntry(msg);
		// A second one-shot listener: at end of media it removes itself and moves to RESETTING.
		player.addControllerListener(new ControllerListener() {
			@Override
			public void controllerUpdate(ControllerEvent event) {
				if (event instanceof EndOfMediaEvent) {
					player.removeControllerListener(this);
					setState(State.RESETTING);
				}
			}
		});
		player.start();
	}

	/**
	 * The player is closed and nulled here so that the next PLAY_NEXT_FILE can create a new one.
	 */
	private void doResetState() {
		currentState = State.RESETTING;
		player.stop();
		player.deallocate();
		player.close();
		player = null;

		// the measurement results arrive as a log entry once the device has been reset
		LogManager.instance().addLogEventListener(new LogUpdateListener() {
			@Override
			public void logEntryAdded(LogEvent evt) {
				LogEntry e = evt.getLogEntry();
				if (e instanceof MeasurementResetInfoLogEntry) {
					LogManager.instance().removeLogEventListener(this);
					MeasurementResetInfoLogEntry rlog = (MeasurementResetInfoLogEntry) e;

					double truePeak = rlog.getTruepeak();
					double peak = rlog.getPeak();
					int tpCh = rlog.getTruepeakChannel();
					logWriter.print(currentFile.getName());
					logWriter.print(",");
					logWriter.print(peak);
					logWriter.print(",");
					logWriter.print(truePeak);
					// Channel 0 is written as L and any other value as R.
					logWriter.println(tpCh == 0 ? ",L" : ",R");
					
					FilePlayingLog msg = new FilePlayingLog(currentFile, FilePlayingLog.Type.STOP);
					LogManager.instance().addEntry(msg);
					
					// Pre-increment, so the first finished file shows as 1 of the total.
					filesRemaningLabel.setText("Files processed: " + (++processedCount) +"/ " + fileList.size());

					// The next file starts only after the results row has been written.
					setState(State.PLAY_NEXT_FILE);
				}
			}
		});
		lm100.getModelStore().controlModel.resetDevice();
	}

	/**
	 * Drops the file list and iterator and closes the CSV, flushing any buffered rows; a new Play
	 * press rebuilds them in STARTING.
	 */
	private void doFinishedState() {
		currentState = State.FINISHED;
		currentFile = null;
		fileIter = null;
		fileList = null;
		processedCount = 0;

		logWriter.flush();
		logWriter.close();
	}

	@Override
	public void setActive(boolean b) {
		super.setActive(b);
		log.info("Setting active to "+b);
	}

	/**
	 * Stops the timer, closes any open player, and flushes the CSV so the rows written so far are
	 * kept.
	 */
	@Override
	public void shutdown() {
		log.info("Shutting down");
		timer.stop();
		if (player != null) {
			player.close();
		}
		if (logWriter != null) {
			logWriter.flush();
			logWriter.close();
		}

		super.shutdown();
	}

}
