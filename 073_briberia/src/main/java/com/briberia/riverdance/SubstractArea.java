package com.briberia.riverdance;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * The shape to take off the painted regions, which tells whether it changed since it was made.
 */
public class SubstractArea extends Area {

    private boolean changed;

    public SubstractArea(Area area) {
        super(area);
    }

    /** Whether the shape was changed since it was made. */
    public boolean hasChanged() {
        return changed;
    }

    public void add(Area rhs) {
        super.add(rhs);
        changed = true;
    }

    public void subtract(Area rhs) {
        super.subtract(rhs);
        changed = true;
    }

    public void intersect(Area rhs) {
        super.intersect(rhs);
        changed = true;
    }

    public void exclusiveOr(Area rhs) {
        super.exclusiveOr(rhs);
        changed = true;
    }

    public void transform(AffineTransform t) {
        super.transform(t);
        changed = true;
    }

    public void reset() {
        super.reset();
        changed = true;
    }
}
