package com.briberia.icontrol.common.gui.treetable;

/**
 * A three-state value of a tree table cell: 0 (off), 1 (on), or another value for a mixed state,
 * such as a group whose members differ.
 */
public class Ternary {

    private final int value;

    public Ternary(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean equals(Object o) {
        return o instanceof Ternary && ((Ternary) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
