/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.Handle;
import CH.ifa.draw.framework.Locator;
import CH.ifa.draw.util.UndoableAdapter;

/** The eight handles that resize a figure's box, one at each corner and edge. */
public class BoxHandleKit {

    public static void addCornerHandles(Figure f, Vector handles) {
        handles.addElement(southEast(f));
        handles.addElement(southWest(f));
        handles.addElement(northEast(f));
        handles.addElement(northWest(f));
    }

    public static void addHandles(Figure f, Vector handles) {
        addCornerHandles(f, handles);
        handles.addElement(south(f));
        handles.addElement(north(f));
        handles.addElement(east(f));
        handles.addElement(west(f));
    }

    public static Handle south(Figure owner) { return new ResizeHandle(owner, RelativeLocator.south(), false, false, false, true); }
    public static Handle southEast(Figure owner) { return new ResizeHandle(owner, RelativeLocator.southEast(), false, false, true, true); }
    public static Handle southWest(Figure owner) { return new ResizeHandle(owner, RelativeLocator.southWest(), true, false, false, true); }
    public static Handle north(Figure owner) { return new ResizeHandle(owner, RelativeLocator.north(), false, true, false, false); }
    public static Handle northEast(Figure owner) { return new ResizeHandle(owner, RelativeLocator.northEast(), false, true, true, false); }
    public static Handle northWest(Figure owner) { return new ResizeHandle(owner, RelativeLocator.northWest(), true, true, false, false); }
    public static Handle east(Figure owner) { return new ResizeHandle(owner, RelativeLocator.east(), false, false, true, false); }
    public static Handle west(Figure owner) { return new ResizeHandle(owner, RelativeLocator.west(), true, false, false, false); }

    /** Moves the sides of the owner's box that it stands on; the other sides stay. */
    static class ResizeHandle extends LocatorHandle {
        private boolean fLeft, fTop, fRight, fBottom;

        ResizeHandle(Figure owner, Locator loc, boolean left, boolean top, boolean right, boolean bottom) {
            super(owner, loc);
            fLeft = left;
            fTop = top;
            fRight = right;
            fBottom = bottom;
        }

        public void invokeStart(int x, int y, DrawingView view) {
            setUndoActivity(new ResizeUndoActivity(view, owner().displayBox()));
            Vector v = new Vector();
            v.addElement(owner());
            getUndoActivity().setAffectedFigures(new FigureEnumerator(v));
        }

        public void invokeStep(int x, int y, int anchorX, int anchorY, DrawingView view) {
            Rectangle r = ((ResizeUndoActivity) getUndoActivity()).fOldBox;
            int dx = x - anchorX;
            int dy = y - anchorY;
            int left = r.x + (fLeft ? Math.min(dx, r.width) : 0);
            int top = r.y + (fTop ? Math.min(dy, r.height) : 0);
            int right = r.x + r.width + (fRight ? Math.max(dx, -r.width) : 0);
            int bottom = r.y + r.height + (fBottom ? Math.max(dy, -r.height) : 0);
            owner().displayBox(new Point(left, top), new Point(right, bottom));
        }

        public void invokeEnd(int x, int y, int anchorX, int anchorY, DrawingView view) {
            Rectangle oldBox = ((ResizeUndoActivity) getUndoActivity()).fOldBox;
            if (oldBox.equals(owner().displayBox())) {
                setUndoActivity(null);
            }
        }
    }

    /** Puts the box back on undo and the resized one on redo. */
    static class ResizeUndoActivity extends UndoableAdapter implements Serializable {
        Rectangle fOldBox;

        ResizeUndoActivity(DrawingView view, Rectangle oldBox) {
            super(view);
            fOldBox = oldBox;
            setUndoable(true);
            setRedoable(true);
        }

        public boolean undo() {
            return super.undo() && swap();
        }

        public boolean redo() {
            return isRedoable() && swap();
        }

        private boolean swap() {
            if (getAffectedFiguresCount() == 0) {
                return false;
            }
            Figure f = getAffectedFigures().nextFigure();
            Rectangle current = f.displayBox();
            f.displayBox(fOldBox);
            fOldBox = current;
            return true;
        }
    }
}
