/*
 * Main LM100 readout grid: six selectable display panels arranged in two rows of three. Every cell
 * offers the same set of loudness, status and control displays. Each cell's choice is restored
 * from device preferences, with a fixed default per cell. An observer on systemStatusModel drops
 * the Timecode display from every cell once an RF card is reported. setActive passes activation
 * state down to each of the six cells.
 */
package com.zalsalin.lm100.gui;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.fldisplay.AC3MetadataMissingUI;
import com.zalsalin.lm100.gui.fldisplay.BlankUI;
import com.zalsalin.lm100.gui.fldisplay.ControlUI;
import com.zalsalin.lm100.gui.fldisplay.CurrentPeakLoudnessUI;
import com.zalsalin.lm100.gui.fldisplay.CurrentTruePeakLoudnessUI;
import com.zalsalin.lm100.gui.fldisplay.CycleMultiStatusDisplayPanel;
import com.zalsalin.lm100.gui.fldisplay.DialnormUI;
import com.zalsalin.lm100.gui.fldisplay.InputSourceUI;
import com.zalsalin.lm100.gui.fldisplay.LongTermLoudnessUI;
import com.zalsalin.lm100.gui.fldisplay.LoudnessRangeUI;
import com.zalsalin.lm100.gui.fldisplay.MaxPeakLoudnessUI;
import com.zalsalin.lm100.gui.fldisplay.MaxTruePeakLoudnessUI;
import com.zalsalin.lm100.gui.fldisplay.MeterUI;
import com.zalsalin.lm100.gui.fldisplay.MomentaryMaxUI;
import com.zalsalin.lm100.gui.fldisplay.MultiStatusDisplayPanel;
import com.zalsalin.lm100.gui.fldisplay.NonSVOLoudnessUI;
import com.zalsalin.lm100.gui.fldisplay.RFOvermodProtectUI;
import com.zalsalin.lm100.gui.fldisplay.SerialPortStatusUI;
import com.zalsalin.lm100.gui.fldisplay.ShortTermLoudnessUI;
import com.zalsalin.lm100.gui.fldisplay.TimecodeUI;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.UniversalRemote;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;

public class InfoGrid extends AbstractDeviceUI {

	MultiStatusDisplayPanel panel1;

	MultiStatusDisplayPanel panel2;

	MultiStatusDisplayPanel panel3;

	MultiStatusDisplayPanel panel4;

	MultiStatusDisplayPanel panel5;

	MultiStatusDisplayPanel panel6;
	
	RFOvermodProtectUI rfompui;
	
	AC3MetadataMissingUI ac3mdui;
	
	DolbyEModel deModel;

	/**
	 * initialize() runs first. The model store must already exist on the LM100, or the
	 * getModelStore() lookup fails.
	 */
	public InfoGrid(Device device) {
		super(device, "InfoGrid");
		initialize();
		deModel = ((LM100) device).getModelStore().dolbyEModel;
	}

