/*
 * Shows one shared window that overlays the loudness charts of several devices on a single base
 * chart. The panel is a singleton placed in a static frame. addDeviceCharts builds the base chart
 * on first use, then adds three overlay charts for each new device and records their overlay
 * indices in chartMap. An observer on each device's chart model swaps that device's overlays for
 * fresh ones when its data is reset, and a Swing timer repaints the base chart once a second.
 * closeWindow clears the shared static state, so a later showMultiChart and addDeviceCharts start
 * again from scratch.
 */
package com.zalsalin.lm100.gui.status.multichart;

import com.zalsalin.lm100.LM100;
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

/**
 * This user interface provides a MultiChart to inspect
 * the loudness output of a set of devices.
 */
public class MultiChartUI2 extends JPanel
{

    /**
     * Palette of 16 colours handed out in turn, three per device; indices wrap with modulo, so the
     * sixth device gets slots 15, 0 and 1.
     */
    private static final Color[] CHART_COLOURS = {Color.blue, Color.cyan, Color.green, Color.magenta, Color.yellow,
            Color.red, Color.pink, Color.orange, Color.blue.darker(), Color.cyan.darker(), Color.green.darker(),
            Color.magenta.darker(), Color.yellow.darker(), Color.red.darker(), Color.pink.darker(), Color.orange.darker()};

    /** Boolean switch to prevent more than one MultiChart UI from opening*/
    private static boolean isDisplayed = false;

    /** colour index of last allocation */
    private static int colourIndex = 0;

    /**
     * Must be initialised before the singleton below, because the constructor's jbInit registers a
     * window listener on this frame.
     */
    private static final JFrame jfr = new JFrame("Multi-chart");

    private final Runnable chartRunner = new Runnable()
    {
        public void run()
        {
            // baseChart is null before the first device is added and after the window is closed,
            // so no repaint is attempted then.
            if (baseChart != null)
            {
                baseChart.repaint();
            }
        }
    };

