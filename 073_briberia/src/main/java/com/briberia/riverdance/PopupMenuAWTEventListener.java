package com.briberia.riverdance;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;

import javax.swing.JPopupMenu;

/**
 * Watches popup menus opening and closing in the components of a region stack: the stack then
 * resyncs its regions, so the regions a popup covered are painted again once it closes.
 */
public class PopupMenuAWTEventListener implements AWTEventListener {

    private final ComponentRegionStack stack;

    public PopupMenuAWTEventListener(ComponentRegionStack stack) {
        this.stack = stack;
    }

    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof ContainerEvent)) {
            return;
        }
        ContainerEvent containerEvent = (ContainerEvent) event;
        Component child = containerEvent.getChild();
        boolean popup = child instanceof JPopupMenu
            || (child instanceof java.awt.Container && ((java.awt.Container) child).getComponentCount() > 0
                && ((java.awt.Container) child).getComponent(0) instanceof JPopupMenu);
        if (popup && stack.handlesComponent(containerEvent.getContainer())) {
            stack.resync();
        }
    }
}
