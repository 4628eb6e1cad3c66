/*
 * Settings for the analog waveform display: zoom range, trace and graticule look, a filter choice,
 * separate horizontal and vertical magnification, and position.
 */
package com.briberia.streaming.tools.media.controls;

import java.awt.Color;

import javax.media.Control;

public interface MTAnalogScopeWaveformControl extends Control {
    /**
     * Zoom codes 0 to 3, for setZoomOption.
     */
    public static final int ZOOM_NORMAL = 0;
    public static final int ZOOM_BLACK = 1;
    public static final int ZOOM_MIDDLE = 2;
    public static final int ZOOM_WHITE = 3;

    /**
     * Filter codes 0 to 2, for setFilterOption.
     */
    public static final int FILTER_FLAT = 0;          // No Filtering
    public static final int FILTER_CHROMA = 1;     // Chrominance Filter
    public static final int FILTER_LUMA = 2;         // Luminance Filter

    public void setZoomOption(int zoom);
    public int getZoomOption();

    public void setTraceIntensity(float intensity);
    public float getTraceIntensity();

    public void setTraceColor(Color color);
    public Color getTraceColor();

    public void setGraticuleIntensity(float intensity);
    public float getGraticuleIntensity();

    public void setGraticuleColor(Color color);
    public Color getGraticuleColor();

    public void setFilterOption(int filter);
    public int getFilterOption();

    public void setHMag(double hMag);
    public void setVMag(double vMag);
    public double getHMag();
    public double getVMag();

    public void setPos(double x, double y);
    /**
     * Position is read back into an array that the caller supplies.
     */
    public void getPos(double[] pos);
    public void resetPos();
}
