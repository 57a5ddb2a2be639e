/*
 * Shows link statistics as a line chart inside the panel. initialise builds the chart once,
 * through getMainPanel. After that, every change notice from the link stats model calls
 * updateStatus, which asks the chart to repaint. The model's BPS chart data is handed to the chart
 * only when the panel is set active.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.AbstractDisplayPanel;
import com.zalsalin.lm100.model.LinkStatsModel;
import com.zalsalin.unirem.device.Device;
import com.objectplanet.chart.LineChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Display panel showing a chart of link statistics.
 */
public class SerialPortStatusUI extends AbstractDisplayPanel {
  private JPanel mainPanel;

  private LinkStatsModel linkStatsModel;

  LineChart chart;

  public SerialPortStatusUI(Device device) {
    super(device, "Link Stats");
    initialise();

    linkStatsModel = ((LM100) device).getModelStore().linkStatsModel;
    linkStatsModel.addObserver(new Observer() {
      public void update(Observable o, Object arg) {
        updateStatus();
      }
    });
  }

  public void updateStatus() {
    // chart is never null here, because the constructor runs initialise before it registers the
    // observer that calls this method.
    chart.autoRepaint();
  }

  void initialise() {
    setLayout(new java.awt.BorderLayout());
    add(getMainPanel(), BorderLayout.CENTER);
  }

  private JPanel getMainPanel() {
    // Creating the panel lazily means repeated calls return the same panel and the same chart.
    if (mainPanel == null) {
      mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout());

      chart = new LineChart(3, 20000, 80000.0);

      chart.setAutomaticRepaintOn(true);
      chart.setBackground(Color.black);

      chart.setValueLabelsOn(true);
      chart.setValueLabelStyle(3);

      chart.setForeground(FlourescentDisplayPanel.FG_COLOUR);
      chart.setChartForeground(FlourescentDisplayPanel.BG_COLOUR);
      chart.setChartBackground(Color.black);

      chart.setLegendOn(true);

      chart.setRangeColor(0, FlourescentDisplayPanel.BG_COLOUR);
      chart.setRangeAdjusterOn(0, true);
      chart.setRangeAdjusterPosition(0, 0);
      // Range 1 is a second axis, set to 1200.0. The next lines give it its own adjuster and map
      // series 1 onto it, while series 0 stays on range 0.
      chart.setRangeOn(1, true);
      chart.setRange(1, 1200.0);

      chart.setRangeAdjusterOn(1, true);
      chart.setRangeAdjusterPosition(1, 1);
      chart.setSeriesRange(1, 1); // map data series 1 onto range 1

      chart.setSampleColor(0, FlourescentDisplayPanel.FG_COLOUR);

      chart.setLegendPosition(3);

      chart.setSampleScrollerOn(true);

      // Clone the sample color for range #1
      chart.setRangeColor(1, chart.getSampleColor(1));

      chart.setLineWidth(1);

      mainPanel.add(chart, BorderLayout.CENTER);

      mainPanel.setPreferredSize(new Dimension(100, 100));
    }

    return mainPanel;
  }

  @Override
  public void setActive(boolean b) {
    super.setActive(b);
    // Data is attached only on activation, and deactivating leaves the previous data set on the
    // chart.
    if (b) {
      chart
          .setChartData(((LM100) device).getModelStore().linkStatsModel.getBPSChartData());
    }
  }

}
