package com.zalsalin.lm100.gui.status.multichart;

import com.zalsalin.lm100.LM100;
import com.objectplanet.chart.LineChart;

import java.awt.Color;
import java.awt.Font;

public class ChartFactory {

  private final static int MINOR_RANGE = 3600;
  private final static double MAX_DB_RANGE = 30;
  private final static double MIN_DB_RANGE = -70;

  private final static int CH_RANGE = 1;
  private final static int MAX_CH_RANGE = 1000000;
  private final static int MIN_CH_RANGE = -6000000;

  private final static ChartFactory instance = new ChartFactory();

  private ChartFactory() {
  }

  public static ChartFactory instance() {
    return instance;
  }

  public LineChart createBaseChart(LM100 device) {
    LineChart foo = new LineChart(0, MINOR_RANGE, MAX_DB_RANGE, MIN_DB_RANGE);
    foo.setChartData(device.getModelStore().chartModel.getBaseData());

    foo.setRangeAdjusterOn(0, true);
    foo.setRangeAdjusterPosition(0, 0);
    foo.setLabel("rangeAxisLabel", "Loudness (dB)");
    foo.setLabelAngle("rangeAxisLabelAngle", 270);
    foo.setRangeDecimalCount(1);

    foo.setSampleScrollerOn(true);

    foo.setSampleLabelsOn(true);
    foo.setAutoLabelSpacingOn(true);
    foo.setLabelAngle("sampleLabelAngle", 270);
    foo.setLabel("sampleAxisLabel", "Time");
    foo.setSampleLabelStyle(2);

    foo.setDefaultGridLinesColor(new Color(224, 224, 224));
    foo.setTitle("Loudness");
    foo.setFont("titleFont", new Font("Dialog", Font.BOLD, 12));
    foo.setFont(new Font("Dialog", Font.PLAIN, 10));

    foo.setFloatingOnLegendOn(false);
    foo.setLegendPosition(2);

    foo.setValueLinesOn(true);
    foo.setValueLinesColor(new Color(224, 224, 224));

    foo.setLegendLabels(new String[] {"Short-term",
                                           "Infinite",
                                           "Channel"});
    foo.setRightToLeftScrollingOn(true);

    foo.setBackground(Color.white);

    foo.setTargetValueLine("zero override", 0.0, foo.getValueLinesColor(), 0);

    foo.setLegendOn(false);

    //This is the range that is associated with the channel overlay.
    foo.setRangeOn(1, true);
    foo.setRange(1, MAX_CH_RANGE);
    foo.setLowerRange(1, MIN_CH_RANGE);
    foo.setRangeLabelsOn(1, false);

    return foo;
  }

  public void resetChartData(LM100 device) {
    device.getModelStore().chartModel.clearChartData();
  }

  public LineChart createShortTermLoudnessChart(LM100 device) {
    LineChart foo = createLoudnessChart(device);
    foo.setSeriesLabel(0, "Short-term loudness");
    foo.setChartData(device.getModelStore().chartModel.getShortLoudnessData());
    foo.setSampleColor(0, Color.red);

    return foo;
  }

  public LineChart createLongTermLoudnessChart(LM100 device) {
    LineChart foo = createLoudnessChart(device);
    foo.setSeriesLabel(0, "Infinite loudness");
    foo.setChartData(device.getModelStore().chartModel.getLongLoudnessData());
    return foo;
  }

  private LineChart createLoudnessChart(LM100 device) {
    LineChart foo = new LineChart(1, MINOR_RANGE, MAX_DB_RANGE, MIN_DB_RANGE);
    foo.setValueLabelStyle(3);
    foo.setSampleLabelStyle(3);
    foo.setRightToLeftScrollingOn(true);

    foo.setSampleLabelsOn(true);
    foo.setValueLabelsOn(true);
    foo.setSeriesLabelsOn(true);
    foo.setFloatingOnLegendOn(false);
    foo.setLabel("valueLabelPostfix", "dB");
    foo.setSampleDecimalCount(1);
    foo.setLineWidth(1);
    foo.setConnectedLinesOn(0, true);
    return foo;
  }

  public LineChart createChannelChart(LM100 device) {
    LineChart foo = new LineChart(1, MINOR_RANGE, MAX_CH_RANGE, MIN_CH_RANGE);
    foo.setChartData(device.getModelStore().chartModel.getChannelData());

    foo.setSampleLabelStyle(3);
    foo.setRightToLeftScrollingOn(true);

    foo.setSampleLabelsOn(true);
    foo.setValueLabelsOn(true);
    foo.setSeriesLabelsOn(true);
    foo.setFloatingOnLegendOn(false);
    foo.setLabel("valueLabelPrefix", "Ch. ");
    foo.setSampleDecimalCount(0);
    foo.setSeriesLabel(0, "Channel");

    foo.setLineWidth(0);
    foo.setConnectedLinesOn(0, false);

    foo.setSampleHighlightOn(true);
    foo.setSampleHighlightStyle(5, 5);

    foo.setSampleColor(0, Color.green.darker());
    foo.setSeriesRange(0, 2);
    foo.setValueLabelStyle(1);
    foo.setLabelAngle("valueLabelAngle", 270);

    return foo;
  }

}
