/*
 * Swing mouse listener for a page runtime view that reacts to the mouse in three ways: a popup
 * trigger on press or release opens the frame's popup menu, entering shows the enclosing zone's ID
 * as status, and exiting clears that status and resets the cursor. Each handler uses the page
 * given to the constructor, or the event source when none was given. It then reaches the ICWFrame
 * through the JavaScript scope's "window" property and that window's peer.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Listens for mouse events of a {@link PageRuntimeUI} and maybe shows a popup
 * menu in response to its status.
 * 
 */
public class PageUIListener implements MouseListener {
    private static final Logger log = Logger.getLogger(PageUIListener.class);

    /**
     * Stays null when the no-argument constructor is used; the handlers then cast the event source
     * to PageRuntimeUI, so that source must be one.
     */
    private PageRuntimeUI pageRuntimeUI;

    /**
     * Some basic constructor that initializes an empty {@link PageUIListener}.
     */
    public PageUIListener() {
        super();
    }

    public PageUIListener(PageRuntimeUI pageRuntimeUI) {
        this.pageRuntimeUI = pageRuntimeUI;
    }

    /**
     * Nothing to do when the mouse is clicked on a {@link PageRuntimeUI}.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    private void maybeShowPopup(MouseEvent e) {
        // Platforms differ on whether the popup trigger comes on press or on release, so both
        // mousePressed and mouseReleased route here.
        if (e.isPopupTrigger()) {
            PageRuntimeUI pageRuntimeUI = this.pageRuntimeUI;
            if (pageRuntimeUI == null) {
                pageRuntimeUI = (PageRuntimeUI) e.getSource();
            }
            Scriptable jsScope = pageRuntimeUI.getJsScope();
            Window window = (Window) ScriptableObject.getProperty(jsScope, "window");
            ICWFrame frame = (ICWFrame) window.getPeer();
            JPopupMenu popupMenu = frame.getPopupMenu(pageRuntimeUI);
            // Coordinates are relative to the event source, so the menu is placed on the component
            // that received the event.
            popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * When the mouse enters a {@link PageRuntimeUI} display the zoneID.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        PageRuntimeUI pageRuntimeUI = this.pageRuntimeUI;
        if (pageRuntimeUI == null) {
            pageRuntimeUI = (PageRuntimeUI) e.getSource();
        }
        Scriptable jsScope = pageRuntimeUI.getJsScope();
        if (jsScope != null) {
            Object parent = ScriptableObject.getProperty(jsScope, "parent");
            // The instanceof test is false for null or non-zone values, so a page not hosted in a
            // Zone shows no status.
            if (parent instanceof Zone) {
                Zone zone = (Zone) parent;
                Window window = (Window) ScriptableObject.getProperty(jsScope, "window");
                ICWFrame frame = (ICWFrame) window.getPeer();
                ZoneUI zoneUi = (ZoneUI) zone.getPeer();
                // The zone's peer is its ZoneUI, and the zone ID from that UI's ZoneModel becomes
                // the frame's status text.
                frame.showStatus(((ZoneModel) zoneUi.getModel()).getZoneID());
            }
        }
    }

    /**
     * When the mouse exits a {@link PageRuntimeUI} remove displayed messages and
     * reset the cursor.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        PageRuntimeUI pageRuntimeUI = this.pageRuntimeUI;
        if (pageRuntimeUI == null) {
            pageRuntimeUI = (PageRuntimeUI) e.getSource();
        }
        Scriptable jsScope = pageRuntimeUI.getJsScope();
        if (jsScope != null) {
            Window window = (Window) ScriptableObject.getProperty(jsScope, "window");
            // Without a window there is no frame to reach, so the status and cursor are left
            // unchanged.
            if (window == null) {
                log.error("mouseExited - 'window' not found, skipping some processing...");
            } else {
                ICWFrame frame = (ICWFrame) window.getPeer();
                // An empty string clears the zone ID shown by mouseEntered.
                frame.showStatus("");
                frame.setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }
}
