// Stand-in for ObjectPlanet's generic chart (com.objectplanet.chart.GenericChart), which no registry serves.
package com.objectplanet.chart;

import java.awt.Color;

/**
 * Chart with data, value ranges (0..2, each series mapped to one) and series colours.
 * Label, scroller and grid setters do nothing.
 */
public abstract class GenericChart extends Chart {
	private static final Color[] DEFAULT_COLORS = {
		Color.blue, Color.magenta, Color.orange, Color.cyan, Color.pink, Color.gray, Color.yellow, Color.red
	};

	protected ChartData data;
	protected final double[] upper = new double[3];
	protected final double[] lower = new double[3];
	protected final int[] seriesRange;
	protected final Color[] sampleColors = DEFAULT_COLORS.clone();
	protected int valueLabelStyle = 3;
	protected int sampleDecimalCount = 0;
	protected boolean valueLinesOn = false;
	protected Color valueLinesColor = Color.lightGray;

	protected GenericChart(int seriesCount, int sampleCount, double range, double lowerRange) {
		data = new ChartData(seriesCount, sampleCount);
		seriesRange = new int[seriesCount];
		for (int i = 0; i < upper.length; i++) {
			upper[i] = range;
			lower[i] = lowerRange;
		}
		setBackground(Color.white);
		setForeground(Color.black);
	}

	public void setChartData(ChartData data) {
		this.data = data;
		repaint();
	}

	public void setRange(int index, double value) {
		upper[index] = value;
	}

	public void setLowerRange(int index, double value) {
		lower[index] = value;
	}

	public void setSeriesRange(int serie, int index) {
		seriesRange[serie] = index;
	}

	public void setSampleColor(int serie, Color color) {
		sampleColors[serie] = color;
	}

	public Color getSampleColor(int serie) {
		return sampleColors[serie];
	}

	public void setValueLabelStyle(int style) {
		valueLabelStyle = style;
	}

	public void setSampleDecimalCount(int count) {
		sampleDecimalCount = count;
	}

	public void setValueLinesOn(boolean on) {
		valueLinesOn = on;
	}

	public void setValueLinesColor(Color color) {
		valueLinesColor = color;
	}

	public Color getValueLinesColor() {
		return valueLinesColor;
	}

	/**
	 * These empty setters, down to setTargetValueLine, ignore their arguments here, so nothing
	 * about range axes, scrolling, sample or value labels, grid lines or target lines changes what
	 * is drawn. ObjectPlanet's chart applies such settings when it draws.
	 */
	public void setRangeOn(int index, boolean on) {
	}

	public void setRangeLabelsOn(int index, boolean on) {
	}

	public void setRangeColor(int index, Color color) {
	}

	public void setRangeAdjusterOn(int index, boolean on) {
	}

	public void setRangeAdjusterPosition(int index, int position) {
	}

	public void setRangeDecimalCount(int count) {
	}

	public void setSampleScrollerOn(boolean on) {
	}

	public void setSampleLabelsOn(boolean on) {
	}

	public void setAutoLabelSpacingOn(boolean on) {
	}

	public void setSampleLabelStyle(int style) {
	}

	public void setRightToLeftScrollingOn(boolean on) {
	}

	public void setSeriesLabel(int serie, String label) {
	}

	public void setSeriesLabelsOn(boolean on) {
	}

	public void setValueLabelsOn(boolean on) {
	}

	public void setDefaultGridLinesColor(Color color) {
	}

	public void setTargetValueLine(String id, double value, Color color, int style) {
	}
}
