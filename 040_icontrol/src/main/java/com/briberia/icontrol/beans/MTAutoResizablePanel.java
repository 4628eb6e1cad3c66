/*
 * Lays out nested panels and shares each panel's space among its child panels by weight. A child
 * joins its parent through setPar, which adds the child's weight to the parent's running sum for
 * the parent's orientation at that moment. On each paint, the parent gives every child a preferred
 * size equal to its share of the current width (X axis) or height (Y axis). A BorderLayout panel
 * sets no sizes for its children.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * This class is a bean that can be used their SubComponents resized on Panel
 * resize.
 *
 */
public class MTAutoResizablePanel extends JPanel {

    protected int weightX = 1;          //Default=1
    protected int weightY = 1;          //Default=1
    protected int width;
    protected int height;
    /**
     * Child panels registered through addEnfant; their weights are reread at paint time.
     */
    private Vector enfants = new Vector();
    private MTAutoResizablePanel parent;
    /**
     * Running weight totals; they only grow and are never recomputed when a weight changes later.
     */
    private int sommeX = 0;
    private int sommeY = 0;
    private int lay;

    private int BORDER_LAYOUT = 2;
    private int BOX_LAYOUT_Xaxis = 0;
    private int BOX_LAYOUT_Yaxis = 1;


    private int orientation;   //Working Orientation  BorderLayout/BoxLayoutX/BoxLayoutY

    /**
     * Orientation and weights should be set before children attach, since the sum is updated with
     * the values current at this call; in border mode the child is stored but no sum changes.
     */
    public void addEnfant(MTAutoResizablePanel pnl) {
        enfants.add(pnl);
        if (orientation == BOX_LAYOUT_Xaxis) {
            sommeX += pnl.weightX;
        } else if (orientation == BOX_LAYOUT_Yaxis) {
            sommeY += pnl.weightY;
        }
    }

    public MTAutoResizablePanel() {

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));


    }

    public void setWidth(int w) {
        width = w;
        setSize();
    }

    public void setHeight(int h) {
        height = h;
        setSize();
    }

    /**
     * Only the minimum size changes; the preferred size is left to the parent's paint.
     */
    private void setSize() {
        Dimension d = new Dimension(width, height);
        this.setMinimumSize(d);
    }

    /**
     * Sizes are written after super.paint, so they affect later layouts, not this paint.
     */
    public void paint(Graphics g) {
        super.paint(g);

        int wx = 0;
        int wy = 0;
        int wid = 0;
        int hei = 0;
        int w = getWidth();
        int h = getHeight();
        System.out.println("Panel " + this.getName() + " Enf= " + enfants.size() + " W= " + w + " H= " + h);
        for (int i = 0; i < enfants.size(); i++) {
            MTAutoResizablePanel pnl = (MTAutoResizablePanel) enfants.get(i);

            // Only box layouts share the space by weight
            if (orientation == BOX_LAYOUT_Xaxis) {
                wx = pnl.getWeightX();
                // Example: weights 1 and 3 give a sum of 4, so a width of 401 splits into 100 and
                // 300, because integer division drops the remainder.
                wid = (wx * w) / sommeX;
                hei = h;
            } else if (orientation == BOX_LAYOUT_Yaxis) {
                wy = pnl.getWeightY();
                hei = (wy * h) / sommeY;
                wid = w;
            } else {
                continue;
            }
            System.out.println("Width= " + wid + " Heigth= " + hei);
            Dimension d = new Dimension(wid, hei);
            pnl.setPreferredSize(d);

        }
    }

    public int getLay() {
        return lay;
    }

    /**
     * 0 and 1 select a BoxLayout axis, matching the BoxLayout X and Y constants; any other value
     * gives BorderLayout, though lay keeps the raw value.
     */
    public void setLay(int lay) {
        this.lay = lay;
        if (lay == BOX_LAYOUT_Xaxis || lay == BOX_LAYOUT_Yaxis) {
            orientation = lay;
            this.setLayout(new BoxLayout(this, lay));
        } else {
            orientation = BORDER_LAYOUT;
            this.setLayout(new BorderLayout());
        }
    }

    public int getWeightX() {
        return weightX;
    }

    public void setWeightX(int weightX) {
        this.weightX = weightX;
    }

    public int getWeightY() {
        return weightY;
    }

    public void setWeightY(int weightY) {
        this.weightY = weightY;
    }

    public MTAutoResizablePanel getPar() {
        return parent;
    }

    /**
     * _par must not be null, because the child then registers itself with it through addEnfant.
     */
    public void setPar(MTAutoResizablePanel _par) throws PropertyVetoException {
        MTAutoResizablePanel oldParent = this.parent;

        fireVetoableChange("parent", oldParent, _par);

        this.parent = _par;
        firePropertyChange("parent", oldParent, _par);
        _par.addEnfant(this);
    }

    /**
     * The panel needs no proxy, so the proxy-related methods return false or null, or do nothing.
     */
    public boolean isProxyRequired() {
        return false;
    }

    public void setProxy(MTGenericAccess _proxy) {
    }

    public String getParamID() {
        return null;
    }

    public String getParamIDInfo() {
        return null;
    }

    public void processAllData() {
    }

    public void processUpdate() {
    }

}
