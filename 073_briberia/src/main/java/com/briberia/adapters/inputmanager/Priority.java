package com.briberia.adapters.inputmanager;

/**
 * How much a destination's need for a wall input weighs when the inputs run short.
 */
public enum Priority {
    NORMAL, NORMAL_VIDEO
}
