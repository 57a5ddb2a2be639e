/*
 * Shows on the front-panel display whether a Dolby-E input carries AC3 metadata: a red "Missing!"
 * warning, a black "Present" screen, or "N/A" when the input is not Dolby-E. The Dolby-E model and
 * the input status model each call updateStatus when they change, and updateStatus reads both
 * models to redraw the first two lines in centred four-line mode.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingConstants;

/**
 * Displays information about the presence/absense of AC3 metadata
 * in the DOlby-E stream.
 */
public class AC3MetadataMissingUI extends BaseFLDisplayPanel2 {

	private DolbyEModel deModel;

	private InputStatusModel isModel;

	public AC3MetadataMissingUI(Device device) {
		super(device, "DD Metadata");

		// The device is cast to LM100, so any other Device type fails here with a
		// ClassCastException.
		deModel = ((LM100) device).getModelStore().dolbyEModel;

		super.addModel(deModel, new Observer() {
			public void update(Observable arg0, Object arg1) {
				updateStatus();
			}
		});

		isModel = ((LM100) device).getModelStore().inputStatusModel;

		addModel(isModel, new Observer() {
			public void update(Observable arg0, Object arg1) {
				updateStatus();
			}
		});

		setMode(FOUR_LINE_MODE);

		setJustifyMode(SwingConstants.CENTER);
	}

	public void updateStatus() {

		// Input format 3 is the only one where the metadata state applies
		if (isModel.getInputFormat() == InputStatusModel.IF_DOLBY_E) {

			if (!deModel.isAC3MetadataPresent()) {
				setBackground(new Color(225, 34, 34));
				setTextColour(Color.BLACK);
				setLine1Text("DD Metadata");
				setLine2Text("Missing!");

			} else {
				setBackground(Color.BLACK);
				setTextColour(FG_COLOUR);
				clearText();
				setLine1Text("DD Metadata");
				setLine2Text("Present");
			}
		} else {
			setBackground(Color.BLACK);
			setTextColour(FG_COLOUR);
			clearText();
			setLine1Text("DD Metadata");
			setLine2Text("N/A");
		}
	}

	/**
	 * Redraws on activation, so the screen shows the current model state instead of waiting for
	 * the next model change.
	 */
	public void setActive(boolean enabled) {
		super.setActive(enabled);
		updateStatus();
	}
}
