/*
 * Settings for the digital vector scope: zoom area, amplitude option, trace and graticule look,
 * magnification and position. Unlike the analog version it has no setup option and no rotation.
 */
package com.briberia.streaming.tools.media.controls;

import java.awt.Color;

import javax.media.Control;

public interface MTDigitalScopeVectorScopeControl extends Control {
    /**
     * Zoom codes 0 to 5: full view, centre, and quadrants 1 to 4.
     */
    public static final int ZOOM_FULL = 0;
    public static final int ZOOM_CENTER = 1;
    public static final int ZOOM_Q1 = 2;
    public static final int ZOOM_Q2 = 3;
    public static final int ZOOM_Q3 = 4;
    public static final int ZOOM_Q4 = 5;
    
    /**
     * The two amplitude codes, for setAmplOption.
     */
    public static final int AMPL_75 = 0;
    public static final int AMPL_100 = 1;

    public void setZoomOption(int zoom);
    public int getZoomOption();

    public void setAmplOption(int ampl);
    public int getAmplOption();
    
    public void setTraceIntensity(float intensity);
    public float getTraceIntensity();

    public void setTraceColor(Color color);
    public Color getTraceColor();

    public void setGraticuleIntensity(float intensity);
    public float getGraticuleIntensity();

    public void setGraticuleColor(Color color);
    public Color getGraticuleColor();

    public void setMag(double mag);
    public double getMag();

    public void setPos(double x, double y);
    /**
     * The position is written into the array the caller passes in.
     */
    public void getPos(double[] pos);
    public void resetPos();
}
