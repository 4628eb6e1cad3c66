/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.Handle;
import CH.ifa.draw.util.Undoable;

/** A handle drawn as a small white square centred on its located point. */
public abstract class AbstractHandle implements Handle {
    private Figure fOwner;
    private Undoable myUndoableActivity;

    public AbstractHandle(Figure owner) {
        fOwner = owner;
    }

    public void invokeStart(int x, int y, DrawingView view) {
    }

    public void invokeStep(int x, int y, int anchorX, int anchorY, DrawingView view) {
    }

    public void invokeEnd(int x, int y, int anchorX, int anchorY, DrawingView view) {
    }

    public Figure owner() {
        return fOwner;
    }

    public Rectangle displayBox() {
        Point p = locate();
        return new Rectangle(p.x - HANDLESIZE / 2, p.y - HANDLESIZE / 2, HANDLESIZE, HANDLESIZE);
    }

    public boolean containsPoint(int x, int y) {
        return displayBox().contains(x, y);
    }

    public void draw(Graphics g) {
        Rectangle r = displayBox();
        g.setColor(Color.white);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.black);
        g.drawRect(r.x, r.y, r.width, r.height);
    }

    public Undoable getUndoActivity() {
        return myUndoableActivity;
    }

    public void setUndoActivity(Undoable newUndoableActivity) {
        myUndoableActivity = newUndoableActivity;
    }
}
