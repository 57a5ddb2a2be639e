/*
 * Builds configured line charts for one device's loudness and channel data, each reading from that
 * device's chart model. The base chart carries the shared axes, a zero line, a legend and a second
 * range for the channel overlay. The short-term, infinite and channel charts are made to be
 * overlaid on it, and the two loudness charts share one common setup. A single shared instance is
 * reached through instance().
 */
package com.zalsalin.lm100.gui.status.multichart;

import com.zalsalin.lm100.LM100;
import com.objectplanet.chart.LineChart;

import java.awt.Color;
import java.awt.Font;

public class ChartFactory {

  /**
   * Passed as the sample count to every LineChart constructor here, so base and overlay charts
   * hold the same number of samples.
   */
  private final static int MINOR_RANGE = 3600;
  /**
   * The loudness axis runs from +30 dB down to -70 dB, a 100 dB window. The base and loudness
   * charts share it so their overlays line up.
   */
  private final static double MAX_DB_RANGE = 30;
  private final static double MIN_DB_RANGE = -70;

  private final static int CH_RANGE = 1;
  /**
   * The channel chart and range 1 of the base chart both use these bounds, so channel points plot
   * on the same scale as the range they overlay.
   */
  private final static int MAX_CH_RANGE = 1000000;
  private final static int MIN_CH_RANGE = -6000000;

  private final static ChartFactory instance = new ChartFactory();

  private ChartFactory() {
  }

  public static ChartFactory instance() {
    return instance;
  }

  /**
   * The base chart is built with zero series and shows the device's base data; the per-device
   * charts are laid over it afterwards.
   */
  public LineChart createBaseChart(LM100 device) {
    LineChart chart = new LineChart(0, MINOR_RANGE, MAX_DB_RANGE, MIN_DB_RANGE);
    chart.setChartData(device.getModelStore().chartModel.getBaseData());

    chart.setRangeAdjusterOn(0, true);
    chart.setRangeAdjusterPosition(0, 0);
    chart.setLabel("rangeAxisLabel", "Loudness (dB)");
    chart.setLabelAngle("rangeAxisLabelAngle", 270);
    chart.setRangeDecimalCount(1);

    chart.setSampleScrollerOn(true);

    chart.setSampleLabelsOn(true);
    chart.setAutoLabelSpacingOn(true);
    chart.setLabelAngle("sampleLabelAngle", 270);
    chart.setLabel("sampleAxisLabel", "Time");
    chart.setSampleLabelStyle(2);

    chart.setDefaultGridLinesColor(new Color(224, 224, 224));
    chart.setTitle("Loudness");
    chart.setFont("titleFont", new Font("Dialog", Font.BOLD, 12));
    chart.setFont(new Font("Dialog", Font.PLAIN, 10));

    chart.setFloatingOnLegendOn(false);
    chart.setLegendPosition(2);

    chart.setValueLinesOn(true);
    chart.setValueLinesColor(new Color(224, 224, 224));

    chart.setLegendLabels(new String[] {"Short-term",
                                           "Infinite",
                                           "Channel"});
    // New samples enter on the right and scroll left; every chart here sets this so that overlays
    // scroll together.
    chart.setRightToLeftScrollingOn(true);

    chart.setBackground(Color.white);

    // Draws a line at 0 dB in the grid colour so the zero level stays visible.
    chart.setTargetValueLine("zero override", 0.0, chart.getValueLinesColor(), 0);

    // The legend starts hidden; a caller showing several devices turns it on and replaces these
    // labels.
    chart.setLegendOn(false);

    //This is the range that is associated with the channel overlay.
    chart.setRangeOn(1, true);
    // Range 1 runs from -6,000,000 up to 1,000,000 with its labels hidden, so channel points don't
    // clutter the dB axis.
    chart.setRange(1, MAX_CH_RANGE);
    chart.setLowerRange(1, MIN_CH_RANGE);
    chart.setRangeLabelsOn(1, false);

    return chart;
  }

  public void resetChartData(LM100 device) {
    device.getModelStore().chartModel.clearChartData();
  }

  public LineChart createShortTermLoudnessChart(LM100 device) {
    LineChart chart = createLoudnessChart(device);
    chart.setSeriesLabel(0, "Short-term loudness");
    chart.setChartData(device.getModelStore().chartModel.getShortLoudnessData());
    chart.setSampleColor(0, Color.red);

    return chart;
  }

  public LineChart createLongTermLoudnessChart(LM100 device) {
    LineChart chart = createLoudnessChart(device);
    chart.setSeriesLabel(0, "Infinite loudness");
    chart.setChartData(device.getModelStore().chartModel.getLongLoudnessData());
    return chart;
  }

  /**
   * Common setup for both loudness charts: one series, dB value labels, one decimal place and a
   * connected 1-pixel line. Callers then set the series label and data.
   */
  private LineChart createLoudnessChart(LM100 device) {
    LineChart chart = new LineChart(1, MINOR_RANGE, MAX_DB_RANGE, MIN_DB_RANGE);
    chart.setValueLabelStyle(3);
    chart.setSampleLabelStyle(3);
    chart.setRightToLeftScrollingOn(true);

    chart.setSampleLabelsOn(true);
    chart.setValueLabelsOn(true);
    chart.setSeriesLabelsOn(true);
    chart.setFloatingOnLegendOn(false);
    chart.setLabel("valueLabelPostfix", "dB");
    chart.setSampleDecimalCount(1);
    chart.setLineWidth(1);
    chart.setConnectedLinesOn(0, true);
    return chart;
  }

  public LineChart createChannelChart(LM100 device) {
    LineChart chart = new LineChart(1, MINOR_RANGE, MAX_CH_RANGE, MIN_CH_RANGE);
    chart.setChartData(device.getModelStore().chartModel.getChannelData());

    chart.setSampleLabelStyle(3);
    chart.setRightToLeftScrollingOn(true);

    chart.setSampleLabelsOn(true);
    chart.setValueLabelsOn(true);
    chart.setSeriesLabelsOn(true);
    chart.setFloatingOnLegendOn(false);
    chart.setLabel("valueLabelPrefix", "Ch. ");
    chart.setSampleDecimalCount(0);
    chart.setSeriesLabel(0, "Channel");

    // Channel values are drawn as highlighted markers only, with zero line width and no connecting
    // lines.
    chart.setLineWidth(0);
    chart.setConnectedLinesOn(0, false);

    chart.setSampleHighlightOn(true);
    chart.setSampleHighlightStyle(5, 5);

    chart.setSampleColor(0, Color.green.darker());
    chart.setSeriesRange(0, 2);
    chart.setValueLabelStyle(1);
    chart.setLabelAngle("valueLabelAngle", 270);

    return chart;
  }

}
