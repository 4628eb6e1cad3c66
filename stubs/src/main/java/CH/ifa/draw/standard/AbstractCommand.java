/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.JHotDrawRuntimeException;
import CH.ifa.draw.util.Command;
import CH.ifa.draw.util.Undoable;

/** A command of an editor: it acts on the editor's current view. */
public abstract class AbstractCommand implements Command {
    private String myName;
    private Undoable myUndoableActivity;
    private DrawingEditor myDrawingEditor;
    private boolean myIsViewRequired;

    /** A command that can run without a page (a drawing view) open. */
    public AbstractCommand(String newName, DrawingEditor newDrawingEditor) {
        this(newName, newDrawingEditor, false);
    }

    /** newIsViewRequired: the command can run only while a page is shown. */
    public AbstractCommand(String newName, DrawingEditor newDrawingEditor, boolean newIsViewRequired) {
        myName = newName;
        myDrawingEditor = newDrawingEditor;
        myIsViewRequired = newIsViewRequired;
    }

    public boolean isViewRequired() {
        return myIsViewRequired;
    }

    protected DrawingView view() {
        return getDrawingEditor().view();
    }

    public String name() {
        return myName;
    }

    public void setName(String newName) {
        myName = newName;
    }

    public DrawingEditor getDrawingEditor() {
        return myDrawingEditor;
    }

    /** Subclasses do the work; this only checks that there is a view to act on. */
    public void execute() {
        if (view() == null) {
            throw new JHotDrawRuntimeException("execute should NOT be getting called when view() == null");
        }
    }

    public boolean isExecutable() {
        if (isViewRequired() && (view() == null || !view().isInteractive())) {
            return false;
        }
        return isExecutableWithView();
    }

    protected boolean isExecutableWithView() {
        return true;
    }

    public Undoable getUndoActivity() {
        return myUndoableActivity;
    }

    public void setUndoActivity(Undoable newUndoableActivity) {
        myUndoableActivity = newUndoableActivity;
    }

    protected Undoable createUndoActivity() {
        return null;
    }

    /** The selection of a view changed; a command that follows the selection overrides this. */
    public void figureSelectionChanged(DrawingView view) {
    }

    public void dispose() {
    }
}
