package com.briberia.commons.swing;

import java.awt.Component;
import java.awt.Container;

/**
 * Helpers on Swing component trees.
 */
public final class SwingUtils {

    private SwingUtils() {
    }

    /**
     * The component painted last, so on top, in the container's tree: following the first child
     * (Swing paints index 0 over the others) down to a component without children; the container
     * itself when it has none.
     */
    public static Component getFrontMostChildren(Container container) {
        Component front = container;
        while (front instanceof Container && ((Container) front).getComponentCount() > 0) {
            front = ((Container) front).getComponent(0);
        }
        return front;
    }
}
