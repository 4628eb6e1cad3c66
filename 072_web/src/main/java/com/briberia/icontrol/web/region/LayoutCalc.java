/*
 * Computes a region's placement: left, top, right and bottom edges plus width and height, each of
 * which may fail with InvalidRegionAlignmentException, along with per-axis pixel-to-inch ratios
 * and the combined bounds.
 */
package com.briberia.icontrol.web.region;

import java.awt.Rectangle;

public interface LayoutCalc {
    public double getHorizontalPixelToInchesRatio();

    public double getVerticalPixelToInchesRatio();

    public double calcLeft() throws InvalidRegionAlignmentException;

    public double calcTop() throws InvalidRegionAlignmentException;

    public double calcRight() throws InvalidRegionAlignmentException;

    public double calcBottom() throws InvalidRegionAlignmentException;

    public double calcWidth() throws InvalidRegionAlignmentException;

    public double calcHeight() throws InvalidRegionAlignmentException;

    /**
     * Writes the result into the caller's Rectangle rather than returning one, and declares no
     * checked exception, unlike the calc methods.
     */
    public void getBounds(Rectangle bounds);
}
