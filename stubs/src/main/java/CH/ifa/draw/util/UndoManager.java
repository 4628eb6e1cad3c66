/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.util.Vector;

/** Two stacks of undo activities, one to undo, one to redo. */
public class UndoManager {
    public static final int DEFAULT_BUFFER_SIZE = 20;

    private Vector redoStack = new Vector();
    private Vector undoStack = new Vector();
    private int maxStackCapacity;

    public UndoManager() {
        this(DEFAULT_BUFFER_SIZE);
    }

    public UndoManager(int newUndoStackSize) {
        maxStackCapacity = newUndoStackSize;
    }

    public void pushUndo(Undoable undoActivity) {
        if (undoActivity.isUndoable()) {
            if (undoStack.size() >= maxStackCapacity) {
                undoStack.removeElementAt(0);
            }
            undoStack.addElement(undoActivity);
        }
        else {
            // an activity that cannot be undone breaks the chain of undoable activities
            undoStack = new Vector();
        }
    }

    public void pushRedo(Undoable redoActivity) {
        if (redoActivity.isRedoable()) {
            if (redoStack.size() >= maxStackCapacity) {
                redoStack.removeElementAt(0);
            }
            redoStack.addElement(redoActivity);
        }
    }

    public boolean isUndoable() {
        return !undoStack.isEmpty() && ((Undoable) undoStack.lastElement()).isUndoable();
    }

    public boolean isRedoable() {
        return !redoStack.isEmpty() && ((Undoable) redoStack.lastElement()).isRedoable();
    }

    public Undoable popUndo() {
        Undoable u = peekUndo();
        undoStack.removeElementAt(undoStack.size() - 1);
        return u;
    }

    public Undoable popRedo() {
        Undoable u = peekRedo();
        redoStack.removeElementAt(redoStack.size() - 1);
        return u;
    }

    public Undoable peekUndo() {
        return undoStack.isEmpty() ? null : (Undoable) undoStack.lastElement();
    }

    public Undoable peekRedo() {
        return redoStack.isEmpty() ? null : (Undoable) redoStack.lastElement();
    }

    public int getUndoSize() {
        return undoStack.size();
    }

    public int getRedoSize() {
        return redoStack.size();
    }

    public void clearUndos() {
        undoStack.removeAllElements();
    }

    public void clearRedos() {
        redoStack.removeAllElements();
    }
}
