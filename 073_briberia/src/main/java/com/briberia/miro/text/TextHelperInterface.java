package com.briberia.miro.text;

/** Tells a text widget how much to scale its text on the display it runs on. */
public interface TextHelperInterface {

    double getScalingRatio();
}
