package com.briberia.icontrol.web.view;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingChangeEvent;
import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.StandardDrawingView;

import com.briberia.icontrol.web.control.CreatorSelectionTool;
import com.briberia.icontrol.web.model.MyWidgetDrawing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * The view of one page (or widget) of the creator. Figures that show Swing components place
 * them on this panel, so it lays nothing out itself. It remembers whether its drawing changed
 * since the last save, the page type it was given (".mpf" or ".mwf"), where the last copied
 * figures sat, and whether the selection is highlighted in yellow (Find).
 */
public class WebCreatorDrawingView extends StandardDrawingView {

    private boolean modified = false;
    private String pageType = ".mpf";
    private Point lastCopiedElt = null;
    private boolean drawYellowRect = false;

    public WebCreatorDrawingView(DrawingEditor editor, int width, int height) {
        super(editor, width, height);
        setLayout(null);
    }

    /**
     * Sets the drawing for a page type. A widget page (".mwf") always holds a MyWidgetDrawing,
     * so another drawing is copied into one.
     */
    public void setDrawing(Drawing d, String pageType) {
        if (".mwf".equals(pageType) && d != null && !(d instanceof MyWidgetDrawing)) {
            d = new MyWidgetDrawing(d);
        }
        this.pageType = pageType;
        setDrawing(d);
    }

    /** A new drawing is an unchanged one. */
    public void setDrawing(Drawing d) {
        super.setDrawing(d);
        modified = false;
    }

    public String getPageType() {
        return pageType;
    }

    /** Any change the drawing reports (a figure added, moved, removed or edited) marks it modified. */
    public void drawingInvalidated(DrawingChangeEvent e) {
        super.drawingInvalidated(e);
        modified = true;
    }

    public boolean hasBeenModified() {
        return modified;
    }

    /** Called once the drawing is saved, or its changes are dropped. */
    public void isNoMoreModified() {
        modified = false;
    }

    public Point getLastCopiedElt() {
        return lastCopiedElt;
    }

    public void setLastCopiedElt(Point p) {
        lastCopiedElt = p;
    }

    public void setDrawYellowRect(boolean b) {
        drawYellowRect = b;
    }

    public boolean isDrawYellowRect() {
        return drawYellowRect;
    }

    /** The selection tool ends a run of arrow keys, and handles Alt+Enter, when the key is released. */
    public void keyReleased(KeyEvent e) {
        if (tool() instanceof CreatorSelectionTool) {
            ((CreatorSelectionTool) tool()).keyUp(e);
            checkDamage();
        }
    }

    public void drawHandles(Graphics g) {
        super.drawHandles(g);
        if (drawYellowRect) {
            g.setColor(Color.yellow);
            FigureEnumeration fe = selectionElements();
            while (fe.hasMoreElements()) {
                Rectangle r = fe.nextFigure().displayBox();
                g.drawRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
                g.drawRect(r.x - 3, r.y - 3, r.width + 6, r.height + 6);
            }
        }
    }
}
