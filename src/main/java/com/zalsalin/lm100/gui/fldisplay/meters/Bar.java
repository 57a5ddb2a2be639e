package com.zalsalin.lm100.gui.fldisplay.meters;

import com.zalsalin.lm100.gui.fldisplay.FlourescentDisplayPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Vertical meter: a lit bar from the minimum up to the value, a peak line, marker lines every 10
 * units, and a title below the baseline. Geometry comes from BarEntity and is refreshed on each
 * paint.
 */
public class Bar extends BarEntity {

    // measurements in units.
    // y pos in  pixels is relative to top of component.
    // x pos in pixels is always 0.
    private double barValueUnits = -25;
    private double barHeightUnits;
    private double barHeightPixels;
    private double barTopYPos;

    private double peakValueUnits = -15;
    private double peakYPos;
    private double peakHU;
    private double peakYP;
    private String title = "";

    /**
     * The bar, the peak and their repaint regions stop 2 px short of the right edge, while marker
     * lines span the full width.
     */
    private double rightBorderP = 2.0;

    /**
     * This is the default constructor
     */
    public Bar() {
        super();
        initialize();
    }


    /**
     * Sets the bar value to the specified value.
     * The value is constrained to be between
     * minimum and maximum. Changes of 2 units or less are ignored.
     */
    public void setValue(double v) {
        // The 2-unit deadband is measured from the last accepted value, so a drift of 1 unit per
        // call never moves the bar. The raw value is compared before clamping.
        if ((Math.abs(barValueUnits - v)) > 2) {
            if (v < minValueUnits) {
                barValueUnits = minValueUnits;
            }
            else if (v > maxValueUnits) {
                barValueUnits = maxValueUnits;
            }
            else {
                barValueUnits = v;
            }

            double newYP = valueUnitsToYPosPixels(barValueUnits);
            if (newYP > barTopYPos) {
                // Repaints only the strip between the old and new top; the +1 takes in the edge
                // row lost to the int cast.
                repaint(0, (int) barTopYPos, (int) (widthP - rightBorderP), (int) (newYP - barTopYPos) + 1);
            }
            else {
                repaint(0, (int) newYP, (int) (widthP - rightBorderP), (int) (barTopYPos - newYP) + 1);
            }
            // Kept so the next call repaints from here; paintBar recomputes it from the current
            // geometry.
            barTopYPos = newYP;
            // will re-paint the bar next time around.
        }
    }

    boolean doit = true;


    public void setPeakValue(double peak) {
        // The raw peak is compared, so an out-of-range peak never equals the clamped stored value
        // and repaints on every call.
        if (peakValueUnits != peak) {
            if (peak < minValueUnits) {
                peakValueUnits = minValueUnits;
            }
            else if (peak > maxValueUnits) {
                peakValueUnits = maxValueUnits;
            }
            else {
                peakValueUnits = peak;
            }
            double newPeakYP = valueUnitsToYPosPixels(peakValueUnits);
            // Repaints at the old line and at the new one, so the old line is erased.
            repaint(0, (int) peakYP, (int) (widthP - rightBorderP), ((int) peakYP));
            repaint(0, ((int) newPeakYP), (int) (widthP - rightBorderP), ((int) newPeakYP));
            peakYP = newPeakYP;
            // will re-paint peak next time around.
        }
    }

    /**
     * Sets the bar value and the peak value to the specified values.
     * The values are constrained to be between
     * minimum and maximum.
     *
     * A single repaint is requested covering both the bar and the peak changes.
     */
    public void setValues(double value, double peakValue) {
        // Unlike setValue there is no 2-unit deadband; any change is applied.
        if (barValueUnits != value) {
            if (value < minValueUnits) {
                barValueUnits = minValueUnits;
            }
            else if (value > maxValueUnits) {
                barValueUnits = maxValueUnits;
            }
            else {
                barValueUnits = value;
            }
        }
        double newYP = valueUnitsToYPosPixels(barValueUnits);

        if (peakValueUnits != peakValue) {
            if (peakValue < minValueUnits) {
                peakValueUnits = minValueUnits;
            }
            else if (peakValue > maxValueUnits) {
                peakValueUnits = maxValueUnits;
            }
            else {
                peakValueUnits = peakValue;
            }
        }

        double newPeakYP = valueUnitsToYPosPixels(peakValueUnits);

        // Nothing visible moved, so no repaint is requested.
        if ((newYP == barTopYPos) && (newPeakYP == peakYP)) {
            return;
        }

        double lowestRepaintPixel;
        double highestRepaintPixel;
        if (newYP == barTopYPos && newPeakYP != peakYP) {  // not moving the bar but moving peak.
            lowestRepaintPixel = Math.min(peakYP, newPeakYP);
            highestRepaintPixel = Math.max(peakYP, newPeakYP);
        }
        else if ((newYP != barTopYPos) && (newPeakYP == peakYP)) {   // not moving peak but bar is moving.
            lowestRepaintPixel = Math.min(newYP, barTopYPos);
            highestRepaintPixel = Math.max(newYP, barTopYPos);
        }
        else { // completely new region.
            lowestRepaintPixel = Math.min(peakYP, newPeakYP);
            lowestRepaintPixel = Math.min(lowestRepaintPixel, newYP);
            lowestRepaintPixel = Math.min(lowestRepaintPixel, barTopYPos);
            highestRepaintPixel = Math.max(newYP, barTopYPos);
            highestRepaintPixel = Math.max(highestRepaintPixel, newPeakYP);
            highestRepaintPixel = Math.max(highestRepaintPixel, peakYP);
        }

        // make a repaint region for the delta position between the newYP and oldYP.
        repaint(0, (int) lowestRepaintPixel, (int) (widthP - rightBorderP), ((int) highestRepaintPixel));
    }

