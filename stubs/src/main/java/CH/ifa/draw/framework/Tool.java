/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import CH.ifa.draw.util.Undoable;

/** Turns the mouse and key events of a view into changes of its drawing. */
public interface Tool {
    boolean isActive();
    void activate();
    void deactivate();
    void mouseDown(MouseEvent e, int x, int y);
    void mouseDrag(MouseEvent e, int x, int y);
    void mouseUp(MouseEvent e, int x, int y);
    void mouseMove(MouseEvent e, int x, int y);
    void keyDown(KeyEvent evt, int key);
    boolean isUsable();
    void setUsable(boolean newIsUsable);
    boolean isEnabled();
    void setEnabled(boolean enableUsableCheck);
    DrawingEditor editor();
    DrawingView view();
    Undoable getUndoActivity();
    void setUndoActivity(Undoable newUndoableActivity);
    void addToolListener(ToolListener newToolListener);
    void removeToolListener(ToolListener oldToolListener);
}