    /** How often to update the charts */
    private final javax.swing.Timer chartRepainter = new javax.swing.Timer(1000, new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(chartRunner);
        }
    });

    /** The singleton instance*/
    private static final MultiChartUI2 instance = new MultiChartUI2();

    /** The devices already shown on the chart */
    private static final Set deviceSet = new HashSet();

    /** All line charts shown in this UI */
    private static final List chartList = new LinkedList();

    /** The chart legend titles */
    private static final List legendTitles = new LinkedList();

    /**
     * For each device, the overlay indices of its short-term, infinite and channel charts in that
     * order; the reset observer uses them to remove and re-add the overlays.
     */
    private Map<LM100, int[]> chartMap = new HashMap<LM100, int[]>();

    /**
     * Constructor for an instance
     */
    private MultiChartUI2()
    {
        try
        {
            jbInit();
            // Started only after jbInit returns normally; if it throws, the trace is printed and
            // the timer never starts.
            chartRepainter.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Obtain the instance of this UI
     * @return the instance, never <code>null</code>
     */
    public static MultiChartUI2 instance()
    {
        return instance;
    }

    // jbInit is called from the constructor to initialize the gui elements
    void jbInit() throws Exception
    {
        // borderLayout1 is set by an instance field initialiser, which runs before the constructor
        // body calls this method.
        setLayout(borderLayout1);
        jfr.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                closeWindow();
            }
        });
    }

    /**
     * Add the device specified so that it can be seen in this multi chart user display
     * @param device not null
     */
    public void addDeviceCharts(LM100 device)
    {
        // The first call builds the shared base chart; later calls reuse it until closeWindow sets
        // it back to null.
        if (baseChart == null)
        {
            baseChart = ChartFactory.instance().createBaseChart(device);
            add(baseChart, BorderLayout.CENTER);
            chartList.add(baseChart);
            baseChart.setLegendOn(true);
            baseChart.setLegendColors(CHART_COLOURS);
            baseChart.setLegendPosition(1);
        }
        // A device already shown is skipped, so repeated calls add no duplicate overlays, legend
        // entries or observers.
        if (!deviceSet.contains(device))
        {
            LineChart shortChart = ChartFactory.instance().createShortTermLoudnessChart(device);
            LineChart longChart = ChartFactory.instance().createLongTermLoudnessChart(device);
            LineChart chanChart = ChartFactory.instance().createChannelChart(device);
            // replace colour
            shortChart.setSampleColor(0, CHART_COLOURS[colourIndex++ % CHART_COLOURS.length]);
            longChart.setSampleColor(0, CHART_COLOURS[colourIndex++ % CHART_COLOURS.length]);
            chanChart.setSampleColor(0, CHART_COLOURS[colourIndex++ % CHART_COLOURS.length]);

            int[] chartArray = new int[3];
            // Keeps each index returned by addOverlayChart so the overlays can be removed later;
            // legend titles are appended in the same order as the overlays.
            chartArray[0] = baseChart.addOverlayChart(shortChart);
            chartArray[1] = baseChart.addOverlayChart(longChart);
            chartArray[2] = baseChart.addOverlayChart(chanChart);
            chartMap.put(device, chartArray);
            chartList.add(shortChart);
            chartList.add(longChart);
            chartList.add(chanChart);
            legendTitles.add(device.getUserName() + " short term");
            legendTitles.add(device.getUserName() + " infinte term");
            legendTitles.add(device.getUserName() + " channels");
            // The whole legend label array is rebuilt from legendTitles each time a device is
            // added.
            String[] titles = (String[]) legendTitles.toArray(new String[0]);
            baseChart.setLegendLabels(titles);
            deviceSet.add(device);

            final LM100 node = device;
            device.getModelStore().chartModel.addObserver(new Observer()
            {
                final LineChart chart = baseChart;
                // Read after the three increments above, so it holds this device's first palette
                // slot; a second device uses slots 3, 4 and 5 and stores 3.
                final int firstColour = colourIndex - 3; // the device's colours in the legend

                public void update(Observable o, Object arg)
                {
                    // Once its window has been closed, the observer takes itself off
                    if (chart != baseChart)
                    {
                        // After closeWindow, baseChart is null or a newer chart, so an observer
                        // bound to an old chart detaches itself on its next update.
                        o.deleteObserver(this);
                        return;
                    }
                    // Replace the device's overlay charts when its chart data is reset
                    if (device.getModelStore().chartModel.isChartForReset())
                    {
                        int[] chartArray = chartMap.remove(device);

                        // Removing from the highest index down, as the shifting loop below also
                        // expects, keeps the lower indices still to be removed valid.
                        baseChart.removeOverlayChart(chartArray[2]);
                        baseChart.removeOverlayChart(chartArray[1]);
                        baseChart.removeOverlayChart(chartArray[0]);
                        for (int[] others : chartMap.values()) // their overlays move down
                        {
                            for (int i = 0; i < others.length; i++)
                            {
                                // Example: device A holds 1, 2, 3 and B holds 4, 5, 6; removing A
                                // turns B's into 1, 2, 3, while indices below A's stay as they
                                // were.
                                if (others[i] > chartArray[2])
                                {
                                    others[i] -= 3;
                                }
                            }
                        }

                        LineChart shortChart = ChartFactory.instance().createShortTermLoudnessChart(node);
                        LineChart longChart = ChartFactory.instance().createLongTermLoudnessChart(node);
                        LineChart chanChart = ChartFactory.instance().createChannelChart(node);
                        // replace colour
                        int colour = firstColour;
                        // Counting again from firstColour gives the recreated charts the device's
                        // original colours, so they still match its legend entries.
                        shortChart.setSampleColor(0, CHART_COLOURS[colour++ % CHART_COLOURS.length]);
                        longChart.setSampleColor(0, CHART_COLOURS[colour++ % CHART_COLOURS.length]);
                        chanChart.setSampleColor(0, CHART_COLOURS[colour++ % CHART_COLOURS.length]);
                        // The new overlays are appended after all others, so this device's indices
                        // now come last.
                        chartArray[0] = baseChart.addOverlayChart(shortChart);
                        chartArray[1] = baseChart.addOverlayChart(longChart);
                        chartArray[2] = baseChart.addOverlayChart(chanChart);
                        chartMap.put(node, chartArray);
                    }

                }
            });
        }
    }

    /**
     * Synchronized on the singleton, as showMultiChart is, so closing and showing do not
     * interleave.
     */
    private synchronized void closeWindow()
    {
        this.removeAll(); //First need to remove children
        baseChart = null;
        isDisplayed = false;
        // Static state is reset so a reopened window starts with no devices, an empty legend and
        // colour slot 0.
        deviceSet.clear();
        chartList.clear();
        jfr.getContentPane().removeAll();
        legendTitles.clear();
        colourIndex = 0;

    }

    /**
     * Show the multi-chart
     */
    public synchronized void showMultiChart()
    {
        // Only the first call at startup or after a close adds this panel to the frame and sizes
        // it to 800 by 600; later calls do nothing while it is shown.
        if (!isDisplayed)
        {
            jfr.getContentPane().setLayout(new BorderLayout());
            jfr.getContentPane().add(this, BorderLayout.CENTER);
            jfr.setSize(800, 600);
            jfr.show();
            isDisplayed = true;
        }
    }

    LineChart baseChart;

    BorderLayout borderLayout1 = new BorderLayout();

}
