/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

/** Removes the selected figures; undo puts them back. */
public class DeleteCommand extends FigureTransferCommand {

    public DeleteCommand(String name, DrawingEditor newDrawingEditor) {
        super(name, newDrawingEditor);
    }

    public void execute() {
        super.execute();
        setUndoActivity(createUndoActivity());
        getUndoActivity().setAffectedFigures(view().selectionElements());
        view().clearSelection();
        deleteFigures(getUndoActivity().getAffectedFigures());
        view().checkDamage();
    }

    protected boolean isExecutableWithView() {
        return view().selectionCount() > 0;
    }

    protected Undoable createUndoActivity() {
        return new DeleteCommand.UndoActivity(this);
    }

    /** Undo inserts the removed figures again; redo removes them again. */
    public static class UndoActivity extends UndoableAdapter {
        private FigureTransferCommand myCommand;

        public UndoActivity(FigureTransferCommand newCommand) {
            super(newCommand.view());
            myCommand = newCommand;
            setUndoable(true);
            setRedoable(true);
        }

        public boolean undo() {
            if (super.undo() && getAffectedFigures().hasMoreElements()) {
                getDrawingView().clearSelection();
                setAffectedFigures(myCommand.insertFigures(getAffectedFigures(), 0, 0));
                return true;
            }
            return false;
        }

        public boolean redo() {
            if (isRedoable()) {
                FigureEnumeration fe = getAffectedFigures();
                getDrawingView().clearSelection();
                while (fe.hasMoreElements()) {
                    getDrawingView().drawing().remove(fe.nextFigure());
                }
                return true;
            }
            return false;
        }
    }
}
