// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.gui;

import javax.swing.JFrame;

/** The host's main window, the parent of the plug-in's dialogs. */
public class URFrame extends JFrame {

	private static URFrame instance;

	private URFrame() {
		super("Universal Remote");
	}

	public static synchronized URFrame instance() {
		if (instance == null) {
			instance = new URFrame();
		}
		return instance;
	}
}
