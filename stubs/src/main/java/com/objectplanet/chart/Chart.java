// Stand-in for ObjectPlanet's chart base class (com.objectplanet.chart.Chart), which no registry serves.
package com.objectplanet.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Swing chart component; subclasses draw in render(). Title, legend and font setters do nothing.
 */
public abstract class Chart extends JComponent {
	private final Map<String, String> labels = new HashMap<String, String>();

	protected abstract void render(Graphics2D g, int width, int height);

	protected void paintComponent(Graphics g) {
		render((Graphics2D) g, getWidth(), getHeight());
	}

	/** Draws the chart into a new RGB image (writable by ImageIO as png or jpg). */
	public Image getImage(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		render(g, width, height);
		g.dispose();
		return image;
	}

	public void autoRepaint() {
		repaint();
	}

	public void setLabel(String name, String label) {
		labels.put(name, label);
	}

	public String getLabel(String name) {
		return labels.containsKey(name) ? labels.get(name) : "";
	}

	public void setAutomaticRepaintOn(boolean on) {
	}

	public void setTitle(String title) {
	}

	public void setFont(String name, Font font) {
	}

	public void setLabelAngle(String name, int angle) {
	}

	public void setLegendOn(boolean on) {
	}

	public void setLegendPosition(int position) {
	}

	public void setLegendLabels(String[] labels) {
	}

	public void setLegendColors(Color[] colors) {
	}

	public void setLegendColor(int index, Color color) {
	}

	public void setFloatingOnLegendOn(boolean on) {
	}

	public void setChartForeground(Color color) {
	}

	public void setChartBackground(Color color) {
	}
}