    /**
     * Setting the minimum will reset the peak to the same level.
     *
     * @param m value to set the minimum to.
     */
    @Override
    public void setMinimum(double m) {
        double oldMin = getMinimum();
        super.setMinimum(m);
        if (oldMin != getMinimum()) {  // if this changed.
            // Moving the peak to the minimum hides it, since paintPeak draws nothing there.
            setPeakValue(m);
        }
    }

    public void setTitleText(String t) {
        if (!title.equals(t)) {
            title = t;
            // The title is drawn in the strip below the baseline, so only that strip is repainted.
            repaint(0, (int) baseLinePixels, (int) (widthP), (int) (depthP - baseLinePixels));
        }
    }


    /**
     * This method initializes this
     */
    private void initialize() {
        setBackground(Color.black);
    }


    private Rectangle2D.Double paintBarRect = new Rectangle2D.Double(0, 0, 0, 0);

    /**
     * Paints the bar (lit part of the meter) which is the
     * region in the meter between min and the current value.
     * This calculates the frame values in units and pixels.
     */
    private void paintBar(Graphics2D g) {
        // calculate new values
        barHeightUnits = valueUnitsToHeightUnits(barValueUnits);    // get the height above min in units.
        barHeightPixels = unitsToPixels(barHeightUnits);   // get the height above min in pixels.
        // Recomputed at paint time, so setValue's repaint strips follow the current component
        // size.
        barTopYPos = heightUnitsToYPosPixels(barHeightUnits);

        // Example: minimum -40, value -25, baseline 180, 3.4 px per unit: 15 units give 51 px,
        // with the top at 129.
        paintBarRect.setRect(0.0, barTopYPos, (widthP - rightBorderP), barHeightPixels);
        g.fill(paintBarRect);
    }


    private Line2D.Double paintMarkersLine = new Line2D.Double();

    /**
     * Draws the min and max lines and a marker every 10 units between them.
     */
    private void paintMarkers(Graphics2D g) {

        // Only lines inside the clip are drawn, so the narrow repaints from the setters redraw
        // just their strip.
        Rectangle clipRect = g.getClipBounds();
        double clipMinY = clipRect.y;
        double clipMaxY = clipRect.height + clipMinY;

        // draw the min line.
        if ((baseLinePixels >= clipMinY) && (baseLinePixels <= clipMaxY)) {
            paintMarkersLine.setLine(0, baseLinePixels, widthP, baseLinePixels);
            g.draw(paintMarkersLine);
        }

        // draw the max line
        if ((topLinePixels >= clipMinY) && (topLinePixels <= clipMaxY)) {
            paintMarkersLine.setLine(0, topLinePixels, widthP, topLinePixels);
            g.draw(paintMarkersLine);
        }

        // draw markers every 10 units above the minimum.
        for (double markerU = minValueUnits + 10; markerU < maxValueUnits; markerU += 10.0) {
            // With minimum -40 and maximum 10, markers fall at -30, -20, -10 and 0; the maximum is
            // left to the top line.
            double yP = valueUnitsToYPosPixels(markerU);
            if ((yP >= clipMinY) && (yP <= clipMaxY)) {
                paintMarkersLine.setLine(0, yP, widthP, yP);
                g.draw(paintMarkersLine);
            }
        }
    }


    private Line2D.Double paintPeakLine = new Line2D.Double();

    private void paintPeak(Graphics2D g) {
        peakHU = valueUnitsToHeightUnits(peakValueUnits);
        peakYP = heightUnitsToYPosPixels(peakHU);

        // A peak resting at the minimum is not drawn.
        if (peakValueUnits != minValueUnits) {
            // Ends 1 px short of the bar's right edge.
            paintPeakLine.setLine(0, peakYP, widthP - rightBorderP - 1, peakYP);
            g.draw(paintPeakLine);
        }
    }

    private Font labelFont = new Font("Dialog", Font.PLAIN, 10);

    private void paintLabel(Graphics2D g) {
        g.setFont(labelFont);
        FontMetrics fm = g.getFontMetrics();
        Rectangle2D bounds = fm.getStringBounds(title, g);
        // Centred horizontally; the text baseline sits its own height plus 1 px below the meter
        // baseline, inside the 20 px strip.
        g.drawString(title, (float) ((widthP / 2.0) - (bounds.getWidth() / 2.0)), (float) (baseLinePixels + bounds.getHeight() + 1.0));
    }


    /**
     * This method paints this component
     *
     */
    @Override
    public void paintComponent(Graphics g) {
        // super.paintComponent also recalculates the baseline and pixels per unit, which every
        // step below depends on.
        super.paintComponent(g); // clears the background - thus a repaint.
        Graphics2D g2 = (Graphics2D) g;

        // Markers come first, so the lit bar, painted afterwards in the foreground colour, covers
        // the ones it spans.
        g2.setColor(FlourescentDisplayPanel.BG_COLOUR);
        paintMarkers(g2);
        g2.setPaint(FlourescentDisplayPanel.FG_COLOUR);
        paintBar(g2);
        paintPeak(g2);
        paintLabel(g2);

    }

}
