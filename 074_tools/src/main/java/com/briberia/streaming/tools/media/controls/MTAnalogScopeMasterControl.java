/*
 * Master control for the analog scope that chooses the display and sets the background colour and
 * an on-screen info overlay.
 */
package com.briberia.streaming.tools.media.controls;

import java.awt.Color;
import java.awt.Font;

import javax.media.Control;

public interface MTAnalogScopeMasterControl extends Control {
    /**
     * The two display codes are distinct single bits in the int passed to setScopeDisplay.
     */
    public static final int DISPLAY_WAVEFORM = 0x00000001;
    public static final int DISPLAY_VECTOR_SCOPE = 0x00000002;

    public void setScopeDisplay(int display);
    public int getScopeDisplay();

    public void setScopeBackground(Color color);
    public Color getScopeBackground();
    
    public void setEnableScopeInfo(boolean enableScopeInfo);
    public void setScopeInfoCoord(int x, int y);
    public void setScopeInfoFont(Font font);
    public void setScopeInfoColor(Color color);    
}
