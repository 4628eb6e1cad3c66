package com.briberia.adapter.vroom.proxy;

import java.io.Serializable;

import com.briberia.commons.generic.Coordinates;

/**
 * A point in pixels on a head.
 */
public class CoordinatesImpl implements Coordinates, Serializable {

    private static final long serialVersionUID = 1L;

    private final int x;

    private final int y;

    public CoordinatesImpl(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
