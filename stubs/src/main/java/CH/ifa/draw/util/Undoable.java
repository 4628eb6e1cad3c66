/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.FigureEnumeration;

/** What a command or tool did, kept so that it can be undone and redone. */
public interface Undoable {
    boolean undo();
    boolean redo();
    boolean isUndoable();
    void setUndoable(boolean newIsUndoable);
    boolean isRedoable();
    void setRedoable(boolean newIsRedoable);
    void release();
    DrawingView getDrawingView();
    void setAffectedFigures(FigureEnumeration newAffectedFigures);
    FigureEnumeration getAffectedFigures();
    int getAffectedFiguresCount();
}
