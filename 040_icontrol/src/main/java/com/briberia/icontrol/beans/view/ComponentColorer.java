/*
 * Thread that sets a component's background to a given colour, waits the given number of
 * milliseconds, then puts back the colour it read before.
 */
package com.briberia.icontrol.beans.view;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

class ComponentColorer extends Thread implements Serializable {
    private Component c;
    private int t;

    private Color newColor;

    ComponentColorer(Component comp, int time, Color wantedColor) {
        super("ComponentColorer");
        c = comp;
        t = time;
        newColor = wantedColor;
    }

    public void run() {
        Color old = c.getBackground();
        c.setBackground(newColor);
        try {
            sleep(t);
        } catch (InterruptedException e) {
        }
        // An interrupt only ends the wait early; the old colour is still restored.
        c.setBackground(old);
    }
}
