/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Point;
import java.awt.event.MouseEvent;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.util.UndoableAdapter;

/** Selects a figure on press (shift toggles it) and moves the selection while dragging. */
public class DragTracker extends AbstractTool {
    private Figure fAnchorFigure;
    private int fLastX, fLastY;
    private boolean fMoved = false;

    public DragTracker(DrawingEditor newDrawingEditor, Figure anchor) {
        super(newDrawingEditor);
        fAnchorFigure = anchor;
    }

    public void mouseDown(MouseEvent e, int x, int y) {
        super.mouseDown(e, x, y);
        fLastX = x;
        fLastY = y;
        if (e.isShiftDown()) {
            view().toggleSelection(fAnchorFigure);
            fAnchorFigure = null;
        }
        else if (!view().isFigureSelected(fAnchorFigure)) {
            view().clearSelection();
            view().addToSelection(fAnchorFigure);
        }
        setUndoActivity(new DragTracker.UndoActivity(view(), new Point(x, y)));
        getUndoActivity().setAffectedFigures(view().selectionElements());
    }

    public void mouseDrag(MouseEvent e, int x, int y) {
        super.mouseDrag(e, x, y);
        fMoved = (Math.abs(x - fAnchorX) > 4) || (Math.abs(y - fAnchorY) > 4);
        if (fMoved) {
            FigureEnumeration figures = getUndoActivity().getAffectedFigures();
            while (figures.hasMoreElements()) {
                figures.nextFigure().moveBy(x - fLastX, y - fLastY);
            }
        }
        fLastX = x;
        fLastY = y;
    }

    public void mouseUp(MouseEvent e, int x, int y) {
        super.mouseUp(e, x, y);
        if (fMoved) {
            ((DragTracker.UndoActivity) getUndoActivity()).setBackupPoint(new Point(x, y));
        }
        else {
            setUndoActivity(null);
        }
    }

    public void activate() {
        // keeps the selection of the selection tool that started this tracker
    }

    /** Moves the figures back by the dragged distance, and forward again on redo. */
    public static class UndoActivity extends UndoableAdapter {
        private Point myOriginalPoint;
        private Point myBackupPoint;

        public UndoActivity(DrawingView newDrawingView, Point newOriginalPoint) {
            super(newDrawingView);
            myOriginalPoint = newOriginalPoint;
            setUndoable(true);
            setRedoable(true);
        }

        public boolean undo() {
            if (!super.undo() || myBackupPoint == null) {
                return false;
            }
            moveAffectedFigures(myBackupPoint, myOriginalPoint);
            return true;
        }

        public boolean redo() {
            if (!isRedoable() || myBackupPoint == null) {
                return false;
            }
            moveAffectedFigures(myOriginalPoint, myBackupPoint);
            return true;
        }

        public void setBackupPoint(Point newBackupPoint) {
            myBackupPoint = newBackupPoint;
        }

        public Point getBackupPoint() {
            return myBackupPoint;
        }

        protected void moveAffectedFigures(Point startPoint, Point endPoint) {
            FigureEnumeration figures = getAffectedFigures();
            while (figures.hasMoreElements()) {
                figures.nextFigure().moveBy(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
            }
        }
    }
}
