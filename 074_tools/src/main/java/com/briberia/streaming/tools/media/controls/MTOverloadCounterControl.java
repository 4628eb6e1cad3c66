/*
 * Control for an overload counter: resets it and sets the sample threshold for one channel, chosen
 * as 0 or 1, or through the overload without a channel.
 */
package com.briberia.streaming.tools.media.controls;

import javax.media.Control;

public interface MTOverloadCounterControl extends Control {
    public static final int CHANNEL_LEFT = 0;
    public static final int CHANNEL_RIGHT = 1;
    
    public void reset();
    public void setThreshold(int channel, int samples); 
    public void setThreshold(int samples);
}
