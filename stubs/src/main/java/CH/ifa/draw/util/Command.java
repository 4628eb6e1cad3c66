/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import CH.ifa.draw.framework.DrawingEditor;

/** An action the editor runs from a menu or button. */
public interface Command {
    void execute();
    boolean isExecutable();
    String name();
    DrawingEditor getDrawingEditor();
    Undoable getUndoActivity();
    void setUndoActivity(Undoable newUndoableActivity);
}
