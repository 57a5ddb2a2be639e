/*
 * Swing panel for editing how a session is set up: an output folder, a start mode (now, or at a
 * clock time), a finish mode (manual, or at a clock time) and three check boxes. The constructor
 * calls initialize, which builds the widgets lazily through getter methods. setSessionInfoModel
 * must then be called: it makes a private working copy of a SessionInfoModel and pushes the given
 * model's values into the widgets. The listeners write user edits straight into that copy, which
 * getUpdatedModel hands back. Start and finish are held as Calendars. updateStartTime,
 * updateFinishTime and updateTimeDifference call one another in that order, so that the finish
 * stays after the start and the duration label is refreshed.
 */
package com.zalsalin.lm100.gui.setup;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.SessionInfoModel;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The LM100 passed to the constructor goes to the superclass, and getSurfCheck reads it back
 * through getDevice() cast to LM100.
 */
public class SessionSetupPanel extends AbstractDeviceUI {

	/**
	 * Shared by all instances, it pads whole numbers to at least two digits for the duration
	 * label, so 3 becomes "03" and 125 stays "125".
	 */
	private static NumberFormat numberFormatter = new DecimalFormat("00");
	
	private JPanel destinationPanel = null;
	private JPanel startPanel = null;
	private JPanel finishPanel = null;
	private JPanel resetPanel = null;
	private JLabel destinationLabel = null;
	private JTextField outputPathField = null;
	private JButton outputFolderButton = null;
	private JLabel startLabel = null;
	private JRadioButton startNowButton = null;
	private JRadioButton startAtButton = null;
	private JSpinner startHourSpinner = null;
	private JPanel startTimePanel = null;
	private JLabel startTimeSeparator = null;
	private JSpinner startMinuteSpinner = null;
	private JLabel finishLabel = null;
	private JRadioButton finishManualButton = null;
	private JRadioButton finishAtButton = null;
	private JPanel finishTimePanel = null;
	private JPanel finishDurationPanel = null;
	private JSpinner finishHourSpinner = null;
	private JLabel finishTimeSeparator = null;
	private JSpinner finishMinuteSpinner = null;
	private JCheckBox resetChartCheck = null;
	private JCheckBox pauseChartCheck = null;

	/**
	 * Each model carries the change listener that writes its spinner's value into infoModel's
	 * start or finish Calendar.
	 */
	private SpinnerNumberModel startMinuteSpinnerModel = null;
	private SpinnerNumberModel startHourSpinnerModel = null;
	private SpinnerNumberModel finishHourSpinnerModel = null;
	private SpinnerNumberModel finishMinuteSpinnerModel = null;
	private ButtonGroup startButtonGroup = null;
	private ButtonGroup finishButtonGroup = null;
	/**
	 * This is the working copy made in setSessionInfoModel and stays null until then. Each widget
	 * listener reaches it, so setSessionInfoModel must run before the user can touch any widget.
	 */
	private SessionInfoModel infoModel;
	private JLabel durationLabel = null;
	private JLabel durationTitleLabel = null;
	private JCheckBox surfCheck;

	/**
	 * Default selections inside initialize are made before the listeners are attached, so no
	 * listener fires while infoModel is still null.
	 */
	public SessionSetupPanel(LM100 device) {
		super(device, "Session Setup");
		initialize();
	}
	
