/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.Handle;

/** Wraps a handle: when its drag ends, what it did goes to the editor's undo history. */
public class UndoableHandle implements Handle {
    private Handle myWrappedHandle;
    private DrawingView myDrawingView;

    public UndoableHandle(Handle newWrappedHandle, DrawingView newDrawingView) {
        myWrappedHandle = newWrappedHandle;
        myDrawingView = newDrawingView;
    }

    public Point locate() {
        return myWrappedHandle.locate();
    }

    public void invokeStart(int x, int y, DrawingView view) {
        myWrappedHandle.invokeStart(x, y, view);
    }

    public void invokeStep(int x, int y, int anchorX, int anchorY, DrawingView view) {
        myWrappedHandle.invokeStep(x, y, anchorX, anchorY, view);
    }

    public void invokeEnd(int x, int y, int anchorX, int anchorY, DrawingView view) {
        myWrappedHandle.invokeEnd(x, y, anchorX, anchorY, view);
        Undoable undoableActivity = myWrappedHandle.getUndoActivity();
        if (undoableActivity != null && undoableActivity.isUndoable() && view.editor().getUndoManager() != null) {
            view.editor().getUndoManager().pushUndo(undoableActivity);
            view.editor().getUndoManager().clearRedos();
        }
    }

    public Figure owner() {
        return myWrappedHandle.owner();
    }

    public Rectangle displayBox() {
        return myWrappedHandle.displayBox();
    }

    public boolean containsPoint(int x, int y) {
        return myWrappedHandle.containsPoint(x, y);
    }

    public void draw(Graphics g) {
        myWrappedHandle.draw(g);
    }

    protected Handle getWrappedHandle() {
        return myWrappedHandle;
    }

    public DrawingView getDrawingView() {
        return myDrawingView;
    }

    public Undoable getUndoActivity() {
        return myWrappedHandle.getUndoActivity();
    }

    public void setUndoActivity(Undoable newUndoableActivity) {
        myWrappedHandle.setUndoActivity(newUndoableActivity);
    }
}
