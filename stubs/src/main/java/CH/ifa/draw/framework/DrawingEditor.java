/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import CH.ifa.draw.util.UndoManager;

/** Holds the views, the current tool and the undo history; a view reports to it. */
public interface DrawingEditor extends FigureSelectionListener {
    DrawingView view();
    DrawingView[] views();
    Tool tool();
    void toolDone();
    void figureSelectionChanged(DrawingView view);
    void showStatus(String string);
    UndoManager getUndoManager();
}
