/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.framework.ToolListener;
import CH.ifa.draw.util.Undoable;

/** What every tool shares: the anchor of the last press, activation, listeners, undo. */
public abstract class AbstractTool implements Tool {
    private DrawingEditor myDrawingEditor;
    /** Where the mouse was last pressed. */
    protected int fAnchorX, fAnchorY;
    private Undoable myUndoActivity;
    private Vector myToolListeners = new Vector();
    private boolean myIsUsable = true;
    private boolean myIsEnabled = true;
    private boolean myIsActive;

    public AbstractTool(DrawingEditor newDrawingEditor) {
        myDrawingEditor = newDrawingEditor;
    }

    public void activate() {
        if (view() != null) {
            view().clearSelection();
        }
        myIsActive = true;
        fire(0);
    }

    public void deactivate() {
        if (isActive() && view() != null) {
            view().setCursor(java.awt.Cursor.getDefaultCursor());
        }
        myIsActive = false;
        fire(1);
    }

    public boolean isActive() {
        return myIsActive;
    }

    public void mouseDown(MouseEvent e, int x, int y) {
        fAnchorX = x;
        fAnchorY = y;
    }

    public void mouseDrag(MouseEvent e, int x, int y) {
    }

    public void mouseUp(MouseEvent e, int x, int y) {
    }

    public void mouseMove(MouseEvent evt, int x, int y) {
    }

    public void keyDown(KeyEvent evt, int key) {
    }

    public DrawingView view() {
        return editor().view();
    }

    public Drawing drawing() {
        return view().drawing();
    }

    public DrawingEditor editor() {
        return myDrawingEditor;
    }

    public DrawingEditor getEditor() {
        return myDrawingEditor;
    }

    public boolean isUsable() {
        return myIsUsable && isEnabled();
    }

    public void setUsable(boolean newIsUsable) {
        if (newIsUsable != myIsUsable) {
            myIsUsable = newIsUsable;
            fire(newIsUsable ? 2 : 3);
        }
    }

    public boolean isEnabled() {
        return myIsEnabled;
    }

    public void setEnabled(boolean newIsEnabled) {
        if (newIsEnabled != myIsEnabled) {
            myIsEnabled = newIsEnabled;
            fire(newIsEnabled ? 4 : 5);
        }
    }

    public Undoable getUndoActivity() {
        return myUndoActivity;
    }

    public void setUndoActivity(Undoable newUndoActivity) {
        myUndoActivity = newUndoActivity;
    }

    public void addToolListener(ToolListener newToolListener) {
        myToolListeners.addElement(newToolListener);
    }

    public void removeToolListener(ToolListener oldToolListener) {
        myToolListeners.removeElement(oldToolListener);
    }

    private void fire(int what) {
        EventObject event = new EventObject(this);
        Vector listeners = (Vector) myToolListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ToolListener l = (ToolListener) listeners.elementAt(i);
            switch (what) {
                case 0: l.toolActivated(event); break;
                case 1: l.toolDeactivated(event); break;
                case 2: l.toolUsable(event); break;
                case 3: l.toolUnusable(event); break;
                case 4: l.toolEnabled(event); break;
                default: l.toolDisabled(event);
            }
        }
    }
}
