/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;

/** Runs a command and hands what it did to the editor's undo manager. */
public class UndoableCommand implements Command {
    private Command myWrappedCommand;

    public UndoableCommand(Command newWrappedCommand) {
        myWrappedCommand = newWrappedCommand;
    }

    public void execute() {
        myWrappedCommand.execute();
        Undoable undoableCommand = myWrappedCommand.getUndoActivity();
        UndoManager um = getDrawingEditor() == null ? null : getDrawingEditor().getUndoManager();
        if (undoableCommand != null && undoableCommand.isUndoable() && um != null) {
            um.pushUndo(undoableCommand);
            um.clearRedos();
        }
        // the editor updates its menus after every command
        if (getDrawingEditor() != null) {
            DrawingView view = getDrawingEditor().view();
            getDrawingEditor().figureSelectionChanged(view);
        }
    }

    public boolean isExecutable() {
        return myWrappedCommand.isExecutable();
    }

    public String name() {
        return myWrappedCommand.name();
    }

    public DrawingEditor getDrawingEditor() {
        return myWrappedCommand.getDrawingEditor();
    }

    public Undoable getUndoActivity() {
        return myWrappedCommand.getUndoActivity();
    }

    public void setUndoActivity(Undoable newUndoableActivity) {
        myWrappedCommand.setUndoActivity(newUndoableActivity);
    }

    protected Command getWrappedCommand() {
        return myWrappedCommand;
    }
}
