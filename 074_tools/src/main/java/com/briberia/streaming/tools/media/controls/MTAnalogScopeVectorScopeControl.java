/*
 * Settings for the analog vector scope: zoom area, trace and graticule look, amplitude and setup
 * options, magnification, position and rotation. Position and rotation each have a reset method.
 */
package com.briberia.streaming.tools.media.controls;

import java.awt.Color;

import javax.media.Control;

public interface MTAnalogScopeVectorScopeControl extends Control {
    /**
     * Zoom codes 0 to 5 select the full view, the centre or one of the four quadrants.
     */
    public static final int ZOOM_FULL = 0;
    public static final int ZOOM_CENTER = 1;
    public static final int ZOOM_Q1 = 2;
    public static final int ZOOM_Q2 = 3;
    public static final int ZOOM_Q3 = 4;
    public static final int ZOOM_Q4 = 5;

    /**
     * The amplitude and setup codes are two-way choices for setAmplOption and setSetupOption. Both
     * use the values 0 and 1.
     */
    public static final int AMPL_75 = 0;
    public static final int AMPL_100 = 1;
    public static final int SETUP_YES = 0;
    public static final int SETUP_NO = 1;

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

    public void setAmplOption(int ampl);
    public int getAmplOption();

    public void setSetupOption(int setup);
    public int getSetupOption();

    public void setMag(double mag);
    public double getMag();

    public void setPos(double x, double y);
    /**
     * The position is reported by filling the array that the caller passes in, not through a
     * return value.
     */
    public void getPos(double[] pos);
    public void resetPos();
    
    public void setRotDegree(double deg);
    public double getRotDegree();
    public void resetRot();
}
