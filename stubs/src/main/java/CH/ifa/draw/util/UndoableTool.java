/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.framework.ToolListener;
import CH.ifa.draw.standard.AbstractTool;

/** Wraps a tool: when it is deactivated, what it did goes to the editor's undo history. */
public class UndoableTool implements Tool, ToolListener {
    private Tool myWrappedTool;
    private AbstractTool myEventDispatcher;

    public UndoableTool(Tool newWrappedTool) {
        myWrappedTool = newWrappedTool;
        myEventDispatcher = new AbstractTool(newWrappedTool.editor()) {
        };
        myWrappedTool.addToolListener(this);
    }

    public void activate() {
        myWrappedTool.activate();
    }

    public void deactivate() {
        myWrappedTool.deactivate();
        Undoable undoActivity = myWrappedTool.getUndoActivity();
        if (undoActivity != null && undoActivity.isUndoable() && editor().getUndoManager() != null) {
            editor().getUndoManager().pushUndo(undoActivity);
            editor().getUndoManager().clearRedos();
            // an activity is pushed once, even if the wrapped tool is deactivated again
            myWrappedTool.setUndoActivity(null);
            editor().figureSelectionChanged(view());
        }
    }

    public void mouseDown(MouseEvent e, int x, int y) {
        myWrappedTool.mouseDown(e, x, y);
    }

    public void mouseDrag(MouseEvent e, int x, int y) {
        myWrappedTool.mouseDrag(e, x, y);
    }

    public void mouseUp(MouseEvent e, int x, int y) {
        myWrappedTool.mouseUp(e, x, y);
    }

    public void mouseMove(MouseEvent evt, int x, int y) {
        myWrappedTool.mouseMove(evt, x, y);
    }

    public void keyDown(KeyEvent evt, int key) {
        myWrappedTool.keyDown(evt, key);
    }

    public boolean isUsable() {
        return myWrappedTool.isUsable();
    }

    public boolean isActive() {
        return myWrappedTool.isActive();
    }

    public boolean isEnabled() {
        return myWrappedTool.isEnabled();
    }

    public void setUsable(boolean newIsUsable) {
        myWrappedTool.setUsable(newIsUsable);
    }

    public void setEnabled(boolean newIsEnabled) {
        myWrappedTool.setEnabled(newIsEnabled);
    }

    protected Tool getWrappedTool() {
        return myWrappedTool;
    }

    public DrawingEditor editor() {
        return myWrappedTool.editor();
    }

    public DrawingView view() {
        return editor().view();
    }

    public Undoable getUndoActivity() {
        return new UndoableAdapter(view());
    }

    public void setUndoActivity(Undoable newUndoableActivity) {
        // the wrapped tool keeps its own activity
    }

    public void addToolListener(ToolListener newToolListener) {
        myEventDispatcher.addToolListener(newToolListener);
    }

    public void removeToolListener(ToolListener oldToolListener) {
        myEventDispatcher.removeToolListener(oldToolListener);
    }

    public void toolUsable(EventObject toolEvent) {
        myEventDispatcher.setUsable(true);
    }

    public void toolUnusable(EventObject toolEvent) {
        myEventDispatcher.setUsable(false);
    }

    public void toolActivated(EventObject toolEvent) {
    }

    public void toolDeactivated(EventObject toolEvent) {
    }

    public void toolEnabled(EventObject toolEvent) {
        myEventDispatcher.setEnabled(true);
    }

    public void toolDisabled(EventObject toolEvent) {
        myEventDispatcher.setEnabled(false);
    }
}
