/*
 * Builds the control panel of an LM100 display: reset, pause and session buttons plus alarm and
 * error lamps, kept in step with the device's control, alarm and error models through observers.
 * Button clicks reach the handlers below through small adapter classes. Pause and reset act on the
 * control model. The session button opens a setup dialog and schedules start and stop tasks on
 * java.util.Timer threads; those tasks change loggers, chart and stbModel off the Swing thread and
 * hand the button state back to it with invokeLater. Flashing works by registering listeners with
 * the shared Flasher, and sessionState and pauseButtonFlash record which listeners are registered.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.AbstractDisplayPanel;
import com.zalsalin.lm100.gui.setup.SessionSetupPanel;
import com.zalsalin.lm100.model.AlarmStatusModel;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.lm100.model.ErrorStatusModel;
import com.zalsalin.lm100.model.SessionInfoModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.DeviceManagerUI;
import com.zalsalin.unirem.gui.ClockEvent;
import com.zalsalin.unirem.gui.ClockListener;
import com.zalsalin.unirem.gui.Flasher;
import com.zalsalin.unirem.log.LogManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ControlUI extends AbstractDisplayPanel {
	
	// Images
	final static ImageIcon LED_OFF = new ImageIcon(DeviceManagerUI.class.getResource("/images/genericLedOffBlk.png")); 
	/**
	 * Shared lamp icons loaded once through DeviceManagerUI's class, so every panel uses the same
	 * instances; alarmUpdate compares against LED_YELLOW with equals.
	 */
	final static ImageIcon LED_RED = new ImageIcon(DeviceManagerUI.class.getResource("/images/redLedOnBlk.png")); 
	final static ImageIcon LED_YELLOW = new ImageIcon(DeviceManagerUI.class.getResource("/images/yellowLedOnBlk.png")); 
	
	/**
	 * Session lifecycle: OFF has no pending start, PRIMED waits for a scheduled start with the
	 * session button flashing, and STARTED is running with the button lit.
	 */
	private final static int SESSION_OFF = 0;
	private final static int SESSION_PRIMED = 1;
	private final static int SESSION_STARTED = 2;
	
	/**
	 * Changed only through setSessionState, which ties each value to the session button's icon and
	 * flasher registration.
	 */
	private int sessionState = SESSION_OFF;
	
	/**
	 * True while buttonFlasher is registered with the Flasher; controlUpdate compares against it
	 * so the listener is added or removed once per change.
	 */
	private boolean pauseButtonFlash = false;
	private boolean pauseButtonPressed = false;
	
	private Color ON_COLOUR = Color.orange;
	private Color OFF_COLOUR = Color.lightGray;
	
	private final Icon PAUSE_BUTTON_OFF = 
		new ImageIcon(this.getClass().getResource("/images/pauseButtonOff.png"));
	private final Icon PAUSE_BUTTON_ON = 
		new ImageIcon(this.getClass().getResource("/images/pauseButtonOn.png"));
	private final Icon RESET_BUTTON = 
		new ImageIcon(this.getClass().getResource("/images/resetButton.png"));
	private final Icon SESSION_BUTTON_OFF = 
		new ImageIcon(this.getClass().getResource("/images/sessionButtonOff.png"));
	private final Icon SESSION_BUTTON_ON = 
		new ImageIcon(this.getClass().getResource("/images/sessionButtonOn.png"));
	
	private ControlModel controlModel;
	private AlarmStatusModel alarmModel;
	private ErrorStatusModel errorModel;
	
	private JPanel mainPanel;
	private JButton pauseButton;
	private JButton resetButton;
	private GridBagLayout gridBagLayout1;
	private JButton sessionButton;
	private JPanel ledPanel;
	private JLabel alarmLED;
	private JLabel errorLED;
	private Timer startTimer;
	private Timer stopTimer;
	
	public static final String DISPLAY_NAME = "Control";


	/**
	 * Created by setActive(true) or by the first raised alarm, and dropped when the panel goes
	 * inactive; each raised alarm restarts it, so the alarm lamp goes off 1000 ms after the last
	 * one.
	 */
	private javax.swing.Timer alarmLEDOffTimer;
	
	private ActionListener alarmLEDOFFEvent = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			alarmLED.setIcon(LED_OFF);
		}
	};
	
	private Observer controlModelObserver = new Observer() {
		public void update(Observable obs, Object arg) {
			controlUpdate();
		}
	};
	
	
	/**
	 * initialise() runs first so the lamps and buttons exist before any observer calls an update
	 * method. Each of the three models is passed to addModel with an observer that forwards to the
	 * matching update method; the device must be an LM100, since every model is read through that
	 * cast.
	 */
	public ControlUI(Device device) {
		super(device, DISPLAY_NAME);
		initialise();
		controlModel = ((LM100)device).getModelStore().controlModel;
		addModel(controlModel, controlModelObserver);
		alarmModel = ((LM100)device).getModelStore().alarmStatusModel;
		addModel(alarmModel, new Observer() {
			public void update(Observable obs, Object arg) {
				alarmUpdate();
			}
		});
		errorModel = ((LM100)device).getModelStore().errorStatusModel;
		addModel(errorModel, new Observer() {
			public void update(Observable obs, Object arg) {
				errorUpdate();
			}
		});
	}
	
	void initialise() {
		this.setLayout(new BorderLayout());
		this.add(getMainPanel(), BorderLayout.CENTER);
	}
	
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.setBackground(Color.black);
			// Two-by-two grid, with gridx before gridy in each constraint: reset at column 0 row
			// 0, session at column 1 row 0, pause at column 0 row 1, lamps at column 1 row 1.
			mainPanel.add(getPauseButton(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.NONE,
	                new Insets(5, 5, 5, 5), 0, 0));
			mainPanel.add(getRestButton(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.NONE,
	                new Insets(5, 5, 5, 5), 0, 0));
			mainPanel.add(getSessionButton(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.NONE,
	                new Insets(5, 5, 5, 5), 0, 0));
			mainPanel.add(getLEDPanel(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.NONE,
	                new Insets(5, 5, 5, 5), 0, 0));
		}
		return mainPanel;
	}

	/**
	 * Activation only prepares the alarm-off timer without starting it. Deactivation stops and
	 * drops it, so no pending tick switches the lamp while the panel is inactive; alarmUpdate
	 * recreates it when needed.
	 */
	public void setActive(boolean b) {
		if (b) {
			if (alarmLEDOffTimer == null) {
				alarmLEDOffTimer = new javax.swing.Timer(1000, alarmLEDOFFEvent);
			}
		} else {
			if (alarmLEDOffTimer != null) {
				alarmLEDOffTimer.stop();
				alarmLEDOffTimer = null;
			}
		}
		super.setActive(b);
	}
	
	private JPanel getLEDPanel() {
		if (ledPanel == null) {
			ledPanel = new JPanel();
			ledPanel.setLayout(new BoxLayout(ledPanel, BoxLayout.Y_AXIS));
			ledPanel.setOpaque(false);
			ledPanel.add(getAlarmLED());
			ledPanel.add(getErrorLED());
		}
		return ledPanel;
	}

	private JLabel getAlarmLED() {
		if (alarmLED == null) {
			alarmLED = new JLabel();
			alarmLED.setIcon(LED_OFF); 
			alarmLED.setText("Audio Alarm");
			alarmLED.setHorizontalTextPosition(SwingConstants.RIGHT);
			alarmLED.setForeground(Color.white);
		}
		return alarmLED;
	}
	
	private JLabel getErrorLED() {
		if (errorLED == null) {
			errorLED = new JLabel();
			errorLED.setIcon(LED_OFF); 
			errorLED.setText("Error");
			errorLED.setHorizontalTextPosition(SwingConstants.RIGHT);
			errorLED.setForeground(Color.white);
			errorLED.setDoubleBuffered(true);
		}
		return errorLED;
	}

	private JButton getSessionButton() {
		if (sessionButton == null) {
			sessionButton = new JButton();
			sessionButton.setContentAreaFilled(false);
			sessionButton.setBorderPainted(false);
			sessionButton.setIcon(SESSION_BUTTON_OFF);
			sessionButton.setMargin(new Insets(0,0,0,0));
			sessionButton.setFocusPainted(false);
			sessionButton.addActionListener(new ControlUI_sessionButton_actionAdapter(this));
		}
		return sessionButton;
	}
	
	private JButton getRestButton() {
		if (resetButton == null) {
			resetButton = new JButton();
			resetButton.setIcon(RESET_BUTTON);
			resetButton.setContentAreaFilled(false);
			resetButton.setBorderPainted(false);
			resetButton.addActionListener(new ControlUI_resetButton_actionAdapter(this));
			resetButton.setMargin(new Insets(0,0,0,0));
			resetButton.setFocusPainted(false);
		}
		return resetButton;
	}
	
	private JButton getPauseButton() {
		if (pauseButton == null) {
			pauseButton = new JButton();
			pauseButton.setIcon(PAUSE_BUTTON_OFF);
			pauseButton.setContentAreaFilled(false);
			pauseButton.setBorderPainted(false);
			pauseButton.addActionListener(new ControlUI_pauseButton_actionAdapter(this));
			pauseButton.setMargin(new Insets(0,0,0,0));
			pauseButton.setFocusPainted(false);
		}
		return pauseButton;
	}
	
	/**
	 * Alternates the pause button between its off and on icons while the device is paused;
	 * controlUpdate registers and removes it.
	 */
	private ClockListener buttonFlasher = new ClockListener() {
		public void tick(ClockEvent evt) {
			// Flash off
			pauseButton.setIcon(PAUSE_BUTTON_OFF);
		}
		public void tock(ClockEvent evt) {
			// Flash on
			pauseButton.setIcon(PAUSE_BUTTON_ON);
		}
	};
	
	void resetButton_actionPerformed(ActionEvent e) {
		// do reset
		controlModel.resetDevice();
	}
	
	void pauseButton_actionPerformed(ActionEvent e) {
		// Only toggles the model's running flag. The button's flashing follows later, when the
		// model notifies controlModelObserver and controlUpdate runs.
		controlModel.setRunning(!controlModel.isRunning());
	}
	
	void sessionButton_actionPerformed(ActionEvent e) {
		// Pending start and stop tasks are cancelled first, so a press discards any earlier
		// schedule, whether the session is being stopped or set up again.
		if (startTimer != null)
			startTimer.cancel();
		if (stopTimer != null)
			stopTimer.cancel();
		// Stopping reads the pause-chart and stbModel options from the store's current
		// sessionInfoModel, which is the model stored on the last OK of the dialog.
		if (sessionState == SESSION_STARTED) {
			// session started - stop it!
			// Stop the additional logging
			((LM100)device).getModelStore().loudnessLoggingModel.stopAdditionalLog();
			LogManager.instance().stopAdditionalLog(getDevice());
			if (((LM100)device).getModelStore().sessionInfoModel.isPauseChart()) {
				((LM100)device).getModelStore().chartModel.setPauseFlag(true);
			}
			if (((LM100)device).getModelStore().sessionInfoModel.isSurfControl()) {
				((LM100)device).getModelStore().stbModel.setToRun(false);
			}
			setSessionState(SESSION_OFF);
			
		} else {
			// session is off or primed - start it!
			setSessionState(SESSION_OFF);

			// Show dialog
			SessionSetupPanel ssp = new SessionSetupPanel((LM100)getDevice());
			ssp.setSessionInfoModel(((LM100)device).getModelStore().sessionInfoModel);
			// Only OK applies the dialog. On cancel, the preceding switch to SESSION_OFF leaves
			// the session off with no timers pending.
			int ans = JOptionPane.showConfirmDialog(this, ssp, "Session Options", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (ans == JOptionPane.OK_OPTION) {
				// modifiedModel is the result
				final SessionInfoModel modifiedModel = ssp.getUpdatedModel();
				((LM100)device).getModelStore().sessionInfoModel = modifiedModel;
			
				// Both timers run on daemon threads (second argument true). New ones are made for
				// each session because a cancelled java.util.Timer cannot schedule again.
				startTimer = new Timer("Session Start Timer", true);
				stopTimer = new Timer("Session Stop Timer", true);
				
				// Runs on the start timer's thread. It starts the extra loudness log and the
				// LogManager log at the chosen output path, optionally sets the chart reset flag
				// and stbModel running, and unpauses the chart. It then posts the state change to
				// the Swing thread, because setSessionState touches the button.
				TimerTask startTask = new TimerTask() {
					public void run() {
						// Setup your chart or surf in here ....
						// Chart init
						((LM100)ControlUI.this.device).getModelStore().loudnessLoggingModel.startAdditionalLog(modifiedModel.getOutputPath());
						LogManager.instance().addAdditionalLog(ControlUI.this.getDevice(), modifiedModel.getOutputPath());
						if (modifiedModel.isClearChart()) {
							((LM100)ControlUI.this.device).getModelStore().chartModel.setResetFlag(true);
						}
						// surf init 
						if (modifiedModel.isSurfControl()) {
							((LM100)ControlUI.this.device).getModelStore().stbModel.setToRun(true);
						}
						((LM100)ControlUI.this.device).getModelStore().chartModel.setPauseFlag(false);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								setSessionState(SESSION_STARTED);
							}
						});
					}};
					// Mirrors startTask, using the options captured in modifiedModel when the
					// dialog closed rather than whatever the store holds when the task fires.
					TimerTask stopTask = new TimerTask() {
						public void run() {
							// Stop your chart and surf in here .... 
							// Chart stop
							((LM100)ControlUI.this.device).getModelStore().loudnessLoggingModel.stopAdditionalLog();
							LogManager.instance().stopAdditionalLog(ControlUI.this.getDevice());
							if (modifiedModel.isPauseChart()) {
								((LM100)ControlUI.this.device).getModelStore().chartModel.setPauseFlag(true);
							}
							// surf stop 
							if (modifiedModel.isSurfControl()) {
								((LM100)ControlUI.this.device).getModelStore().stbModel.setToRun(false);
							}
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									setSessionState(SESSION_OFF);
								}
							});
						}
					};

					// START_NOW runs the start task at once with delay 0, and the state becomes
					// STARTED when the task posts back. Any other start mode schedules it from
					// getStartTime(), and the button flashes as PRIMED until the task runs.
					if (modifiedModel.getStartMode() == SessionInfoModel.START_NOW) {
						startTimer.schedule(startTask, 0);
					} else {
						startTimer.schedule(startTask, modifiedModel.getStartTime().getTime());
						setSessionState(SESSION_PRIMED);
					}
					// Only FINISH_AT schedules an automatic stop; in any other finish mode the
					// session runs until the button is pressed again.
					if (modifiedModel.getFinishMode() == SessionInfoModel.FINISH_AT) {
						stopTimer.schedule(stopTask, modifiedModel.getFinishTime().getTime());
					}
			}
		}
	}
	
	/**
	 * Flashes the session button while a start is pending; only setSessionState adds or removes
	 * it.
	 */
	private ClockListener primeFlasher = new ClockListener() {
		public void tick(ClockEvent evt) {
			// Flash off
			sessionButton.setIcon(SESSION_BUTTON_OFF);
		}
		public void tock(ClockEvent evt) {
			// Flash on
			sessionButton.setIcon(SESSION_BUTTON_ON);
		}
	};

	/**
	 * A call with the current state does nothing, so the flasher is never added twice. OFF and
	 * STARTED remove the prime flasher before setting a fixed icon, so no later tick changes it.
	 * PRIMED only adds the flasher and leaves the icon to it.
	 */
	private void setSessionState(int state) {
		if (sessionState != state) {
			sessionState = state;
			switch (sessionState) {
			case SESSION_OFF:
				Flasher.instance().removeHalfRateTickListener(primeFlasher);
				sessionButton.setIcon(SESSION_BUTTON_OFF); 
				break;
			case SESSION_STARTED:
				Flasher.instance().removeHalfRateTickListener(primeFlasher);
				sessionButton.setIcon(SESSION_BUTTON_ON); 
				break;
			case SESSION_PRIMED:
				Flasher.instance().addHalfRateTickListener(primeFlasher);
				break;
			}
		}
	}
	
	/**
	 * The alarm lamp latches. A raised flag lights it yellow and restarts the one-second off
	 * timer; a cleared flag does nothing, so the lamp goes dark 1000 ms after the last raised
	 * update. Example: flags at 0 ms and 600 ms keep it lit until about 1600 ms.
	 */
	private void alarmUpdate() {
		if (alarmModel.isAlarmFlag()) {
			// The equals check skips setting the icon when it is already yellow.
			if (!alarmLED.getIcon().equals(LED_YELLOW)) {
				alarmLED.setIcon(LED_YELLOW); 
			}
			if (alarmLEDOffTimer == null) {
				alarmLEDOffTimer = new javax.swing.Timer(1000, alarmLEDOFFEvent);
	        }
			alarmLEDOffTimer.restart();
		}
	}
	
	/**
	 * Unlike the alarm lamp, the error lamp follows the flag directly on every update.
	 */
	private void errorUpdate() {
		if (errorModel.isErrorFlag()) {
			errorLED.setIcon(LED_RED); 
		} else {
			errorLED.setIcon(LED_OFF); 
		}
	}
	
	/**
	 * Acts only when the paused state differs from pauseButtonFlash. For example, isRunning()
	 * false with pauseButtonFlash false registers buttonFlasher once, and later updates in the
	 * same state change nothing.
	 */
	private void controlUpdate() {
		boolean paused = !controlModel.isRunning();
		if (paused != pauseButtonFlash) {
			pauseButtonFlash = paused;
			if (paused) {
				// Device has been paused
				Flasher.instance().addHalfRateTickListener(buttonFlasher);
			} else {
				// user has restarted analysis
				Flasher.instance().removeHalfRateTickListener(buttonFlasher);
				// Resetting the icon is needed because removing the listener can leave the button
				// on its lit phase.
				pauseButton.setIcon(PAUSE_BUTTON_OFF);
			}
		}
		
	}
	
	/**
	 * Refreshes all three displays from the models' current values, whichever model changed.
	 */
	public void updateStatus() {
		controlUpdate();
		alarmUpdate();
		errorUpdate();
	}
}