	/**
	 * Copies the argument with the SessionInfoModel copy constructor, then loads the widgets. The
	 * parameter hides the field, so the reads below come from the caller's model, while the
	 * listeners the widgets fire write into the copy.
	 */
	public void setSessionInfoModel(SessionInfoModel infoModel) {
		this.infoModel = new SessionInfoModel(infoModel);
		this.outputPathField.setText(
				infoModel.getOutputPath().getAbsolutePath());
		
		// A mode matching neither case leaves the radio buttons as they were. A selection fires
		// item listeners only when a button's state actually changes, and those listeners store
		// the mode into the copy.
		switch (infoModel.getStartMode()) {
		case SessionInfoModel.START_NOW:
			this.startNowButton.setSelected(true);
			break;
		case SessionInfoModel.START_AT:
			this.startAtButton.setSelected(true);
			break;
		}
		
		switch (infoModel.getFinishMode()) {
		case SessionInfoModel.FINISH_MANUAL:
			this.finishManualButton.setSelected(true);
			break;
		case SessionInfoModel.FINISH_AT:
			this.finishAtButton.setSelected(true);
			break;
		}
		
		// The modes are set before the spinners, so the re-dating done by the spinner listeners
		// uses the final start mode. A spinner model fires only when the new value differs from
		// the current one. When it fires, the listener writes that hour or minute into the copy's
		// Calendar and re-dates it against today.
		Calendar startTime = infoModel.getStartTime();
		this.startHourSpinner.setValue(new Integer(startTime.get(Calendar.HOUR_OF_DAY)));
		this.startMinuteSpinner.setValue(new Integer(startTime.get(Calendar.MINUTE)));
		Calendar finishTime = infoModel.getFinishTime();
		this.finishHourSpinner.setValue(new Integer(finishTime.get(Calendar.HOUR_OF_DAY)));
		this.finishMinuteSpinner.setValue(new Integer(finishTime.get(Calendar.MINUTE)));
		
		// The check boxes also fire only on a change, and their listeners copy the new state into
		// the working copy.
		this.resetChartCheck.setSelected(infoModel.isClearChart());
		this.pauseChartCheck.setSelected(infoModel.isPauseChart());
		this.surfCheck.setSelected(infoModel.isSurfControl());
		
	}
	
	/**
	 * Returns the working copy with the edits the listeners have made, or null if
	 * setSessionInfoModel was never called. It is the same object each time, so later edits also
	 * show in a model that was already returned.
	 */
	public SessionInfoModel getUpdatedModel() {
		return infoModel;
	}
	
	/**
	 * Lays out four sections on a GridBagLayout. The destination spans both columns on row 0.
	 * Start and finish sit side by side on row 1 and share spare width equally through weightx
	 * 1.0. The check boxes span both columns on row 2.
	 */
	private void initialize() {
		GridBagConstraints resetConstraints = new GridBagConstraints();
		GridBagConstraints finishConstraints = new GridBagConstraints();
		GridBagConstraints startConstraints = new GridBagConstraints();
		GridBagConstraints destinationConstraints = new GridBagConstraints();

		this.setLayout(new GridBagLayout());
		this.setSize(513, 188);
		destinationConstraints.gridx = 0;
		destinationConstraints.gridy = 0;
		destinationConstraints.gridwidth = 2;
		destinationConstraints.fill = GridBagConstraints.HORIZONTAL;
		destinationConstraints.anchor = GridBagConstraints.WEST;
		destinationConstraints.insets = new Insets(5, 5, 0, 5);
		startConstraints.gridx = 0;
		startConstraints.gridy = 1;
		startConstraints.anchor = GridBagConstraints.NORTHWEST;
		startConstraints.fill = GridBagConstraints.HORIZONTAL;
		startConstraints.weightx = 1.0D;
		startConstraints.insets = new Insets(5, 5, 0, 5);
		finishConstraints.gridx = 1;
		finishConstraints.gridy = 1;
		finishConstraints.fill = GridBagConstraints.HORIZONTAL;
		finishConstraints.anchor = GridBagConstraints.NORTHWEST;
		finishConstraints.weightx = 1.0D;
		finishConstraints.insets = new Insets(5, 5, 0, 5);
		resetConstraints.gridx = 0;
		resetConstraints.gridy = 2;
		resetConstraints.gridwidth = 2;
		resetConstraints.fill = GridBagConstraints.HORIZONTAL;
		resetConstraints.anchor = GridBagConstraints.WEST;
		resetConstraints.insets = new Insets(5, 5, 5, 5);
		this.add(getDestinationPanel(), destinationConstraints);
		this.add(getStartPanel(), startConstraints);
		this.add(getFinishPanel(), finishConstraints);
		this.add(getResetPanel(), resetConstraints);
	}

