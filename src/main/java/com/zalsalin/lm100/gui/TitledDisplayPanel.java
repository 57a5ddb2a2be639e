package com.zalsalin.lm100.gui;

import com.zalsalin.lm100.gui.fldisplay.FlourescentDisplayPanel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class for panels with a title bar above a subclass-supplied main panel, and an optional
 * active display that follows this panel's activation.
 */
public abstract class TitledDisplayPanel extends AbstractDeviceUI {

	private JPanel titlePanel;
	private JLabel titleLabel;
	private AbstractDisplayPanel activeDisplay;

	public TitledDisplayPanel(Device dev, String title) {
		super(dev, title);
		// initialise() calls the overridable getMainPanel() during construction. Subclass fields
		// are not yet set when it runs, so getMainPanel must not rely on them.
		initialise();
	}

	/**
	 * Lays out the title bar and the main panel.
	 */
	protected void initialise() {
		this.setLayout(new BorderLayout());
		this.add(getTitlePanel(), BorderLayout.NORTH);
		this.setBackground(Color.white);
		JPanel subp = getMainPanel();
		subp.setOpaque(false);
		if (subp != null) {
			this.add(subp, BorderLayout.CENTER);
		}
	}

	/**
	 * Built lazily and cached, so repeated calls return the same title bar.
	 */
	protected JPanel getTitlePanel() {
		if (titlePanel == null) {
			titlePanel = new JPanel();
			titlePanel.setLayout(new BorderLayout());
			titlePanel.setBackground(FlourescentDisplayPanel.FG_COLOUR);
			titlePanel.add(getTitleLabel(), BorderLayout.CENTER);
			titlePanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		return titlePanel;
	}

	protected void setActiveDisplay(AbstractDisplayPanel display) {
		activeDisplay = display;
	}

	protected AbstractDisplayPanel getActiveDisplay() {
		return activeDisplay;
	}

	/**
	 * This method initializes titleLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTitleLabel() {
		if (titleLabel == null) {
			titleLabel = new JLabel();
			// The label text is read once, so a later title change does not update it.
			titleLabel.setText(getDisplayTitle());
			titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return titleLabel;
	}

	protected abstract JPanel getMainPanel();

	@Override
	public void setActive(boolean active) {
		// The active display is told only when the state actually changes, so repeated calls with
		// the same value do not reach it again.
		boolean wasActive = super.isActive();
		super.setActive(active);
		if(wasActive != active && getActiveDisplay() != null) {
			getActiveDisplay().setActive(active);
		}
	}
}
