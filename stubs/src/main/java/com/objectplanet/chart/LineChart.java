// Stand-in for ObjectPlanet's line chart (com.objectplanet.chart.LineChart), which no registry serves.
package com.objectplanet.chart;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws each series as plain lines within its value range, newest sample at the right edge,
 * then the series of its overlay charts over the same plot area.
 */
public class LineChart extends GenericChart {
	private final boolean[] connected;
	private final boolean[] seriesLine;
	private final boolean[] highlight;
	private int lineWidth = 1;
	private final List<LineChart> overlays = new CopyOnWriteArrayList<LineChart>();

	public LineChart(int seriesCount, int sampleCount, double range) {
		this(seriesCount, sampleCount, range, 0.0);
	}

	public LineChart(int seriesCount, int sampleCount, double range, double lowerRange) {
		super(seriesCount, sampleCount, range, lowerRange);
		connected = new boolean[seriesCount];
		seriesLine = new boolean[seriesCount];
		highlight = new boolean[seriesCount];
		Arrays.fill(connected, true);
		Arrays.fill(seriesLine, true);
	}

	public void setLineWidth(int width) {
		lineWidth = width;
	}

	public void setConnectedLinesOn(int serie, boolean on) {
		connected[serie] = on;
	}

	public void setSeriesLineOn(int serie, boolean on) {
		seriesLine[serie] = on;
	}

	public void setSampleHighlightOn(boolean on) {
		Arrays.fill(highlight, on);
	}

	public void setSampleHighlightOn(int serie, boolean on) {
		highlight[serie] = on;
	}

	/**
	 * Style and size are ignored here; highlighted samples are always drawn as 5-pixel squares,
	 * whereas ObjectPlanet's line chart draws the highlight style and size given.
	 */
	public void setSampleHighlightStyle(int style, int size) {
	}

	public int addOverlayChart(LineChart chart) {
		overlays.add(chart);
		return overlays.size() - 1;
	}

	public void removeOverlayChart(int index) {
		if (index < overlays.size()) {
			overlays.remove(index);
		}
	}

	protected void render(Graphics2D g, int width, int height) {
		ChartData d = data;
		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);
		g.setFont(getFont());
		Rectangle plot = new Rectangle(45, 10, width - 55, height - 40);
		for (int k = 0; k <= 4; k++) {
			int y = plot.y + k * plot.height / 4;
			if (valueLinesOn) {
				g.setColor(valueLinesColor);
				g.drawLine(plot.x, y, plot.x + plot.width, y);
			}
			g.setColor(getForeground());
			g.drawString(Long.toString(Math.round(upper[0] - k * (upper[0] - lower[0]) / 4)), 2, y + 4);
		}
		String[] labels = d.getSampleLabels();
		int free = 0;
		for (int i = 0; i < labels.length; i++) {
			int w = g.getFontMetrics().stringWidth(labels[i]);
			int x = plot.x + xOf(d, i, labels.length, plot.width) - w / 2;
			if (w > 0 && x > free) {
				g.drawString(labels[i], x, plot.y + plot.height + 15);
				free = x + w + 5;
			}
		}
		g.drawRect(plot.x, plot.y, plot.width, plot.height);
		drawSeries(g, plot);
		for (LineChart overlay : overlays) {
			overlay.drawSeries(g, plot);
		}
	}

	private void drawSeries(Graphics2D g, Rectangle plot) {
		ChartData d = data;
		Graphics2D g2 = (Graphics2D) g.create(plot.x, plot.y, plot.width + 1, plot.height + 1);
		g2.setStroke(new BasicStroke(Math.max(lineWidth, 1)));
		for (int s = 0; s < d.getSeriesCount(); s++) {
			double[] v = d.getSampleValues(s);
			int r = seriesRange[s];
			g2.setColor(sampleColors[s]);
			int px = 0, py = 0;
			for (int i = 0; i < v.length; i++) {
				int x = xOf(d, i, v.length, plot.width);
				int y = (int) ((upper[r] - v[i]) * plot.height / (upper[r] - lower[r]));
				if (i > 0 && lineWidth > 0 && connected[s] && seriesLine[s]) {
					g2.drawLine(px, py, x, y);
				}
				if (highlight[s] && y >= 0 && y <= plot.height) {
					g2.fillRect(x - 2, y - 2, 5, 5);
					if (valueLabelStyle == 1) {
						g2.drawString(getLabel("valueLabelPrefix") + String.format("%." + sampleDecimalCount + "f", v[i])
								+ getLabel("valueLabelPostfix"), x + 4, y - 4);
					}
				}
				px = x;
				py = y;
			}
		}
		g2.dispose();
	}

	private static int xOf(ChartData d, int i, int count, int width) {
		int n = d.getSampleCount();
		return (n - count + i) * width / Math.max(n - 1, 1);
	}
}