	/**
	 * This method initializes destinationPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getDestinationPanel() {
		// Label on the west, read-only path field stretching in the centre, and the browse button
		// on the east.
		if (destinationPanel == null) {
			destinationLabel = new JLabel();
			BorderLayout destinationLayout = new BorderLayout();
			destinationPanel = new JPanel();
			destinationPanel.setLayout(destinationLayout);
			destinationLabel.setText("Output folder:");
			destinationLayout.setHgap(5);
			destinationLayout.setVgap(5);
			destinationPanel.add(destinationLabel, BorderLayout.WEST);
			destinationPanel.add(getOutputPathField(), BorderLayout.CENTER);
			destinationPanel.add(getOutputFolderButton(), BorderLayout.EAST);
		}
		return destinationPanel;
	}

	/**
	 * This method initializes startPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getStartPanel() {
		// Grid: the label at (0,0), Now at (1,0) spanning two cells, At at (1,1), and the
		// hour:minute panel at (2,1), which takes the spare width.
		if (startPanel == null) {
			startLabel = new JLabel();
			GridBagConstraints startAtConstraints = new GridBagConstraints();
			GridBagConstraints startTimeConstraints = new GridBagConstraints();
			GridBagConstraints startLabelConstraints = new GridBagConstraints();
			GridBagConstraints startNowConstraints = new GridBagConstraints();
			startPanel = new JPanel();
			startPanel.setLayout(new GridBagLayout());
			startLabel.setText("Start:");
			startAtConstraints.gridx = 1;
			startAtConstraints.gridy = 1;
			startAtConstraints.anchor = GridBagConstraints.WEST;
			startTimeConstraints.gridx = 2;
			startTimeConstraints.gridy = 1;
			startTimeConstraints.anchor = GridBagConstraints.WEST;
			startTimeConstraints.weightx = 1.0D;
			startLabelConstraints.gridx = 0;
			startLabelConstraints.gridy = 0;
			startNowConstraints.gridx = 1;
			startNowConstraints.gridy = 0;
			startNowConstraints.gridwidth = 2;
			startNowConstraints.anchor = GridBagConstraints.WEST;
			startPanel.add(startLabel, startLabelConstraints);
			startPanel.add(getStartNowButton(), startNowConstraints);
			startPanel.add(getStartAtButton(), startAtConstraints);
			startPanel.add(getStartTimePanel(), startTimeConstraints);
		}
		return startPanel;
	}

	/**
	 * This method initializes finishPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFinishPanel() {
		// Grid: the label at (0,0), Manual at (1,0), At at (1,1) with the time panel at (2,1), and
		// the Duration title at (1,2) beside the duration value panel at (2,2).
		if (finishPanel == null) {
			durationTitleLabel = new JLabel();
			GridBagConstraints durationConstraints = new GridBagConstraints();
			finishLabel = new JLabel();
			GridBagConstraints finishManualConstraints = new GridBagConstraints();
			GridBagConstraints finishAtConstraints = new GridBagConstraints();
			GridBagConstraints finishTimeConstraints = new GridBagConstraints();
			GridBagConstraints finishDurationConstraints = new GridBagConstraints();
			GridBagConstraints finishLabelConstraints = new GridBagConstraints();
			finishPanel = new JPanel();
			finishPanel.setLayout(new GridBagLayout());
			finishLabel.setText("Finish:");
			finishManualConstraints.gridx = 1;
			finishManualConstraints.gridy = 0;
			finishManualConstraints.anchor = GridBagConstraints.WEST;
			finishAtConstraints.gridx = 1;
			finishAtConstraints.gridy = 1;
			finishAtConstraints.anchor = GridBagConstraints.WEST;
			finishTimeConstraints.gridx = 2;
			finishTimeConstraints.gridy = 1;
			finishTimeConstraints.anchor = GridBagConstraints.WEST;
			finishTimeConstraints.weightx = 1.0D;
			finishDurationConstraints.gridx = 2;
			finishDurationConstraints.gridy = 2;
			finishDurationConstraints.anchor = GridBagConstraints.WEST;
			finishLabelConstraints.gridx = 0;
			finishLabelConstraints.gridy = 0;
			finishLabelConstraints.anchor = GridBagConstraints.WEST;
			durationConstraints.gridx = 1;
			durationConstraints.gridy = 2;
			durationConstraints.anchor = GridBagConstraints.CENTER;
			durationConstraints.insets = new Insets(5, 0, 5, 0);
			durationTitleLabel.setText("Duration:");
			finishPanel.add(finishLabel, finishLabelConstraints);
			finishPanel.add(getFinishManualButton(), finishManualConstraints);
			finishPanel.add(getFinishAtButton(), finishAtConstraints);
			finishPanel.add(getFinishTimePanel(), finishTimeConstraints);
			finishPanel.add(getFinishDurationPanel(), finishDurationConstraints);
			finishPanel.add(durationTitleLabel, durationConstraints);
		}
		return finishPanel;
	}

	/**
	 * This method initializes resetPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getResetPanel() {
		if (resetPanel == null) {
			resetPanel = new JPanel();
			// Stacks the three check boxes vertically; getSurfCheck may hide the last one.
			BoxLayout resetLayout = new BoxLayout(resetPanel, BoxLayout.Y_AXIS);
			resetPanel.setLayout(resetLayout);
			resetPanel.add(getResetChartCheck());
			resetPanel.add(getPauseChartCheck());
			resetPanel.add(getSurfCheck());
		}
		return resetPanel;
	}

	/**
	 * This method initializes outputPathField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getOutputPathField() {
		if (outputPathField == null) {
			outputPathField = new JTextField();
			// Because the field cannot be edited, the path changes only through the folder
			// chooser, which keeps this field and infoModel.getOutputPath() in step.
			outputPathField.setEditable(false);
		}
		return outputPathField;
	}

	/**
	 * This method initializes outputFolderButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getOutputFolderButton() {
		if (outputFolderButton == null) {
			outputFolderButton = new JButton();
			outputFolderButton.setText("...");
			outputFolderButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Opens a directories-only chooser at the current output path. Only the Select
					// answer writes the chosen folder into infoModel and the field, so cancelling
					// or closing the dialog leaves both unchanged.
					JFileChooser jfc = new JFileChooser();
					jfc.setCurrentDirectory(infoModel.getOutputPath());
					jfc.setMultiSelectionEnabled(false);
					jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					jfc.setApproveButtonText("Select");
					int ans = jfc.showOpenDialog(SessionSetupPanel.this);
					if (ans == JFileChooser.APPROVE_OPTION) {
						File selPath = jfc.getSelectedFile();
						infoModel.setOutputPath(selPath);
						outputPathField.setText(selPath.getAbsolutePath());
					}
				}
			});
		}
		return outputFolderButton;
	}

	/**
	 * This method initializes startNowButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStartNowButton() {
		if (startNowButton == null) {
			// The radio button gets its own ToggleButtonModel and joins the group through that
			// model rather than ButtonGroup.add. The group still keeps Now and At exclusive.
			JToggleButton.ToggleButtonModel nowModel = new JToggleButton.ToggleButtonModel();
			startNowButton = new JRadioButton();
			startNowButton.setText("Now");
			startNowButton.setModel(nowModel);
			nowModel.setGroup(getStartButtonGroup());
			// Now is selected before the listener is attached, so this default fires nothing while
			// infoModel is null.
			nowModel.setSelected(true);
			startNowButton.addItemListener(new java.awt.event.ItemListener() {
				// Runs on selection and on deselection alike, and sets START_NOW both times.
				// Choosing At still ends as START_AT, because the group deselects Now first and
				// At's SELECTED event comes afterwards.
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					infoModel.setStartMode(SessionInfoModel.START_NOW);
					updateTimeDifference();
				}
			});
		}
		return startNowButton;
	}

	/**
	 * This method initializes startAtButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getStartAtButton() {
		if (startAtButton == null) {
			JToggleButton.ToggleButtonModel startAtModel = new JToggleButton.ToggleButtonModel();
			startAtButton = new JRadioButton();
			startAtButton.setText("At:");
			startAtButton.setModel(startAtModel);
			startAtModel.setGroup(getStartButtonGroup());
			startAtButton.addItemListener(new java.awt.event.ItemListener() {
				// On deselection only the spinners are disabled; Now's listener sets the mode. On
				// selection the spinners are enabled, the mode becomes START_AT, and
				// updateStartTime re-dates the start from the hour and minute the spinners already
				// wrote. Both paths end by refreshing the duration label.
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == ItemEvent.DESELECTED) {
						startHourSpinner.setEnabled(false);
						startMinuteSpinner.setEnabled(false);
					}
					else if (e.getStateChange() == ItemEvent.SELECTED) {
						startHourSpinner.setEnabled(true);
						startMinuteSpinner.setEnabled(true);
						infoModel.setStartMode(SessionInfoModel.START_AT);
						updateStartTime();
					}
					updateTimeDifference();
				}
			});
		}
		return startAtButton;
	}

	/**
	 * This method initializes startHourSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getStartHourSpinner() {
		if (startHourSpinner == null) {
			startHourSpinner = new JSpinner();
			startHourSpinner.setModel(getStartHourSpinnerModel());
			JSpinner.NumberEditor ne = new JSpinner.NumberEditor(startHourSpinner, "00");
			startHourSpinner.setEditor(ne);
			// Disabled until At is selected. The "00" editor pattern shows 7 as 07, and the range
			// 0 to 23 comes from the model.
			startHourSpinner.setEnabled(false);
		}
		return startHourSpinner;
	}

	/**
	 * This method initializes startTimePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getStartTimePanel() {
		// Hour spinner, colon label and minute spinner in one left-aligned row with no vertical
		// gap.
		if (startTimePanel == null) {
			startTimeSeparator = new JLabel();
			FlowLayout startTimeLayout = new FlowLayout();
			startTimePanel = new JPanel();
			startTimePanel.setLayout(startTimeLayout);
			startTimeSeparator.setText(":");
			startTimeLayout.setAlignment(FlowLayout.LEFT);
			startTimeLayout.setHgap(5);
			startTimeLayout.setVgap(0);
			startTimePanel.add(getStartHourSpinner(), null);
			startTimePanel.add(startTimeSeparator, null);
			startTimePanel.add(getStartMinuteSpinner(), null);
		}
		return startTimePanel;
	}

	/**
	 * This method initializes startMinuteSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getStartMinuteSpinner() {
		if (startMinuteSpinner == null) {
			startMinuteSpinner = new JSpinner();
			startMinuteSpinner.setModel(getStartMinuteSpinnerModel());
			JSpinner.NumberEditor ne = new JSpinner.NumberEditor(startMinuteSpinner, "00");
			startMinuteSpinner.setEditor(ne);
			startMinuteSpinner.setEnabled(false);
		}
		return startMinuteSpinner;
	}

	/**
	 * This method initializes finishManualButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getFinishManualButton() {
		if (finishManualButton == null) {
			JToggleButton.ToggleButtonModel finishManualModel = new JToggleButton.ToggleButtonModel();
			finishManualButton = new JRadioButton();
			finishManualButton.setText("Manual");
			finishManualButton.setModel(finishManualModel);
			finishManualModel.setGroup(getFinishButtonGroup());
			// Manual is the default and is selected before the listener is attached, so no event
			// reaches the null infoModel.
			finishManualModel.setSelected(true);
			finishManualButton.addItemListener(new java.awt.event.ItemListener() {
				// Sets FINISH_MANUAL on both selection and deselection. When At is chosen, its
				// SELECTED event comes after this one and sets FINISH_AT.
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					infoModel.setFinishMode(SessionInfoModel.FINISH_MANUAL);
					updateTimeDifference();
				}
			});
		}
		return finishManualButton;
	}

	/**
	 * This method initializes finishAtButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getFinishAtButton() {
		if (finishAtButton == null) {
			JToggleButton.ToggleButtonModel finishAtModel = new JToggleButton.ToggleButtonModel();
			finishAtButton = new JRadioButton();
			finishAtButton.setText("At:");
			finishAtButton.setModel(finishAtModel);
			finishAtModel.setGroup(getFinishButtonGroup());
			finishAtButton.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// On selection the spinners are enabled, the mode becomes FINISH_AT and the
					// finish is re-dated after the start. On deselection the spinners are only
					// disabled.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						finishMinuteSpinner.setEnabled(true);
						finishHourSpinner.setEnabled(true);
						infoModel.setFinishMode(SessionInfoModel.FINISH_AT);
						updateFinishTime();
					}
					else if (e.getStateChange() == ItemEvent.DESELECTED) {
						finishMinuteSpinner.setEnabled(false);
						finishHourSpinner.setEnabled(false);
					}
					updateTimeDifference();
				}
			});
		}
		return finishAtButton;
	}

	/**
	 * This method initializes finishTimePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFinishTimePanel() {
		if (finishTimePanel == null) {
			finishTimeSeparator = new JLabel();
			FlowLayout finishTimeLayout = new FlowLayout();
			finishTimePanel = new JPanel();
			finishTimePanel.setLayout(finishTimeLayout);
			finishTimeSeparator.setText(":");
			finishTimeLayout.setAlignment(FlowLayout.LEFT);
			finishTimeLayout.setHgap(5);
			finishTimeLayout.setVgap(0);
			finishTimePanel.add(getFinishHourSpinner(), null);
			finishTimePanel.add(finishTimeSeparator, null);
			finishTimePanel.add(getFinishMinuteSpinner(), null);
		}
		return finishTimePanel;
	}

	/**
	 * This method initializes finishDurationPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFinishDurationPanel() {
		if (finishDurationPanel == null) {
			durationLabel = new JLabel();
			FlowLayout finishDurationLayout = new FlowLayout();
			finishDurationPanel = new JPanel();
			finishDurationPanel.setLayout(finishDurationLayout);
			finishDurationLayout.setAlignment(FlowLayout.LEFT);
			finishDurationLayout.setHgap(5);
			finishDurationLayout.setVgap(0);
			// Placeholder shown until updateTimeDifference first writes a duration or N/A.
			durationLabel.setText("00h00m");
			finishDurationPanel.add(durationLabel, null);
		}
		return finishDurationPanel;
	}

	/**
	 * This method initializes finishHourSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getFinishHourSpinner() {
		if (finishHourSpinner == null) {
			finishHourSpinner = new JSpinner();
			finishHourSpinner.setModel(getFinishHourSpinnerModel());
			JSpinner.NumberEditor ne = new JSpinner.NumberEditor(finishHourSpinner, "00");
			finishHourSpinner.setEditor(ne);
			finishHourSpinner.setEnabled(false);
		}
		return finishHourSpinner;
	}

	/**
	 * This method initializes finishMinuteSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getFinishMinuteSpinner() {
		if (finishMinuteSpinner == null) {
			finishMinuteSpinner = new JSpinner();
			finishMinuteSpinner.setModel(getFinishMinuteSpinnerModel());
			JSpinner.NumberEditor ne = new JSpinner.NumberEditor(finishMinuteSpinner, "00");
			finishMinuteSpinner.setEditor(ne);
			finishMinuteSpinner.setEnabled(false);
		}
		return finishMinuteSpinner;
	}

	/**
	 * This method initializes resetChartCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getResetChartCheck() {
		if (resetChartCheck == null) {
			resetChartCheck = new JCheckBox();
			resetChartCheck.setText("Reset loudness chart at start of session.");
			// Reads isSelected rather than the event, so the model always gets the box's current
			// state after a toggle.
			resetChartCheck.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					infoModel.setClearChart(resetChartCheck.isSelected());
				}
			});
		}
		return resetChartCheck;
	}

	/**
	 * This method initializes pauseChartCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getPauseChartCheck() {
		if (pauseChartCheck == null) {
			pauseChartCheck = new JCheckBox();
			pauseChartCheck.setText("Pause loudness chart at end of session.");
			pauseChartCheck.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					infoModel.setPauseChart(pauseChartCheck.isSelected());
				}
			});
		}
		return pauseChartCheck;
	}

	/**
	 * This method initializes surfCheck	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getSurfCheck() {
		if (surfCheck == null) {
			surfCheck = new JCheckBox("Start and stop Channel Surfing with session.");
			surfCheck.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					infoModel.setSurfControl(surfCheck.isSelected());
				}
			});
			// Shown only when the device's system status reports an RF card installed, and this
			// check runs once, at creation. getDevice() must return an LM100 or the cast throws
			// ClassCastException. Here getSurfCheck() returns the box just built, since the field
			// is no longer null.
			if (((LM100)getDevice()).getModelStore().systemStatusModel.isRFCardInstalled())
				getSurfCheck().setVisible(true);
			else 
				getSurfCheck().setVisible(false);
		}
		return surfCheck;
	}

	private SpinnerNumberModel getStartMinuteSpinnerModel() {
		if (startMinuteSpinnerModel == null) {
			// Minutes run 0 to 59 in steps of 1, starting at 0.
			startMinuteSpinnerModel = new SpinnerNumberModel(0, 0, 59, 1);
			startMinuteSpinnerModel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Sets the minute on the Calendar returned by getStartTime and never stores it
					// back, so the edit reaches the model only through that returned object.
					// updateStartTime then re-dates it.
					int startMinute = ((Integer)getStartMinuteSpinnerModel().getValue()).intValue();
					Calendar start = infoModel.getStartTime();
					start.set(Calendar.MINUTE, startMinute);
					updateStartTime();
				}
			});
		}
		return startMinuteSpinnerModel;
	}
	
	private SpinnerNumberModel getStartHourSpinnerModel() {
		if (startHourSpinnerModel == null) {
			startHourSpinnerModel = new SpinnerNumberModel(0, 0, 23, 1);
			startHourSpinnerModel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Same pattern as the minute listener: the hour is set on the start Calendar
					// in place, then the start is re-dated.
					int startHour = ((Integer)getStartHourSpinnerModel().getValue()).intValue();
					Calendar start = infoModel.getStartTime();
					start.set(Calendar.HOUR_OF_DAY, startHour);
					updateStartTime();
				}
			});
		}
		return startHourSpinnerModel;
	}
	
	/**
	 * Moves the start to the next occurrence of its hour and minute. It takes today's date, zeroes
	 * the seconds, and adds a day if the result is not strictly after now. With now at 14:30:20, a
	 * start of 14:30 becomes tomorrow 14:30, 09:00 also moves to tomorrow, and 18:00 stays today.
	 * The finish is re-dated next because it is placed relative to the start.
	 */
	private void updateStartTime() {
		Calendar now = Calendar.getInstance();
		Calendar start = infoModel.getStartTime();
		start.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		start.set(Calendar.SECOND, 0);
		if (!start.after(now)) {
			start.add(Calendar.DAY_OF_MONTH, 1);
		}
		updateFinishTime();
	}

