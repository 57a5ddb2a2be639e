package com.zalsalin.lm100.gui.status.multichart;

import com.zalsalin.lm100.LM100;
import com.objectplanet.chart.LineChart;

import java.awt.Color;
import java.awt.Font;

/**
 * A factory for chart objects. The chart provided is fully functional and can
 * be placed directly on the container of choice.
 */
public class ChartFactory2
{

    /** The number of samples to display on the chart */
    private static final int MINOR_RANGE = 3600;

    /** The maximum loudness range to display on an LKFS chart*/
    private static final double MAX_DB_RANGE = 30;

    /** The minimum loudness range to display on an LKFS chart*/
    private static final double MIN_DB_RANGE = -60;

    /** The channel measurement range to display on channel chart*/
    private static final int CH_RANGE = 1;

    /** The max channel measurement range to display on channel chart*/
    private static final int MAX_CH_RANGE = CH_RANGE * 1000000;

    /** The min channel measurement range to display on channel chart*/
    private static final int MIN_CH_RANGE = -(CH_RANGE * 6000000);

    /** The singleton instance*/
    private static final ChartFactory2 instance = new ChartFactory2();

    /**
     * Constructor
     */
    private ChartFactory2()
    {
    }

    /**
     * Obtain the singleton instance
     * @return not null
     */
    public static ChartFactory2 instance()
    {
        return instance;
    }


    ////////   LOUDNESS CHART ///////////

    public LineChart createBaseChart(LM100 device)
    {
        // Both charts hold two series of 3600 samples each on a dB range from +30 down to -60.
        // chChart is overlaid on baseChart further down.
        LineChart baseChart = new LineChart(2, MINOR_RANGE, MAX_DB_RANGE, MIN_DB_RANGE);
        LineChart chChart = new LineChart(2, MINOR_RANGE, MAX_DB_RANGE, MIN_DB_RANGE);

        // Now Make customisations...
        baseChart.setRangeAdjusterOn(0, true);
        baseChart.setRangeAdjusterPosition(0, 0);
        baseChart.setLabel("rangeAxisLabel", "Loudness (dB)");
        baseChart.setLabelAngle("rangeAxisLabelAngle", 270);
        baseChart.setRangeDecimalCount(0, 1);
        baseChart.setSeriesLabelsOn(true);
        baseChart.setSeriesLabel(0, "Short dB");
        baseChart.setSeriesLabel(1, "Infin dB");
        baseChart.setLineWidth(1);
        baseChart.setSampleScrollerOn(true);
        baseChart.setSampleLabelsOn(true);
        baseChart.setAutoLabelSpacingOn(true);
        baseChart.setLabelAngle("sampleLabelAngle", 270);
        baseChart.setLabel("sampleAxisLabel", "Time");
        baseChart.setSampleLabelStyle(4);
        baseChart.setValueLabelsOn(true);
        baseChart.setValueLabelStyle(3);
        baseChart.setDefaultGridLinesColor(new Color(224, 224, 224));
        baseChart.setTitle("Loudness");
        baseChart.setFont("titleFont", new Font("Dialog", Font.BOLD, 12));
        baseChart.setFont(new Font("Dialog", Font.PLAIN, 10));
        baseChart.setFloatingOnLegendOn(true);
        baseChart.setLegendPosition(2);
        baseChart.setValueLinesOn(true);
        baseChart.setValueLinesColor(new Color(224, 224, 224));
        baseChart.setLegendLabels(new String[]{"Short-term", "Infinite", "Channel"});
        baseChart.setRightToLeftScrollingOn(true);
        baseChart.setBackground(Color.white);

        // Line marking zero loudness
        baseChart.setTargetValueLine("zero override", 0, baseChart.getValueLinesColor(), 0);

        // The legend labels are set above, but the legend starts hidden. A caller has to switch it
        // on.
        baseChart.setLegendOn(false);

        // CHANNEL

        chChart.setSeriesLineOn(0, false);
        chChart.setSampleColor(0, new Color(169, 227, 130));
        chChart.setValueLabelStyle(0);
        chChart.setSampleHighlightStyle(0, 5, 10);
        chChart.setSampleHighlightOn(true);

        chChart.setValueLabelsOn(true);

        chChart.setRightToLeftScrollingOn(true);
        chChart.setFont(new Font("Dialog", Font.PLAIN, 9));
        chChart.setSampleLabelsOn(true);
        chChart.setSampleLabelStyle(3);

        chChart.setSeriesLineOn(1, false);
        chChart.setSampleColor(1, new Color(255, 255, 0));
        chChart.setSampleHighlightStyle(1, 7, 8);

        // Secondary range used by the channel overlay
        baseChart.setRangeOn(1, true);

        // Range 1 spans -6,000,000 to +1,000,000, which is CH_RANGE of 1 scaled by 6,000,000 and
        // 1,000,000. Its labels are hidden, so only the dB axis shows numbers.
        baseChart.setRange(1, MAX_CH_RANGE);
        baseChart.setLowerRange(1, MIN_CH_RANGE);
        baseChart.setRangeLabelsOn(1, false);

        chChart.setAutomaticRepaintOn(true);

        // Plots the channel overlay's first series against range 1 instead of the dB range.
        chChart.setSeriesRange(0, 1);

        // Overlay
        baseChart.addOverlayChart(chChart);

        // Repaint is switched on only after the overlay has been attached.
        baseChart.setAutomaticRepaintOn(true);

        return baseChart;
    }

    /**
     * Only the device's chart model is cleared. This method does not reference any chart.
     */
    public void resetChartData(LM100 device)
    {
        device.getModelStore().chartModel.clearChartData();
    }

}
