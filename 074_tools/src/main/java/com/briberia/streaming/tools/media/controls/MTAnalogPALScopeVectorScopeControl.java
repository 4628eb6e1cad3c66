/*
 * Vector scope control for PAL that adds a choice of three vector display modes, codes 0 to 2.
 */
package com.briberia.streaming.tools.media.controls;

public interface MTAnalogPALScopeVectorScopeControl extends MTAnalogScopeVectorScopeControl {
    public static final int VECTOR_DISPLAY_NORMAL = 0;
    public static final int VECTOR_DISPLAY_PLUS_V = 1;
    public static final int VECTOR_DISPLAY_MINUS_V = 2;
    
    public void setVectorDisplayMode(int mode);
    public int getVectorDisplayMode();
}
