/*
 * Video adjustment contract covering picture levels, geometry and frame rate, each with a setter
 * that returns a boolean and a getter that takes a long range argument. It also covers
 * aspect-ratio locking, a crop rectangle and the input and scaled sizes.
 */
package com.briberia.streaming.tools.media.controls;

import javax.media.Control;

public interface VideoControl extends Control {
    /**
     * Five consecutive selector codes from 0 to 4.
     */
    public static final int GET_MINIMUM		= 0;
    public static final int GET_MAXIMUM		= 1;
    public static final int GET_DEFAULT		= 2;
    public static final int GET_CURRENT		= 3;
    public static final int GET_DETECT		= 4;

    public String getDescription(); 
    public boolean setBrightness(long value);
    public long getBrightness(long range);
    public boolean setContrast(long value);
    public long getContrast(long range);
    public boolean setBlackLevel(long value);
    public long getBlackLevel(long range);
    public boolean setPhase(long value);
    public long getPhase(long range);
    public boolean setHorScale(long value);
    public long getHorScale(long range);
    public boolean setHorOffset(long value);
    public long getHorOffset(long range);
    public boolean setVerOffset(long value);
    public long getVerOffset(long range);
    public boolean setFrameRate(long value);
    public long getFrameRate(long range);
    
    public float getAspectRatio();
    public boolean getKeepAspectRatio();
    public void setKeepAspectRatio(boolean state);
        
    public boolean setCropX(int x);
    public int getCropX();
    public boolean setCropY(int y);
    public int getCropY();
    public boolean setCropWidth(int width);
    public int getCropWidth();
    public boolean setCropHeight(int height);
    public int getCropHeight();
    public boolean isCropping();
    /**
     * Turns cropping on or off. The boolean result reports whether the change took effect.
     */
    public boolean crop(boolean state);

    public int getInputWidth();
    public int getInputHeight();
    public int getScaledWidth();
    public int getScaledHeight();
}
