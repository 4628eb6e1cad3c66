/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Rectangle;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

/** Aligns the selected figures on the first selected one; undo moves them back. */
public class AlignCommand extends AbstractCommand {

    /** Which edge or centre line the figures are aligned on. */
    public abstract static class Alignment {
        public static final Alignment LEFTS = new Alignment("Lefts") {
            public void moveBy(Figure f, Rectangle anchor) {
                Rectangle r = f.displayBox();
                f.moveBy(anchor.x - r.x, 0);
            }
        };
        public static final Alignment CENTERS = new Alignment("Centers") {
            public void moveBy(Figure f, Rectangle anchor) {
                Rectangle r = f.displayBox();
                f.moveBy((anchor.x + anchor.width / 2) - (r.x + r.width / 2), 0);
            }
        };
        public static final Alignment RIGHTS = new Alignment("Rights") {
            public void moveBy(Figure f, Rectangle anchor) {
                Rectangle r = f.displayBox();
                f.moveBy((anchor.x + anchor.width) - (r.x + r.width), 0);
            }
        };
        public static final Alignment TOPS = new Alignment("Tops") {
            public void moveBy(Figure f, Rectangle anchor) {
                Rectangle r = f.displayBox();
                f.moveBy(0, anchor.y - r.y);
            }
        };
        public static final Alignment MIDDLES = new Alignment("Middles") {
            public void moveBy(Figure f, Rectangle anchor) {
                Rectangle r = f.displayBox();
                f.moveBy(0, (anchor.y + anchor.height / 2) - (r.y + r.height / 2));
            }
        };
        public static final Alignment BOTTOMS = new Alignment("Bottoms") {
            public void moveBy(Figure f, Rectangle anchor) {
                Rectangle r = f.displayBox();
                f.moveBy(0, (anchor.y + anchor.height) - (r.y + r.height));
            }
        };

        private String myDescription;

        private Alignment(String newDescription) {
            myDescription = newDescription;
        }

        public String toString() {
            return myDescription;
        }

        public String getDescription() {
            return myDescription;
        }

        public abstract void moveBy(Figure f, Rectangle anchor);
    }

    private Alignment myAlignment;

    public AlignCommand(Alignment newAlignment, DrawingEditor newDrawingEditor) {
        super(newAlignment.getDescription(), newDrawingEditor);
        myAlignment = newAlignment;
    }

    protected boolean isExecutableWithView() {
        return view().selectionCount() > 1;
    }

    public void execute() {
        super.execute();
        setUndoActivity(createUndoActivity());
        getUndoActivity().setAffectedFigures(view().selectionElements());
        ((AlignCommand.UndoActivity) getUndoActivity()).alignAffectedFigures(getAlignment());
        view().checkDamage();
    }

    protected void setAlignment(Alignment newAlignment) {
        myAlignment = newAlignment;
    }

    public Alignment getAlignment() {
        return myAlignment;
    }

    protected Undoable createUndoActivity() {
        return new AlignCommand.UndoActivity(view(), getAlignment());
    }

    /** Keeps each figure's box before the alignment. */
    public static class UndoActivity extends UndoableAdapter {
        private java.util.Hashtable myOriginalPoints = new java.util.Hashtable();
        private Alignment myAppliedAlignment;

        public UndoActivity(DrawingView newView, Alignment newAlignment) {
            super(newView);
            myAppliedAlignment = newAlignment;
            setUndoable(true);
            setRedoable(true);
        }

        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            FigureEnumeration fe = getAffectedFigures();
            while (fe.hasMoreElements()) {
                Figure f = fe.nextFigure();
                Rectangle old = (Rectangle) myOriginalPoints.get(f);
                Rectangle now = f.displayBox();
                f.moveBy(old.x - now.x, old.y - now.y);
            }
            return true;
        }

        public boolean redo() {
            if (!isRedoable()) {
                return false;
            }
            alignAffectedFigures(myAppliedAlignment);
            return true;
        }

        public void alignAffectedFigures(Alignment applyAlignment) {
            FigureEnumeration fe = getAffectedFigures();
            Rectangle anchor = fe.nextFigure().displayBox();
            fe.reset();
            while (fe.hasMoreElements()) {
                Figure f = fe.nextFigure();
                myOriginalPoints.put(f, f.displayBox());
                applyAlignment.moveBy(f, anchor);
            }
        }
    }
}
