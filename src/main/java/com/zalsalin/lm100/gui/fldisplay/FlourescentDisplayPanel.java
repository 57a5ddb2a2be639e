/*
 * Declares display colours shared by fluorescent-display panels and their common refresh call.
 */
package com.zalsalin.lm100.gui.fldisplay;

import java.awt.Color;

public interface FlourescentDisplayPanel
{

	public static final Color FG_COLOUR = new Color(57, 203, 183);
	public static final Color BG_COLOUR = new Color(20, 76, 67);

	public void updateStatus();

}
