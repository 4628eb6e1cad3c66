/*
 * Settings for the digital waveform display: zoom range, which components are shown, the Pb/Pr
 * offset, per-trace colours, graticule look, separate magnifications and position.
 */
package com.briberia.streaming.tools.media.controls;

import java.awt.Color;

import javax.media.Control;

public interface MTDigitalScopeWaveformControl extends Control {
    /**
     * Zoom codes 0 to 2, for setZoomOption.
     */
    public static final int ZOOM_NORMAL = 0;
    public static final int ZOOM_UPPER  = 1;
    public static final int ZOOM_BOTTOM = 2;

    /**
     * The display values are five distinct bits, from 0x01 to 0x10, in the int passed to
     * setDisplayOption.
     */
    public static final int DISPLAY_Y     = 0x00000001;
    public static final int DISPLAY_Pb    = 0x00000002;
    public static final int DISPLAY_Pr    = 0x00000004;
    public static final int DISPLAY_PARADE= 0x00000008;
    public static final int DISPLAY_ANC   = 0x00000010;

    /**
     * The two offset codes, for setPbPrOFFSETOption.
     */
    public static final int PbPrOFFSET_0mV = 0;
    public static final int PbPrOFFSET_350mV = 1;

    public void setZoomOption(int zoom);
    public int getZoomOption();

    public void setTraceIntensity(float intensity);
    public float getTraceIntensity();

    /**
     * The colours are set and returned as an array rather than as one colour, unlike the other
     * scope controls.
     */
    public void setTraceColors(Color[] colors);
    public Color[] getTraceColors();

    public void setGraticuleIntensity(float intensity);
    public float getGraticuleIntensity();

    public void setGraticuleColor(Color color);
    public Color getGraticuleColor();

    public void setHMag(double mag);
    public void setVMag(double mag);
    public double getHMag();
    public double getVMag();

    public void setPos(double x, double y);
    public void getPos(double[] pos);
    public void resetPos();
    
    public void setDisplayOption(int display);
    public int getDisplayOption();
    
    public void setPbPrOFFSETOption(int option);
    public int getPbPrOFFSET();
}
