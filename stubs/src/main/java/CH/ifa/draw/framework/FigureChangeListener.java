/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.util.EventListener;

/** Listens to a figure's changes; a figure's container is one. */
public interface FigureChangeListener extends EventListener {
    void figureInvalidated(FigureChangeEvent e);
    void figureChanged(FigureChangeEvent e);
    void figureRemoved(FigureChangeEvent e);
    void figureRequestRemove(FigureChangeEvent e);
    void figureRequestUpdate(FigureChangeEvent e);
}
