/*
 * Extends the multi-panel status display so it can rotate through a queue of panel titles on a
 * Swing timer instead of showing one fixed panel. The queue holds each title at most once, and its
 * first entry is the panel shown when cycling stops. The timer's action steps currentIdx through
 * the queue and selects each title through the parent. A choice in the title combo rewrites the
 * queue head, and deactivating the panel turns cycling off.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.gui.AbstractDisplayPanel;
import com.zalsalin.unirem.device.Device;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.Timer;

/**
 * A version of the multi-panel display that allows the contents to Cycle around a number
 * of selected panels rather than just one.
 */

public class CycleMultiStatusDisplayPanel extends MultiStatusDisplayPanel {

	// delay between panel switches
	private int cyclePeriod = 1000; // ms
	
	/**
	 * Display titles in cycle order; element 0 is the panel shown when cycling is switched off.
	 */
	private List<String> cycleQueue = new ArrayList<String>();
	
	private boolean isCycling;
	
	private Timer cycleTimer;

	/**
	 * Position in cycleQueue of the panel the timer last selected; reset to 0 on each enable and
	 * whenever the combo replaces the queue head.
	 */
	private int currentIdx = 0;
	
	// repeat every so many milliseconds
	private ActionListener panelSwitchTask = new ActionListener() {
		// Advances with wrap-around. With three titles, index 2 becomes 3, which exceeds size - 1
		// = 2, so it returns to 0. It runs on the Swing thread, where javax.swing.Timer fires.
		public void actionPerformed(ActionEvent arg0) {
			currentIdx++;
			if (currentIdx > cycleQueue.size() - 1) {
				currentIdx = 0;
			}
			String newTitle = cycleQueue.get(currentIdx);
			CycleMultiStatusDisplayPanel.super.setSelectedPanel(newTitle);
		}
		
	};
	
	
	
	public CycleMultiStatusDisplayPanel(Device dev, String panelName) {
		super(dev, panelName);
	}

	/**
	 * Ignores a title that is already queued, so each title appears once.
	 */
	public void addToCycleQueue(String title) {
		if (!cycleQueue.contains(title)) {
			cycleQueue.add(title);
		}
	}

	
	/**
	 * Overrides the parent's combo so that a user choice also updates the cycle queue; it assumes
	 * combo indexes match panelList order.
	 */
	protected JComboBox getTitleCombo() {
		if (titleCombo == null) {
			titleCombo = new JComboBox();
			titleCombo.setModel(getTitleComboModel());
			titleCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						int selIdx = titleCombo.getSelectedIndex();
						String displayTitle = panelList.get(selIdx).getDisplayTitle();
						if (isCycling) {
							// always start the cycling from the latest request
							if (!cycleQueue.contains(displayTitle)) {
								cycleQueue.remove(0);
								cycleQueue.add(0, displayTitle);
								cycleTimer.restart();
								currentIdx = 0;
							}
						} else {
							// Outside cycling, the queue shrinks to the chosen title, which
							// becomes the default panel.
							cycleQueue.clear();
							cycleQueue.add(displayTitle);

						}
						switchDisplay(selIdx);
					}
				}
			});
			titleCombo.setForeground(Color.BLACK);
			titleCombo.setBackground(AbstractDisplayPanel.FG_COLOUR);
			titleCombo.setFont(new Font("Dialog", Font.BOLD, 12)); 
			titleCombo.setMaximumRowCount(10);
			titleCombo.setRenderer(new PanelComboCellRenderer());
			titleCombo.setFocusable(false);
		}
		return titleCombo;
	}

	/**
	 * When removal leaves a single title, cycling stops if it is on, and that remaining title is
	 * then shown.
	 */
	public void removeFromCycleQueue(String title) {
		if (cycleQueue.remove(title)) {
			System.out.println("Removed " + title + " (size " + cycleQueue.size()+ ")");
		}
		if (cycleQueue.size() == 1) {
			setCyclingEnabled(false);
		}
	}
	
	/**
	 * Acts only on a change of state. Enabling builds a new repeating timer each time and starts
	 * at index 0, so the first tick moves to index 1. Disabling stops the timer and selects the
	 * queue's first title.
	 */
	public void setCyclingEnabled(boolean b) {
		if (isCycling != b) {
			isCycling = b;
			if (b) {
				// switch on cycling
				cycleTimer = 
					new Timer(cyclePeriod, panelSwitchTask);
				cycleTimer.setRepeats(true);
				// zero current position in Q
				currentIdx = 0;
				cycleTimer.start();
			} else {
				// switch off cycling
				cycleTimer.stop();
				// go back to first panel in Q
				String defaultDisplay = cycleQueue.get(0);
				super.setSelectedPanel(defaultDisplay);
			}
		}
	}
	
	public boolean isCyclingEnabled() {
		return isCycling;
	}

	/**
	 * Deactivation turns cycling off first, so the timer stops switching panels while the panel is
	 * inactive; activation does not turn it back on.
	 */
	public void setActive(boolean active) {
		if (active == false) {
			setCyclingEnabled(false);
		}
		super.setActive(active);
	}


	public void shutdown() {
		super.shutdown();
	}
}
