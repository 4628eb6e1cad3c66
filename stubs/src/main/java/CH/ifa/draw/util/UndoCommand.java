/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.standard.AbstractCommand;

/** Undoes the last activity of the editor's undo manager. */
public class UndoCommand extends AbstractCommand {

    public UndoCommand(String newName, DrawingEditor newDrawingEditor) {
        super(newName, newDrawingEditor);
    }

    public void execute() {
        super.execute();
        UndoManager um = getDrawingEditor().getUndoManager();
        if (um == null || !um.isUndoable()) {
            return;
        }
        Undoable lastUndoable = um.popUndo();
        boolean hasBeenUndone = lastUndoable.undo();
        if (hasBeenUndone && lastUndoable.isRedoable()) {
            um.pushRedo(lastUndoable);
        }
        DrawingView dv = lastUndoable.getDrawingView();
        if (dv != null) {
            dv.checkDamage();
        }
        getDrawingEditor().figureSelectionChanged(view());
    }

    public boolean isExecutableWithView() {
        UndoManager um = getDrawingEditor().getUndoManager();
        return um != null && um.getUndoSize() > 0;
    }
}