	/**
	 * Puts the finish at the first occurrence of its hour and minute after the start. The start is
	 * the current moment in START_NOW mode and the stored start time otherwise. The finish takes
	 * the start's date, its seconds are zeroed, and a day is added if it is not strictly after the
	 * start. A start of 22:00 with a finish of 01:30 gives 01:30 the next day; equal times give a
	 * finish 24 hours later.
	 */
	private void updateFinishTime() {
		Calendar start;
		if (infoModel.getStartMode() == SessionInfoModel.START_NOW) {
			start = Calendar.getInstance();
		}
		else {
			start = infoModel.getStartTime();
		}
		Calendar finish = infoModel.getFinishTime();
		finish.set(Calendar.SECOND, 0);
		finish.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		if (!finish.after(start)) {
			finish.add(Calendar.DAY_OF_MONTH, 1);
		}
		updateTimeDifference();
	}

	/**
	 * Shows a length only when both start and finish are At, and N/A otherwise. A start at 22:00
	 * and a finish at 01:30 the next day differ by 12,600,000 ms, which is 210 minutes: 210 / 60 =
	 * 3 and 210 % 60 = 30, shown as "03:30". Equal times give 1440 minutes, shown as "24:00".
	 */
	private void updateTimeDifference() {
		if (infoModel.getFinishMode() == SessionInfoModel.FINISH_AT && infoModel.getStartMode() == SessionInfoModel.START_AT) {
			long start = infoModel.getStartTime().getTimeInMillis();
			long finish = infoModel.getFinishTime().getTimeInMillis();
			int diffInMins = (int)(finish - start) / 1000 / 60;
			durationLabel.setText(numberFormatter.format(diffInMins / 60) + ":" + numberFormatter.format(diffInMins % 60));
		}
		else  {
			durationLabel.setText("N/A");
		}
	}
	
