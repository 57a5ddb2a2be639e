/*
 * Draws the numeric scale beside a meter: a short tick at the right edge for the minimum, the
 * maximum and every 10 units between, each with a label set just left of it. Tick positions come
 * from BarEntity's unit-to-pixel mapping, the same one Bar uses for its marker lines. That mapping
 * is rebuilt from the current size in the inherited paintComponent before anything is drawn.
 */
package com.zalsalin.lm100.gui.fldisplay.meters;

import com.zalsalin.lm100.gui.fldisplay.FlourescentDisplayPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

public class BarScale extends BarEntity {

    private static final int TICK_WIDTH = 2;
    private static final int TICK_GAP = 4;

    /**
     * Pattern with no fraction digits, so each value prints as a whole number such as "-40".
     */
    private static final DecimalFormat f = new DecimalFormat("##");


    /**
     * This is the default constructor
     */
    public BarScale() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setSize(70, 200);
        setBackground(Color.black);
    }

    private Font scaleFont = new Font("Dialog", Font.PLAIN, 10);
    private Line2D.Double line = new Line2D.Double();

    /**
     * This method paints this component
     */
    @Override
    public void paintComponent(Graphics g) {
        // Must run first: it sets widthP, baseLinePixels and pixelsPerUnit from the current size,
        // and every position below reads them.
        super.paintComponent(g); // clears the background - thus a repaint.

        Graphics2D g2 = (Graphics2D) g;

        g2.setFont(scaleFont);

        String markerText;
        FontMetrics fm = g2.getFontMetrics();
        Rectangle2D bounds;
        float offset;

        g2.setColor(FlourescentDisplayPanel.BG_COLOUR);

        //X positions of start and end points
        double xP = (widthP - TICK_WIDTH);

        line.setLine(xP, baseLinePixels, widthP, baseLinePixels);
        g2.draw(line);
        g2.setColor(FlourescentDisplayPanel.FG_COLOUR);

        // draw the min value
        markerText = f.format(minValueUnits);
        bounds = fm.getStringBounds(markerText, g2);

        // Shifts the text baseline down by half the text height less 2 pixels so the label sits
        // roughly centred on its tick.
        offset = (float) (bounds.getHeight() / 2.0) - 2.0f;
        // Right-aligns the label so it ends one pixel left of the tick.
        g2.drawString(markerText, (float) (widthP - bounds.getWidth() - TICK_WIDTH - 1), (float) (baseLinePixels + offset));

        g2.setColor(FlourescentDisplayPanel.BG_COLOUR);
        line.setLine(xP, topLinePixels, widthP, topLinePixels);
        g2.draw(line);
        g2.setColor(FlourescentDisplayPanel.FG_COLOUR);

        // draw the max value
        markerText = f.format(maxValueUnits);
        bounds = fm.getStringBounds(markerText, g2);
        offset = (float) (bounds.getHeight() / 2.0 - 2.0);
        g2.drawString(markerText, (float) (widthP - bounds.getWidth() - TICK_WIDTH - 1), (float) (topLinePixels + offset));

        g2.setColor(FlourescentDisplayPanel.BG_COLOUR);
        // paint the markers
        for (double markerU = minValueUnits + 10; markerU < maxValueUnits; markerU += 10.0) {  // draw a marker every 10 units.
            // With the default range of -40 to 10, this draws ticks at -30, -20, -10 and 0; max
            // itself is excluded because it was drawn above.
            double yP = valueUnitsToYPosPixels(markerU);
            g2.setColor(FlourescentDisplayPanel.BG_COLOUR);
            line.setLine(xP, yP, widthP, yP);
            g2.draw(line);
            g2.setPaint(FlourescentDisplayPanel.FG_COLOUR);

            markerText = f.format(markerU);
            bounds = fm.getStringBounds(markerText, g2);
            offset = (float) (bounds.getHeight() / 2.0) - 2.0f;
            g2.drawString(markerText, (float) (widthP - bounds.getWidth() - TICK_WIDTH - 1), (float) (yP + offset));
        }
    }
}
