package com.zalsalin.lm100.gui.fldisplay.meters;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Shared scale for meters and scales. It maps a value range in units (dB) onto the pixels between
 * topLinePixels and a baseline 20 px above the bottom.
 */
public class BarEntity extends JPanel {

    protected double minValueUnits;
    protected double maxValueUnits;
    protected double rangeInUnits;
    protected double pixelsPerUnit;
    protected double baseLinePixels;
    protected double topLinePixels = 10.0;
    protected double depthP;
    protected double widthP;


    public BarEntity() {
        super();
        setOpaque(true);
        setDoubleBuffered(true);

        // Maximum first: each setter recomputes the range from the current other bound, giving 50
        // units for -40 to 10.
        setMaximum(10.0);
        setMinimum(-40.0);
    }

    /**
     * Converts a value in dB to a units from minimum scale value.
     *
     * @param vU the value in units (dB)
     * @return the value translated to a height value above the most negative scale value.
     */
    protected double valueUnitsToHeightUnits(double vU) {
        // Distance from the minimum, e.g. -25 with minimum -40 gives 15. Because of the absolute
        // value, values below the minimum also map above it, so callers clamp first.
        return Math.abs(minValueUnits - vU);
    }

    protected double unitsToPixels(double units) {
        return (units * pixelsPerUnit);
    }

    protected double valueUnitsToYPosPixels(double vU) {
        // Example: baseline 180, 3.4 px per unit, -25 dB: 180 - 15 * 3.4 = 129. The maximum always
        // lands on topLinePixels.
        return (baseLinePixels - (valueUnitsToHeightUnits(vU) * pixelsPerUnit));
    }

    protected double heightUnitsToYPosPixels(double hU) {
        return (baseLinePixels - (hU * pixelsPerUnit));
    }

    public void setMinimum(double m) {
        if (m != minValueUnits) {
            minValueUnits = m;
            recalcRangeInUnits();
            repaint();
        }
    }

    /**
     * Calculates the range in Units (dB) using the current maximum.
     */
    private void recalcRangeInUnits() {
        rangeInUnits = valueUnitsToHeightUnits(maxValueUnits);
    }

    public void setMaximum(double m) {
        if (maxValueUnits != m) {
            maxValueUnits = m;
            recalcRangeInUnits();
            repaint();
        }
    }

    public double getMinimum() {
        return minValueUnits;
    }

    public double getMaximum() {
        return maxValueUnits;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g); // clears the background - thus a repaint.
        Dimension d = getSize();
        depthP = d.getHeight();
        widthP = d.getWidth();
        // Geometry is only computed here; until the first paint, pixelsPerUnit is 0 and every
        // value maps to baseLinePixels.
        setBaseLinePixels(depthP - 20);
        // Example: height 200 gives baseline 180 and (180 - 10) / 50 = 3.4 px per unit. Assumes
        // minimum and maximum differ.
        setPixelsPerUnit((baseLinePixels - topLinePixels) / (rangeInUnits));
    }

    private void setBaseLinePixels(double p) {
        if (baseLinePixels != p) {
            baseLinePixels = p;
        }
    }

    private void setPixelsPerUnit(double p) {
        if (pixelsPerUnit != p) {
            pixelsPerUnit = p;
        }
    }

}
