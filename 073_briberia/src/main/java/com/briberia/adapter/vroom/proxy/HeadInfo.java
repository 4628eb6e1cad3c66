package com.briberia.adapter.vroom.proxy;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Map;

import com.briberia.executive.NativeSupport;
import com.briberia.monako.data.bean.head.HeadBean;

/**
 * One display head of this card, from the start parameters of its head service: its number
 * (com.briberia.executive.headnumber, from 0) and its slot (com.briberia.executive.slotnumber,
 * this card's slot by default); the head provider sets its bounds and the point where the mouse
 * cursor hides. The head shows on the screen of its number, or on the default screen when there
 * are fewer screens.
 */
public class HeadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String HEAD_NUMBER_KEY = "com.briberia.executive.headnumber";

    public static final String SLOT_NUMBER_KEY = "com.briberia.executive.slotnumber";

    private final int headNumber;

    private final int slotNumber;

    private Rectangle bounds = new Rectangle();

    private Point hidePoint = new Point();

    public HeadInfo(Map<String, String> params) {
        String head = params.get(HEAD_NUMBER_KEY);
        String slot = params.get(SLOT_NUMBER_KEY);
        this.headNumber = head == null ? 0 : Integer.parseInt(head.trim());
        this.slotNumber = slot == null ? NativeSupport.getOurSlotId() : Integer.parseInt(slot.trim());
    }

    public int getHeadNumber() {
        return headNumber;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    /** The head's ID on the wall, from its slot and number. */
    public int getHeadID() {
        return HeadBean.getHeadID(slotNumber, headNumber);
    }

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = new Rectangle(bounds);
    }

    public Point getHidePoint() {
        return new Point(hidePoint);
    }

    public void setHidePoint(Point hidePoint) {
        this.hidePoint = new Point(hidePoint);
    }

    /** The screen of the head. */
    public GraphicsDevice getGraphicsDevice() {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        return headNumber < screens.length ? screens[headNumber]
            : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    }

    /** The name of the head's screen (its X display, such as ":0.1"). */
    public String getDisplayName() {
        return getGraphicsDevice().getIDstring();
    }

    public GraphicsConfiguration getGraphicsConfiguration() {
        return getGraphicsDevice().getDefaultConfiguration();
    }

    public String toString() {
        return "head " + headNumber + " of slot " + slotNumber + " " + bounds;
    }
}
