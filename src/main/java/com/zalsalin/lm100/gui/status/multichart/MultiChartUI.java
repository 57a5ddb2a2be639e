/*
 * Shows the loudness charts of several devices in one shared window. A single base chart is built
 * from the first device added, and each device adds three overlays to it: short-term, infinite and
 * channel. The frame, the device set, the chart list and the legend titles are static, and the
 * panel is a singleton. addDeviceCharts builds the overlays and legend entries, and showMultiChart
 * puts the panel into the frame once. Closing the frame clears that state, so the next device
 * builds a new base chart. A timer repaints every second, and a per-device observer rebuilds that
 * device's overlays after its chart data is reset.
 */
package com.zalsalin.lm100.gui.status.multichart;

import com.zalsalin.lm100.LM100;
import com.objectplanet.chart.GenericChart;
import com.objectplanet.chart.LineChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class MultiChartUI
    extends JPanel {
  /**
   * Legend label i is drawn in colour i, and each overlay takes the next colour in the same order,
   * so the two stay matched. After 16 charts the colours repeat, so index 16 is blue again.
   */
  private static final Color[] CHART_COLOURS = {
      Color.blue, Color.cyan, Color.green, Color.magenta,
      Color.yellow, Color.red, Color.pink, Color.orange,
      Color.blue.darker(), Color.cyan.darker(),
      Color.green.darker(), Color.magenta.darker(),
      Color.yellow.darker(), Color.red.darker(),
      Color.pink.darker(), Color.orange.darker()
  };

  private static boolean isDisplayed = false;
  /**
   * Counts the overlay charts coloured since the window was last closed, three per device.
   */
  private static int colourIndex = 0;

  private final static JFrame jfr = new JFrame("Multi-chart");
  private final static MultiChartUI instance = new MultiChartUI();
  private final static Set deviceSet = new HashSet();
  private final static List chartList = new LinkedList();
  private final static List legendTitles = new LinkedList();

  /**
   * Holds the overlay indexes the base chart returned for each device's short-term, infinite and
   * channel charts. These are needed to remove those charts later.
   */
  private Map<LM100, int[]> chartMap = new HashMap<LM100, int[]>();

  private final Runnable chartRunner = new Runnable() {
    public void run() {
      if (baseChart != null) {
        baseChart.repaint();
      }
    }
  };

  /**
   * Fires every second and passes the repaint to invokeLater; it does nothing while no base chart
   * exists.
   */
  private final Timer chartRepainter = new Timer(1000, new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      SwingUtilities.invokeLater(chartRunner);
    }
  });

  LineChart baseChart;

  BorderLayout borderLayout1 = new BorderLayout();

  private MultiChartUI() {
    try {
      jbInit();
      chartRepainter.start();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public static MultiChartUI instance() {
    return instance;
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jfr.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeWindow();
      }
    });
  }

    public void addDeviceCharts(final LM100 device) {
    // The first device after opening or closing builds the base chart; later devices only add
    // overlays to it.
    if (baseChart == null) {
      baseChart = ChartFactory.instance().createBaseChart(device);
      this.add(baseChart, BorderLayout.CENTER);

      chartList.add(baseChart);

      baseChart.setLegendOn(true);
      baseChart.setLegendColors(CHART_COLOURS);
      baseChart.setLegendPosition(1);


      }

      // A device already shown is skipped, so calling this again adds no duplicate overlays.
      if (!deviceSet.contains(device)) {
        LineChart shortChart = ChartFactory.instance()
            .createShortTermLoudnessChart(device);
        LineChart longChart = ChartFactory.instance()
            .createLongTermLoudnessChart(device);
        LineChart chanChart = ChartFactory.instance().createChannelChart(device);

        // Each post-increment uses up one colour, so a device takes three consecutive entries; the
        // second device, for example, gets indexes 3, 4 and 5.
        shortChart.setSampleColor(0, CHART_COLOURS[colourIndex++ % CHART_COLOURS.length]);
        longChart.setSampleColor(0, CHART_COLOURS[colourIndex++ % CHART_COLOURS.length]);
        chanChart.setSampleColor(0, CHART_COLOURS[colourIndex++ % CHART_COLOURS.length]);

        final int[] chartArray = new int[3];

        chartArray[0] = baseChart.addOverlayChart(shortChart);
        chartArray[1] = baseChart.addOverlayChart(longChart);
        chartArray[2] = baseChart.addOverlayChart(chanChart);

        chartMap.put(device, chartArray);

        chartList.add(shortChart);
        chartList.add(longChart);
        chartList.add(chanChart);

        // Titles are appended in the same order as the colours, which keeps the legend aligned
        // with the overlays.
        legendTitles.add(device.getUserName() + " short term");
        legendTitles.add(device.getUserName() + " infinte term");
        legendTitles.add(device.getUserName() + " channels");
        String[] arr = (String[]) legendTitles.toArray(new String[0]);
        baseChart.setLegendLabels(arr);

        deviceSet.add(device);

        // Rebuild this device's overlay charts when its chart model is reset
        // once the Loudness Chart tab has reset the data and cleared the flag
        device.getModelStore().chartModel.addObserver(new Observer() {
          // Set while the model reports a pending reset; the rebuild happens on the first
          // notification after the flag clears.
          boolean resetPending = false;
          // Remembers the base chart this observer was made for. Once the window is closed and a
          // new base chart is built, the observer removes itself on its next call.
          final LineChart chart = baseChart;
          // Three colours were just used up, so this is the first of them; after the second
          // device, 6 - 3 gives 3.
          final int firstColour = colourIndex - 3; // the device's colours in the legend

          public void update(Observable o, Object arg) {
            if (chart != baseChart) {
              o.deleteObserver(this);
              return;
            }
            if (device.getModelStore().chartModel.isChartForReset()) {
              resetPending = true;
            } else if (resetPending) {
              resetPending = false;
              int[] chartArray = chartMap.remove(device);

              // Removing the highest index first keeps the lower indexes valid while the removal
              // goes on.
              baseChart.removeOverlayChart(chartArray[2]);
              baseChart.removeOverlayChart(chartArray[1]);
              baseChart.removeOverlayChart(chartArray[0]);
              for (int[] others : chartMap.values()) { // their overlays move down
                for (int i = 0; i < others.length; i++) {
                  // Only overlays above the removed block shift down by three: with device A at
                  // 0-2 and device B at 3-5, removing A moves B to 0-2.
                  if (others[i] > chartArray[2]) {
                    others[i] -= 3;
                  }
                }
              }

              LineChart shortChart = ChartFactory.instance()
                  .createShortTermLoudnessChart(device);
              LineChart longChart = ChartFactory.instance()
                  .createLongTermLoudnessChart(device);
              LineChart chanChart = ChartFactory.instance()
                  .createChannelChart(device);

              // Reuses the device's original colours, so the unchanged legend still matches.
              int colour = firstColour;
              shortChart.setSampleColor(0, CHART_COLOURS[colour++ % CHART_COLOURS.length]);
              longChart.setSampleColor(0, CHART_COLOURS[colour++ % CHART_COLOURS.length]);
              chanChart.setSampleColor(0, CHART_COLOURS[colour++ % CHART_COLOURS.length]);

              chartArray[0] = baseChart.addOverlayChart(shortChart);
              chartArray[1] = baseChart.addOverlayChart(longChart);
              chartArray[2] = baseChart.addOverlayChart(chanChart);

              chartMap.put(device, chartArray);

            }
          }
        });

      }
    }

  private synchronized void closeWindow() {
    // Clears the shared static state so that a later addDeviceCharts starts with a new base chart
    // and the first colour.
    this.removeAll();
    this.baseChart = null;
    this.isDisplayed = false;
    this.deviceSet.clear();
    this.chartList.clear();

    jfr.getContentPane().removeAll();

    this.legendTitles.clear();

    this.colourIndex = 0;
  }

  public synchronized void showMultiChart() {
    // Only the first call lays out and shows the frame; later calls do nothing while it stays
    // displayed.
    if (!this.isDisplayed) {
      this.jfr.getContentPane().setLayout(new BorderLayout());
      this.jfr.getContentPane().add(this, BorderLayout.CENTER);
      this.jfr.setSize(800, 600);
      this.jfr.show();
      this.isDisplayed = true;
    }
  }
}
