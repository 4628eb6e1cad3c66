/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.util.EventListener;

/** Listens to a drawing: a view repaints what it is told. */
public interface DrawingChangeListener extends EventListener {
    void drawingInvalidated(DrawingChangeEvent e);
    void drawingRequestUpdate(DrawingChangeEvent e);
}
