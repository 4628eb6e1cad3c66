/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.util.Undoable;

/** Puts copies of the selected figures on the clipboard and removes them; undo puts them back. */
public class CutCommand extends FigureTransferCommand {

    public CutCommand(String name, DrawingEditor newDrawingEditor) {
        super(name, newDrawingEditor);
    }

    public void execute() {
        super.execute();
        setUndoActivity(createUndoActivity());
        getUndoActivity().setAffectedFigures(view().selectionElements());
        copyFigures(getUndoActivity().getAffectedFigures(), getUndoActivity().getAffectedFiguresCount());
        view().clearSelection();
        deleteFigures(getUndoActivity().getAffectedFigures());
        view().checkDamage();
    }

    protected boolean isExecutableWithView() {
        return view().selectionCount() > 0;
    }

    protected Undoable createUndoActivity() {
        return new CutCommand.UndoActivity(this);
    }

    /** The same as a delete's: undo inserts the figures again, redo removes them. */
    public static class UndoActivity extends DeleteCommand.UndoActivity {
        public UndoActivity(FigureTransferCommand newCommand) {
            super(newCommand);
        }
    }
}