	/**
	 * The finish hour starts one hour after the start spinner's value, with % 24 wrapping 23 to 0.
	 * The start spinner begins at 0, so the finish hour begins at 1. The start hour model is
	 * created here if it does not exist yet.
	 */
	private SpinnerNumberModel getFinishHourSpinnerModel() {
		if (finishHourSpinnerModel == null) {
			int startHour = ((Integer)getStartHourSpinnerModel().getValue()).intValue();
			startHour++;
			startHour %= 24;
			finishHourSpinnerModel = new SpinnerNumberModel(startHour, 0, 23, 1);
			finishHourSpinnerModel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Sets the hour on the finish Calendar in place, then updateFinishTime
					// re-dates it after the start and refreshes the duration.
					int finishHour = ((Integer)getFinishHourSpinnerModel().getValue()).intValue();
					Calendar finish = infoModel.getFinishTime();
					finish.set(Calendar.HOUR_OF_DAY, finishHour);
					updateFinishTime();
				}
			});
		}
		return finishHourSpinnerModel;
	}
	
	private SpinnerNumberModel getFinishMinuteSpinnerModel() {
		if (finishMinuteSpinnerModel == null) {
			// Finish minutes start equal to the start spinner's minutes, which are 0 at
			// construction, so the default finish is one hour after the default start.
			int startMin = ((Integer)getStartMinuteSpinnerModel().getValue()).intValue();
			finishMinuteSpinnerModel = new SpinnerNumberModel(startMin, 0, 59, 1);
			finishMinuteSpinnerModel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Same in-place pattern as the hour listener, applied to the finish minute.
					int finishMin = ((Integer)getFinishMinuteSpinnerModel().getValue()).intValue();
					Calendar finish = infoModel.getFinishTime();
					finish.set(Calendar.MINUTE, finishMin);
					updateFinishTime();
				}
			});
		}
		return finishMinuteSpinnerModel;
	}
	
	/**
	 * This method initializes startButtonGroup	
	 * 	
	 * @return javax.swing.ButtonGroup	
	 */
	private ButtonGroup getStartButtonGroup() {
		// Created on first use and shared by Now and At through their button models.
		if (startButtonGroup == null) {
			startButtonGroup = new ButtonGroup();
		}
		return startButtonGroup;
	}

	/**
	 * This method initializes finishButtonGroup	
	 * 	
	 * @return javax.swing.ButtonGroup	
	 */
	private ButtonGroup getFinishButtonGroup() {
		// Created on first use and shared by Manual and At through their button models.
		if (finishButtonGroup == null) {
			finishButtonGroup = new ButtonGroup();
		}
		return finishButtonGroup;
	}

}
