package com.briberia.commons.generic;

/**
 * A point in pixels; (-1, -1) stands for no point.
 */
public interface Coordinates {

    int getX();

    int getY();
}