	private void initialize() {
		
		// Two rows by three columns, with 10-pixel gaps and a 10-pixel margin, for panel1 to
		// panel6.
		setLayout(new GridLayout(2,3, 10, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Selections are read from preferences scoped to the device and the
		// MultiStatusDisplayPanel class, so all six cells share one node.
		Preferences prefs = PreferencesManager.instance().getDevicePreferences(device, MultiStatusDisplayPanel.class);
		
		panel1 = createMultiPanel(getDevice(), "Panel1UI");
		// The preference key is "MSD " followed by the cell's display title. The quoted value is
		// used when no selection is stored, so each cell opens on its own default display.
		panel1.setSelectedPanel(prefs.get("MSD " + panel1.getDisplayTitle(), "Input Source"));
		
		panel2 = createMultiPanel(getDevice(), "Panel2UI");
		panel2.setSelectedPanel(prefs.get("MSD " + panel2.getDisplayTitle(), "Short-term Loudness"));
		
		panel3 = createMultiPanel(getDevice(), "Panel3UI");
		panel3.setSelectedPanel(prefs.get("MSD " + panel3.getDisplayTitle(), "Inf. Loud. (Speech)"));
		
		panel4 = createMultiPanel(getDevice(), "Panel4UI");
		panel4.setSelectedPanel(prefs.get("MSD " + panel4.getDisplayTitle(), "Control"));
		
		panel5 = createMultiPanel(getDevice(), "Panel5UI");
		panel5.setSelectedPanel(prefs.get("MSD " + panel5.getDisplayTitle(), "Max Smpl Pk / Reset"));
		
		panel6 = createMultiPanel(getDevice(), "Panel6UI");
		panel6.setSelectedPanel(prefs.get("MSD " + panel6.getDisplayTitle(), "Dialnorm"));
		
		add(panel1);
		add(panel2);
		add(panel3);
		add(panel4);
		add(panel5);
		add(panel6);

		// The observer stops watching the model once it has acted, so the removal happens at most
		// once per InfoGrid.
		addModel(((LM100) getDevice()).getModelStore().systemStatusModel, new Observer() {

			public void update(Observable o, Object arg) {
			    if(((LM100) getDevice()).getModelStore().systemStatusModel.isRFCardInstalled()) {
			        // with an RF card installed the timecode displays are dropped and the model is no longer watched
			        panel1.removeDisplayPanel("Timecode");
			        panel2.removeDisplayPanel("Timecode");
			        panel3.removeDisplayPanel("Timecode");
			        panel4.removeDisplayPanel("Timecode");
			        panel5.removeDisplayPanel("Timecode");
			        panel6.removeDisplayPanel("Timecode");
			        removeModel(((LM100) getDevice()).getModelStore().systemStatusModel);
				}
			}
		});
	}

	/**
	 * Builds one cell holding the full set of displays, in the order they are added.
	 * SerialPortStatusUI is included only when UniversalRemote.debugEnabled is set.
	 */
	private MultiStatusDisplayPanel createMultiPanel(Device d, String panelName) {
		MultiStatusDisplayPanel sdp = new MultiStatusDisplayPanel(d, panelName);
		
		sdp.addDisplayPanel(new ShortTermLoudnessUI(d));
		sdp.addDisplayPanel(new LongTermLoudnessUI(d));
		sdp.addDisplayPanel(new NonSVOLoudnessUI(d));
		sdp.addDisplayPanel(new CurrentPeakLoudnessUI(d));
		sdp.addDisplayPanel(new CurrentTruePeakLoudnessUI(d));
		sdp.addDisplayPanel(new MaxPeakLoudnessUI(d));
		sdp.addDisplayPanel(new DialnormUI(d));
		sdp.addDisplayPanel(new MeterUI(d));
		sdp.addDisplayPanel(new InputSourceUI(d));
		sdp.addDisplayPanel(new ControlUI(d));
		sdp.addDisplayPanel(new TimecodeUI(d));
		
		sdp.addDisplayPanel(new RFOvermodProtectUI(d));
		sdp.addDisplayPanel(new AC3MetadataMissingUI(d));
		sdp.addDisplayPanel(new LoudnessRangeUI(d));
		sdp.addDisplayPanel(new MomentaryMaxUI(d));
		sdp.addDisplayPanel(new MaxTruePeakLoudnessUI(d));
		sdp.addDisplayPanel(new BlankUI(d));
		if(UniversalRemote.debugEnabled) {
			sdp.addDisplayPanel(new SerialPortStatusUI(d));
		}
				
		return sdp;
	}
	
	private CycleMultiStatusDisplayPanel createCycleMultiPanel(Device d, String panelName) {
		CycleMultiStatusDisplayPanel sdp = new CycleMultiStatusDisplayPanel(d, panelName);
		
		ShortTermLoudnessUI stlui = new ShortTermLoudnessUI(d);
		
		this.rfompui = new RFOvermodProtectUI(d);
		this.ac3mdui = new AC3MetadataMissingUI(d);
		
		sdp.addDisplayPanel(stlui);
		sdp.addDisplayPanel(new LongTermLoudnessUI(d));
		sdp.addDisplayPanel(new NonSVOLoudnessUI(d));
		sdp.addDisplayPanel(new CurrentPeakLoudnessUI(d));
		sdp.addDisplayPanel(new CurrentTruePeakLoudnessUI(d));
		sdp.addDisplayPanel(new MaxPeakLoudnessUI(d));
		sdp.addDisplayPanel(new DialnormUI(d));
		sdp.addDisplayPanel(new MeterUI(d));
		sdp.addDisplayPanel(new InputSourceUI(d));
		sdp.addDisplayPanel(new ControlUI(d));
		sdp.addDisplayPanel(new TimecodeUI(d));
		sdp.addDisplayPanel(this.rfompui);
		sdp.addDisplayPanel(this.ac3mdui);
		sdp.addDisplayPanel(new BlankUI(d));
		if(UniversalRemote.debugEnabled) {
			sdp.addDisplayPanel(new SerialPortStatusUI(d));
		}
				
		return sdp;
	}
	
	/**
	 * The grid and all six cells are switched together, so each cell's model updates start and
	 * stop with the grid.
	 */
	public void setActive(boolean active) {
		super.setActive(active);
		panel1.setActive(active);
		panel2.setActive(active);
		panel3.setActive(active);
		panel4.setActive(active);
		panel5.setActive(active);
		panel6.setActive(active);
	}

}
