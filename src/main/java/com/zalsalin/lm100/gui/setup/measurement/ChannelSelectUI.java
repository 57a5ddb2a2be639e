/*
 * Setup page offering five radio buttons for the audio channel. They join the control model's
 * audio channel group with indices 0 to 4, in the same order they appear in the panel. Selecting a
 * button sets the summary to its label. An observer on the control model, added in the
 * constructor, shows Left, Right, Stereo and Center only when the measurement type is ITU or
 * Leq(A); All stays visible in every case.
 */
package com.zalsalin.lm100.gui.setup.measurement;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class ChannelSelectUI extends AbstractSetupMenuUI {

	private JPanel mainPanel;
	RemoteButtonGroup channelButtonGroup;
	JDRadioButton centreRButton;
	JDRadioButton leftRButton;
	JDRadioButton allRButton;
	JDRadioButton stereoRButton;
	JDRadioButton rightRButton;

	public ChannelSelectUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Channel Select", model);
		// The observer calls updateStatus, which uses the buttons created in getMainPanel, so the
		// panel must exist before the control model notifies.
		super.addModel(((LM100) device).getModelStore().controlModel, new Observer() {

			public void update(Observable o, Object obj) {
				updateStatus();
			}
		});
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			// One column of five rows, one row per button.
			mainPanel.setLayout(new GridLayout(5, 1));
			allRButton = new JDRadioButton("All");
			leftRButton = new JDRadioButton("Left");
			rightRButton = new JDRadioButton("Right");
			stereoRButton = new JDRadioButton("Stereo");
			centreRButton = new JDRadioButton("Center");
			// The group belongs to the device's control model; this page only adds its buttons and
			// a listener to it.
			channelButtonGroup = ((LM100) device).getModelStore().controlModel.getAudioChannelGroup();
			// Indices run in panel order: All 0, Left 1, Right 2, Stereo 3, Center 4.
			channelButtonGroup.add(allRButton, 0);
			channelButtonGroup.add(leftRButton, 1);
			channelButtonGroup.add(rightRButton, 2);
			channelButtonGroup.add(stereoRButton, 3);
			channelButtonGroup.add(centreRButton, 4);
			RemoteButtonEventListener l = new RemoteButtonEventListener() {

				public void buttonSelected(RemoteButtonEvent evt) {
					setSummaryValue(evt.getButton().getText());
				}
			};
			channelButtonGroup.addButtonEventListener(l);
			mainPanel.add(allRButton);
			mainPanel.add(leftRButton);
			mainPanel.add(rightRButton);
			mainPanel.add(stereoRButton);
			mainPanel.add(centreRButton);
		}
		return mainPanel;
	}

	public void setActive(boolean b) {
		super.setActive(b);
		if (b) {
			// Only the group is refreshed here; button visibility changes only when the control
			// model notifies the observer.
			channelButtonGroup.forceUpdate();
		}
	}

	private void updateStatus() {
		int mType = ((LM100) device).getModelStore().controlModel.getMeasurementType();
		// For example, an EBU measurement type makes allChans false, which hides four buttons and
		// leaves only All.
		boolean allChans = mType == ControlModel.MEASURE_ITU || mType == ControlModel.MEASURE_LEQA;
		leftRButton.setVisible(allChans);
		rightRButton.setVisible(allChans);
		centreRButton.setVisible(allChans);
		stereoRButton.setVisible(allChans);
	}
}
