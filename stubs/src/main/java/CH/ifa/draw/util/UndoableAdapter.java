/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.util.Vector;

import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.standard.ReverseFigureEnumerator;

/** Keeps the affected figures and the undo/redo flags; subclasses do the work. */
public class UndoableAdapter implements Undoable {
    private Vector myAffectedFigures;
    private boolean myIsUndoable;
    private boolean myIsRedoable;
    private DrawingView myDrawingView;

    public UndoableAdapter(DrawingView newDrawingView) {
        myDrawingView = newDrawingView;
    }

    public boolean undo() {
        return isUndoable();
    }

    public boolean redo() {
        return isRedoable();
    }

    public boolean isUndoable() {
        return myIsUndoable;
    }

    public void setUndoable(boolean newIsUndoable) {
        myIsUndoable = newIsUndoable;
    }

    public boolean isRedoable() {
        return myIsRedoable;
    }

    public void setRedoable(boolean newIsRedoable) {
        myIsRedoable = newIsRedoable;
    }

    public void setAffectedFigures(FigureEnumeration newAffectedFigures) {
        if (newAffectedFigures == null) {
            throw new IllegalArgumentException("affected figures must not be null");
        }
        myAffectedFigures = new Vector();
        while (newAffectedFigures.hasMoreElements()) {
            myAffectedFigures.addElement(newAffectedFigures.nextElement());
        }
    }

    public FigureEnumeration getAffectedFigures() {
        return new FigureEnumerator(myAffectedFigures == null ? new Vector() : (Vector) myAffectedFigures.clone());
    }

    public FigureEnumeration getAffectedFiguresReversed() {
        return new ReverseFigureEnumerator(myAffectedFigures == null ? new Vector() : (Vector) myAffectedFigures.clone());
    }

    public int getAffectedFiguresCount() {
        return myAffectedFigures == null ? 0 : myAffectedFigures.size();
    }

    public void release() {
        FigureEnumeration fe = getAffectedFigures();
        while (fe.hasMoreElements()) {
            fe.nextFigure().release();
        }
        myAffectedFigures = null;
    }

    protected void duplicateAffectedFigures() {
        Vector copies = new Vector();
        FigureEnumeration fe = getAffectedFigures();
        while (fe.hasMoreElements()) {
            copies.addElement(fe.nextFigure().clone());
        }
        myAffectedFigures = copies;
    }

    public DrawingView getDrawingView() {
        return myDrawingView;
    }
}
