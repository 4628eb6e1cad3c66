package com.briberia.commons.generic;

import java.io.Serializable;

/**
 * A point or a size on a wall of displays, in pixels.
 */
public class RealCoordinates implements Serializable {

    private static final long serialVersionUID = 1L;

    private int x;

    private int y;

    public RealCoordinates() {
    }

    public RealCoordinates(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealCoordinates && ((RealCoordinates) o).x == x && ((RealCoordinates) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
