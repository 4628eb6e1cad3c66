/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

/** Told when the selection of a view changes. */
public interface FigureSelectionListener {
    void figureSelectionChanged(DrawingView view);
}
