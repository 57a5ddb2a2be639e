/*
 * Lets the user configure and run channel surfing on an LM100 through its STB model, and shows the
 * channel being viewed and the seconds left on it. The button only validates the fields and flips
 * the model's toRun flag. The model observer reacts to that flag by calling startSurfing or
 * stopSurfing. Those methods lock or unlock the input fields and create or discard a one-second
 * Swing Timer that counts down the dwell time. setActive pauses surfing while the panel is hidden
 * and resumes it when the panel is shown again.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.STBModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.STBController;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.BaseInfoPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class STBControl extends AbstractDeviceUI {
	/**
	 * Pads channel numbers to three digits, so 7 is shown as "007".
	 */
	private static final java.text.NumberFormat nf = new java.text.DecimalFormat("000");
	private static Logger logger = Logger.getLogger(STBControl.class);
	BaseInfoPanel analoguePanel = new BaseInfoPanel();
	JTextField analogueChannelList = new JTextField();
	JTextField dwellTime = new JTextField();
	JTextField digitalChannelList = new JTextField();
	BaseInfoPanel channelPanel = new BaseInfoPanel();
	JLabel chanlTypeLabel = new JLabel();
	JLabel chanNumber = new JLabel();
	JComboBox lm100Mode = new JComboBox();
	JLabel stbController = new JLabel();

	JButton channelSurfButton = new JButton();
	STBModel model;
	JLabel timeRemaining = new JLabel();
	/**
	 * The countdown timer; it is null whenever stopSurfing has run, so startSurfing always builds
	 * a fresh one.
	 */
	Timer t;
	/**
	 * Ticks since the last channel change; the timer subtracts it from the dwell seconds to show
	 * the time left.
	 */
	int counter = 0;

	public STBControl(Device device) {
		super(device, "Channel Surfing");
		// The device must be an LM100 or this cast throws ClassCastException.
		model = ((LM100) device).getModelStore().stbModel;
		jbInit();
		// Runs on each model notification, so repeated notifications are expected. startSurfing
		// returns at once if the model is already surfing, so a repeat does not create a second
		// timer.
		addModel(model, new Observer() {

			public void update(Observable obs, Object arg) {

				STBController cont = ((LM100) device).getModelStore().stbModel.getController();
				if (cont != null) {
					digitalChannelList.setEditable(true);
					stbController.setText(cont.toString());
				} else {
					digitalChannelList.setEditable(false);
					stbController.setText("None");
				}

				if (model.isToRun()) {
					channelSurfButton.setText("Stop Surfing");
					startSurfing();
				} else {
					channelSurfButton.setText("Start Surfing");
					stopSurfing();
				}

			}
		});

	}

	@Override
	public void setActive(boolean b) {
		// Read before super.setActive so that a resume happens only on an inactive-to-active
		// change, not on every setActive(true).
		boolean wasActive = isActive();
		super.setActive(b);

		// Hiding the panel stops the model's surf and pauses the timer but leaves toRun set, which
		// is what lets the later setActive(true) branch resume it.
		if (!b && model.isSurfin()) {
			model.stopSurfin();
			if (t != null) {
				t.stop();
			}
		} else if (b && model.isToRun() && !wasActive) {
			logger.info("Attempting to restart surf.");
			model.resumeSurfing();
			if (t != null) {
				t.start();
			}
		}
	}

	private void startSurfing() {

		// Guards against re-entry when the observer fires again while surfing is already running.
		if (!model.isSurfin()) {
			// do some basic checking - are they setting valid numbers for the
			// channel and dwell time etc?
			if (prepareToSurf()) {

				analogueChannelList.setEditable(false);
				digitalChannelList.setEditable(false);
				dwellTime.setEditable(false);
				lm100Mode.setEnabled(false);
				chanNumber.setEnabled(true);
				chanlTypeLabel.setText("Waiting");
				model.startSurfin();
				// The model may refuse to start, so the timer is created only when surfing
				// actually began.
				if (model.isSurfin()) {
					// Dwell time is stored in milliseconds; integer division gives whole seconds,
					// so 5000 becomes 5.
					final int dt = model.getDwellTime() / 1000;
					timeRemaining.setText(dt + " s");
					counter = 0;
					t = new Timer(1000, new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							// With dt = 5, successive ticks show 5, 4, 3, 2, 1, 0, then stay at 0
							// because of the clamp.
							timeRemaining.setText(Math.max(dt - counter, 0) + " s");
							counter++;
						}
					});
					// The first tick comes 3000 ms after start, then one every 1000 ms.
					t.setInitialDelay(3000);
					t.start();
				}
			}
		}
	}

	private void stopSurfing() {
		analogueChannelList.setEditable(true);
		// The digital list can be edited only while an STB controller exists, matching the
		// observer's rule.
		digitalChannelList.setEditable(model.getController() != null);
		dwellTime.setEditable(true);
		lm100Mode.setEnabled(true);

		((LM100) device).getModelStore().stbModel.stopSurfin();
		chanlTypeLabel.setText("Stopped");
		chanNumber.setText("---");
		chanNumber.setEnabled(false);
		if (t != null) {
			t.stop();
		}
		// Dropping the timer forces startSurfing to build a new one with a reset counter.
		t = null;
		timeRemaining.setText("0 s");
	}

	/**
	 * Every field is parsed before anything is written to the model, so a bad number leaves the
	 * model unchanged. An empty channel field yields an empty array, while an empty dwell field
	 * throws and shows the dialog. Dwell is entered in seconds, so "10" is stored as 10000 ms.
	 */
	boolean prepareToSurf() {
		boolean prepOK = false;
		try {
			int[] analogueChans = parseChannelList(analogueChannelList.getText());
			int[] digitalChans = parseChannelList(digitalChannelList.getText());
			int dwellTimeMillis = Integer.parseInt(dwellTime.getText()) * 1000;
			// The combo index 0 to 4 is the mode value passed to the model, so the item order at
			// the end of jbInit matters.
			int mode = lm100Mode.getSelectedIndex();
			model.setAnalogueChannels(analogueChans);
			model.setDigitalChannels(digitalChans);
			model.setDwellTime(dwellTimeMillis);
			model.setMode(mode);
			model.setUI(this);
			prepOK = true;
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, "Ensure that the channel and dwell time fields contain valid numbers.", "Number Error",
					JOptionPane.ERROR_MESSAGE);
		}
		return prepOK;
	}

	void jbInit() {
		// The click only changes toRun. Locking the fields and starting the timer is left to the
		// model observer.
		channelSurfButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				if (model.isToRun()) {
					model.setToRun(false);
				} else {

					if (prepareToSurf()) {
						model.setToRun(true);
					}
				}
			}
		});
		channelSurfButton.setText("Start Surfing");
		FormLayout leftLayout = new FormLayout("pref, 3dlu, pref:grow", "");
		DefaultFormBuilder leftBuilder = new DefaultFormBuilder(leftLayout);
		leftBuilder.setDefaultDialogBorder();
		leftBuilder.append("STB Controller:", stbController);
		leftBuilder.append("Analogue Channels:", analogueChannelList);
		leftBuilder.append("Digital Channels:", digitalChannelList);
		leftBuilder.append("Dwell Time (sec):", dwellTime);
		leftBuilder.append("LM100 Input Mode:", lm100Mode);
		// Adds an extra row so the button can span all three columns below the fields.
		leftBuilder.appendRow(new RowSpec("40dlu"));
		leftBuilder.nextRow();
		leftBuilder.add(channelSurfButton, new CellConstraints(1, leftBuilder.getRow(), 3, 1));
		FormLayout rightLayout = new FormLayout("fill:pref:grow", "fill:pref:grow, bottom:pref, bottom:pref");
		DefaultFormBuilder rightBuilder = new DefaultFormBuilder(rightLayout);
		rightBuilder.setDefaultDialogBorder();
		rightBuilder.append(chanNumber);
		rightBuilder.append(chanlTypeLabel);
		rightBuilder.append(timeRemaining);
		JPanel leftPanel = leftBuilder.getPanel();
		leftPanel.setBackground(Color.white);
		leftPanel.setOpaque(true);
		analoguePanel.add(leftPanel, BorderLayout.CENTER);
		analoguePanel.setTitle("Channel Surfing");
		JPanel rightPanel = rightBuilder.getPanel();
		rightPanel.setBackground(Color.white);
		rightPanel.setOpaque(true);
		channelPanel.add(rightPanel, BorderLayout.CENTER);
		channelPanel.setTitle("Current Channel");
		chanlTypeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		chanNumber.setFont(new java.awt.Font("Dialog", 1, 24));
		chanNumber.setHorizontalAlignment(SwingConstants.CENTER);
		chanNumber.setText("---");
		chanlTypeLabel.setFont(new java.awt.Font("Dialog", 1, 11));
		chanlTypeLabel.setText("Stopped");
		if (model.getController() != null) {
			stbController.setText(model.getController().getUserName());
		} else {
			stbController.setText("none");
		}
		timeRemaining.setText("0 s");
		timeRemaining.setFont(new java.awt.Font("Dialog", 1, 11));
		timeRemaining.setHorizontalAlignment(SwingConstants.CENTER);
		setLayout(new BorderLayout(5, 5));
		add(analoguePanel, BorderLayout.CENTER);
		add(channelPanel, BorderLayout.EAST);
		setBorder(new EmptyBorder(5, 5, 5, 5));
		lm100Mode.setModel(new DefaultComboBoxModel(new String[] { "Unchanged", "Force RF", "Force Digital", "Auto (LM100)", "Auto (Remote)" }));
		lm100Mode.setEditable(false);
	}

	public void shutdown() {
		// Clears toRun before the base shutdown so surfing does not resume.
		model.setToRun(false);
		super.shutdown();
	}

	/**
	 * Shows the source text and the padded channel number.
	 */
	public void setCurrentChannel(String source, int num) {
		chanlTypeLabel.setText(source);
		chanNumber.setText(nf.format(num));

		// set it to original start because we've just changed it
		counter = 1;

	}

	/**
	 * Converts a string contaning a list of numbers separated by comma's and dashes to a list of numbers for use with channel surfing. <br>
	 * Channel ranges are specified with a dash between the start of the range and the end of the range so, 1 - 5. A single number is entered as 5.
	 * Individual channels are separated by the use of a comma, so 1, 2, 3, 4, 5. <br>
	 * Any combination can be used, so 1 - 5, 12, 42, 12 - 14, 44 - 67, 101 - 123
	 * 
	 * 
	 * @param chanListStr
	 *            The channel list string to parse
	 */
	private int[] parseChannelList(String chanListStr) {
		// States of the parser: START expects a number, SINGLE_NUM follows a number, and RANGE
		// follows a dash.
		final int START = 0;
		final int SINGLE_NUM = 1;
		final int RANGE = 2;

		int currentState = START;
		int currentChannel = 0;
		int rangeStart = 0;
		List channelList = new java.util.ArrayList();

		// The final true makes "-" and "," come back as tokens. Each token is trimmed, and a blank
		// or non-numeric token in a number position throws NumberFormatException to prepareToSurf.
		StringTokenizer st = new StringTokenizer(chanListStr, "-,", true);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken().trim();

			switch (currentState) {
			case START: // Start of the state machine.
				// We haven't seen a number yet.
				// Get number.
				Integer num = new Integer(tok);
				currentChannel = num.intValue();
				channelList.add(num); // Save channel
				currentState = SINGLE_NUM;
				break;

			case SINGLE_NUM: // Most recent thing was a number.
				// Consider whether we're entering a range
				if (tok.equals(",")) { // Ignore commas.
					currentState = START;
				} else if (tok.equals("-")) { // '-' = start of range.
					// The first number of the range was already added in START, so for "3-6" the
					// loop adds 4, 5 and 6. A reversed range such as "6-3" adds only 6.
					rangeStart = currentChannel + 1; // Save start of range (exclusive).
					currentState = RANGE;
				}
				break;

			case RANGE: // Currently in a range definition.
				// Get end of range.
				currentChannel = Integer.parseInt(tok);

				// Save all channels between rangeStart and end of range (inclusive).
				for (int chan = rangeStart; chan <= currentChannel; chan++) {
					channelList.add(new Integer(chan));
				}

				// Gobble one comma if there is one.
				if (st.hasMoreTokens()) {
					// Takes the next token whatever it is, so in "1-3-5" the second dash is
					// swallowed and the result is 1, 2, 3, 5.
					st.nextToken();
				}
				currentState = START;
				break;
			}
		}

		// Duplicates are kept in input order, so "1-3, 2" gives 1, 2, 3, 2.
		int[] chanArray = new int[channelList.size()];
		for (int i = 0; i < chanArray.length; i++) {
			chanArray[i] = ((Integer) channelList.get(i)).intValue();
		}
		return chanArray;
	}

}
