/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.figures;

import java.util.Vector;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

/** Puts the selected figures into one group figure; undo takes them out again. */
public class GroupCommand extends AbstractCommand {

    public GroupCommand(String name, DrawingEditor newDrawingEditor) {
        super(name, newDrawingEditor);
    }

    public void execute() {
        super.execute();
        setUndoActivity(createUndoActivity());
        getUndoActivity().setAffectedFigures(view().selectionElements());
        ((GroupCommand.UndoActivity) getUndoActivity()).groupFigures();
        view().checkDamage();
    }

    protected boolean isExecutableWithView() {
        return view().selectionCount() > 1;
    }

    protected Undoable createUndoActivity() {
        return new GroupCommand.UndoActivity(view());
    }

    /** The affected figure is the group; undo puts its figures back and removes it. */
    public static class UndoActivity extends UndoableAdapter {
        public UndoActivity(DrawingView newDrawingView) {
            super(newDrawingView);
            setUndoable(true);
            setRedoable(true);
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            getDrawingView().clearSelection();
            // the group is taken out; its figures go back into the drawing
            Figure group = getAffectedFigures().nextFigure();
            getDrawingView().drawing().orphan(group);
            Vector figures = new Vector();
            FigureEnumeration fe = group.figures();
            while (fe.hasMoreElements()) {
                Figure f = fe.nextFigure();
                f.removeFromContainer((CH.ifa.draw.framework.FigureChangeListener) group);
                figures.addElement(getDrawingView().drawing().add(f));
            }
            getDrawingView().addToSelectionAll(figures);
            setAffectedFigures(new FigureEnumerator(figures));
            return true;
        }

        public boolean redo() {
            if (isRedoable()) {
                groupFigures();
                return true;
            }
            return false;
        }

        public void groupFigures() {
            getDrawingView().drawing().orphanAll(getAffectedFigures());
            getDrawingView().clearSelection();
            GroupFigure group = new GroupFigure();
            group.addAll(getAffectedFigures());
            Figure figure = getDrawingView().drawing().add(group);
            getDrawingView().addToSelection(figure);
            Vector v = new Vector();
            v.addElement(figure);
            setAffectedFigures(new FigureEnumerator(v));
        }
    }
}
