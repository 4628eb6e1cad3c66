package com.briberia.monako.data.types;

/**
 * A constraint that accepts the values of a range, with an initial value.
 */
public class RangeConstraintType extends ConstraintType {

    private final int min;
    private final int max;
    private final int initial;

    public RangeConstraintType(String id, String name, String description, String group, int min, int max, int initial) {
        super(id, name, description, group);
        this.min = min;
        this.max = max;
        this.initial = initial;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getInitial() {
        return initial;
    }

    public boolean accepts(int value) {
        return value >= min && value <= max;
    }
}
