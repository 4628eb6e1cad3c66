/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.standard.AbstractCommand;

/** Redoes the last undone activity of the editor's undo manager. */
public class RedoCommand extends AbstractCommand {

    public RedoCommand(String newName, DrawingEditor newDrawingEditor) {
        super(newName, newDrawingEditor);
    }

    public void execute() {
        super.execute();
        UndoManager um = getDrawingEditor().getUndoManager();
        if (um == null || !um.isRedoable()) {
            return;
        }
        Undoable lastRedoable = um.popRedo();
        boolean hasBeenRedone = lastRedoable.redo();
        if (hasBeenRedone && lastRedoable.isUndoable()) {
            um.pushUndo(lastRedoable);
        }
        DrawingView dv = lastRedoable.getDrawingView();
        if (dv != null) {
            dv.checkDamage();
        }
        getDrawingEditor().figureSelectionChanged(view());
    }

    public boolean isExecutableWithView() {
        UndoManager um = getDrawingEditor().getUndoManager();
        return um != null && um.getRedoSize() > 0;
    }
}
