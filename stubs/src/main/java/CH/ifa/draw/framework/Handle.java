/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import CH.ifa.draw.util.Undoable;

/** A small square on a selected figure that changes it when dragged. */
public interface Handle {
    int HANDLESIZE = 8;

    Point locate();
    void invokeStart(int x, int y, DrawingView view);
    void invokeStep(int x, int y, int anchorX, int anchorY, DrawingView view);
    void invokeEnd(int x, int y, int anchorX, int anchorY, DrawingView view);
    Figure owner();
    Rectangle displayBox();
    boolean containsPoint(int x, int y);
    void draw(Graphics g);
    Undoable getUndoActivity();
    void setUndoActivity(Undoable newUndoableActivity);
}
