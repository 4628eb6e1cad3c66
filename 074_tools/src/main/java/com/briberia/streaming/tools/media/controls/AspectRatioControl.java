/*
 * Control for choosing an aspect ratio from three int codes: 0, 1 or 2.
 */
package com.briberia.streaming.tools.media.controls;

import javax.media.Control;

public interface AspectRatioControl extends Control {
    public static final int AR_43 = 0;
    public static final int AR_169 = 1;
    public static final int AR_AUTO = 2;

    public void setAspectRatio(int value);
    public int getAspectRatio();
}
