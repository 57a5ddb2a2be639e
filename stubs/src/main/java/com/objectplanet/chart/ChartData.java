// Stand-in for ObjectPlanet's chart data (com.objectplanet.chart.ChartData), which no registry serves.
package com.objectplanet.chart;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Sample values per series and sample labels; the sample count is the window kept,
 * older samples dropping off the front.
 */
public class ChartData {
	private final int sampleCount;
	private final List<ArrayDeque<Double>> values = new ArrayList<ArrayDeque<Double>>();
	private final ArrayDeque<String> labels = new ArrayDeque<String>();

	public ChartData(int seriesCount, int sampleCount) {
		this.sampleCount = sampleCount;
		for (int i = 0; i < seriesCount; i++) {
			values.add(new ArrayDeque<Double>());
		}
	}

	public int getSeriesCount() {
		return values.size();
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public void setSeriesLabel(int serie, String label) {
	}

	public synchronized void appendSampleValue(int serie, double value, boolean repaint) {
		append(values.get(serie), value);
	}

	public synchronized void appendSampleLabel(String label, boolean repaint) {
		append(labels, label);
	}

	public synchronized double[] getSampleValues(int serie) {
		double[] v = new double[values.get(serie).size()];
		int i = 0;
		for (Double d : values.get(serie)) {
			v[i++] = d;
		}
		return v;
	}

	public synchronized String[] getSampleLabels() {
		return labels.toArray(new String[0]);
	}

	private <T> void append(ArrayDeque<T> q, T item) {
		q.addLast(item);
		if (q.size() > sampleCount) {
			q.removeFirst();
		}
	}
}
