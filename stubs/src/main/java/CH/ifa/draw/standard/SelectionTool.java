/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.Handle;
import CH.ifa.draw.framework.Tool;

/**
 * Selects and moves figures: a press on a handle starts a handle tracker, on a figure a drag
 * tracker, on the background an area tracker; drag and release go to that tracker.
 */
public class SelectionTool extends AbstractTool {
    private Tool myDelegationTool = null;

    public SelectionTool(DrawingEditor newDrawingEditor) {
        super(newDrawingEditor);
    }

    public void mouseDown(MouseEvent e, int x, int y) {
        super.mouseDown(e, x, y);
        if (myDelegationTool != null) {
            return;
        }
        view().freezeView();
        Handle handle = view().findHandle(e.getX(), e.getY());
        if (handle != null) {
            myDelegationTool = createHandleTracker(view(), handle);
        }
        else {
            Figure figure = view().drawing().findFigure(e.getX(), e.getY());
            if (figure != null) {
                myDelegationTool = createDragTracker(figure);
            }
            else {
                if (!e.isShiftDown()) {
                    view().clearSelection();
                }
                myDelegationTool = createAreaTracker();
            }
        }
        myDelegationTool.activate();
        myDelegationTool.mouseDown(e, x, y);
    }

    public void mouseMove(MouseEvent evt, int x, int y) {
        if (view() == null) {
            return;
        }
        Handle handle = view().findHandle(x, y);
        view().setCursor(Cursor.getPredefinedCursor(handle != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public void mouseDrag(MouseEvent e, int x, int y) {
        if (myDelegationTool != null) {
            myDelegationTool.mouseDrag(e, x, y);
        }
    }

    public void mouseUp(MouseEvent e, int x, int y) {
        if (myDelegationTool != null) {
            myDelegationTool.mouseUp(e, x, y);
            myDelegationTool.deactivate();
            myDelegationTool = null;
        }
        if (view() != null) {
            view().unfreezeView();
            editor().figureSelectionChanged(view());
        }
    }

    protected Tool createHandleTracker(DrawingView view, Handle handle) {
        return new HandleTracker(editor(), handle);
    }

    protected Tool createDragTracker(Figure f) {
        return new DragTracker(editor(), f);
    }

    protected Tool createAreaTracker() {
        return new HandleTracker(editor(), null);
    }

    /** Passes the mouse to one handle; with no handle it does nothing. */
    static class HandleTracker extends AbstractTool {
        private Handle fAnchorHandle;

        HandleTracker(DrawingEditor editor, Handle anchorHandle) {
            super(editor);
            fAnchorHandle = anchorHandle;
        }

        public void activate() {
        }

        public void mouseDown(MouseEvent e, int x, int y) {
            super.mouseDown(e, x, y);
            if (fAnchorHandle != null) {
                fAnchorHandle.invokeStart(x, y, view());
            }
        }

        public void mouseDrag(MouseEvent e, int x, int y) {
            if (fAnchorHandle != null) {
                fAnchorHandle.invokeStep(x, y, fAnchorX, fAnchorY, view());
            }
        }

        public void mouseUp(MouseEvent e, int x, int y) {
            if (fAnchorHandle != null) {
                fAnchorHandle.invokeEnd(x, y, fAnchorX, fAnchorY, view());
            }
        }
    }
}
