package com.briberia.monako.data.types;

/**
 * The sizes of the mouse cursor of a head.
 */
public enum CursorSize {

    SMALL, LARGE;
}
